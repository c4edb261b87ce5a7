package engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import common.F;
import common.Point;

import drawables.Image;

import engine.IsometricGame.Mode;

import game.GameState;

import gui.Tutorial;
import gui.TutorialRewardProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import managers.WindowManager;

import objects.Road;
import objects.SpriteHolder;
import objects.StaticUnit;

/**
 * The game view and the island grid. Draws the ground tiles, then roads, buildings, vehicles and
 * the bridge by z-index, then the units' icons and profit labels, all within the viewport. A touch
 * pans; a tap goes to the units, highest z-index first; while dragging a touch moves the dragged
 * unit, and while laying roads it lays a pending road on the touched tile.
 */
public class Engine extends View implements interfaces.Grid {

	static final int TILES = 100;
	static final int TILE_WIDTH = 100;
	public static final int TILE_HEIGHT = 50;
	/**
	 * This centres the grid across the scene: the top corner of tile (0, 0) is at x 5000 in the
	 * 10000-wide scene.
	 */
	static final int OFFSET_X = TILES * TILE_WIDTH / 2;
	static final int SCENE_WIDTH = TILES * TILE_WIDTH;
	static final int SCENE_HEIGHT = TILES * TILE_HEIGHT;
	private static final int WATER_COLOR = 0xFF2E7FBF;
	private static final int TOUCH_SLOP = 12;

	/**
	 * Static, so each new Engine replaces the one viewport everybody reads.
	 */
	public static Viewport viewport;
	/** Set to have the next game-loop step save a picture of the view (see capture()). */
	public boolean captureScreen;

	/**
	 * Holders that are neither units nor icons (the bridge, vehicles): they are in the scene from
	 * creation until onRemoveFromScene. Units are drawn while GameState holds them.
	 */
	private static final ArrayList<SpriteHolder> scene = new ArrayList<SpriteHolder>();

	private final Tile[][] tiles = new Tile[TILES][TILES];
	private final Image[] ground = new Image[Tile.Type.values().length];
	private final Layer objects = new Layer();
	private final Layer icons = new Layer();
	/**
	 * Roads laid in BUILD_TRACK mode and not yet built. collect, isUnavailable and layRoad all
	 * read this list.
	 */
	private final ArrayList<Road> pendingRoads = new ArrayList<Road>();
	private float downX, downY, lastX, lastY;
	private boolean panning;

	public Engine(Context context) {
		super(context);
		for (int x = 0; x < TILES; x++)
			for (int y = 0; y < TILES; y++)
				tiles[x][y] = new Tile(x, y, typeAt(x, y));
		viewport = new Viewport();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The display size is used until onSizeChanged gives the view's own size.
		viewport.setScreenSize(metrics.widthPixels, metrics.heightPixels);
	}

	/** The island: land with an airport and a city, a ring of four beach tiles, then three of shore. */
	private static Tile.Type typeAt(int x, int y) {
		// Areas are checked from the innermost out and the first match wins, so AIRPORT and CITY
		// lie inside LAND.
		if (x >= 60 && x <= 84 && y >= 14 && y <= 40) return Tile.Type.AIRPORT;
		if (x >= 52 && x <= 58 && y >= 60 && y <= 84) return Tile.Type.CITY;
		if (x >= 50 && x <= 85 && y >= 14 && y <= 85) return Tile.Type.LAND;
		if (x >= 46 && x <= 89 && y >= 10 && y <= 89) return Tile.Type.BEACH;
		if (x >= 43 && x <= 92 && y >= 7 && y <= 92) return Tile.Type.SHORE;
		return Tile.Type.WATER;
	}

	public static void addToScene(SpriteHolder holder) {
		scene.add(holder);
	}

	public static void removeFromScene(SpriteHolder holder) {
		scene.remove(holder);
	}

	public Layer[] getLayers() {
		return new Layer[] { objects, icons };
	}

	// --- the grid

	@Override
	public Tile getTile(int x, int y) {
		return isWithinBounds(x, y, true) ? tiles[x][y] : null;
	}

	/** The tile whose diamond holds this scene point, or null off the grid. */
	@Override
	public Tile inside(Point point) {
		// The diamond grid: tile x grows with down + across and tile y with down - across. For
		// example, scene point (5150, 100) gives across 1.5 and down 2, which is tile (3, 0).
		double across = (point.x - OFFSET_X) / (double) TILE_WIDTH;
		double down = point.y / (double) TILE_HEIGHT;
		return getTile((int) Math.floor(down + across), (int) Math.floor(down - across));
	}

	@Override
	public int getTileCountX() {
		return TILES;
	}

	@Override
	public int getTileCountY() {
		return TILES;
	}

	/** All of the island is unlocked (no expansions are sold), so locked ground changes nothing. */
	@Override
	public boolean isWithinBounds(int x, int y, boolean mayBuildOnLockedExpansion) {
		return x >= 0 && y >= 0 && x < TILES && y < TILES;
	}

	@Override
	public boolean isOccupied(int x, int y) {
		Tile tile = getTile(x, y);
		return tile != null && tile.getObject() != null;
	}

	/** A tile with a road laid but not yet confirmed takes nothing else. */
	@Override
	public boolean isUnavailable(int x, int y) {
		for (Road road : pendingRoads)
			if (Integer.valueOf(x).equals(road.getGridX()) && Integer.valueOf(y).equals(road.getGridY()))
				return true;
		return false;
	}

	// --- the scene

	/** One game-loop step: every holder updates itself, and a requested capture is taken. */
	public void update() {
		// collect runs first, so holders added or removed since the last step are updated in this
		// one.
		collect();
		for (SpriteHolder holder : objects.getHolders())
			holder.onSceneUpdate();
		if (captureScreen) {
			// The flag is cleared before capturing, so one request gives at most one picture even
			// if the capture fails.
			captureScreen = false;
			capture();
		}
		invalidate();
	}

	private void collect() {
		// Units come first, then pending roads, then the scene. The Layer orders them for drawing.
		ArrayList<SpriteHolder> list = new ArrayList<SpriteHolder>(GameState.getUnits());
		list.addAll(pendingRoads);
		list.addAll(scene);
		objects.set(list);
		ArrayList<SpriteHolder> marks = new ArrayList<SpriteHolder>();
		// Only units with an icon add to the icon layer.
		for (StaticUnit unit : GameState.getUnits())
			if (unit.getIcon() != null)
				marks.add(unit.getIcon());
		icons.set(marks);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewport.setScreenSize(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawScene(canvas);
	}

	private void drawScene(Canvas canvas) {
		// Water fills the whole screen first, so water tiles are skipped below.
		canvas.drawColor(WATER_COLOR);
		canvas.save();
		canvas.scale(viewport.getZoom(), viewport.getZoom());
		// The scale is applied after the translate, so scene point (vx, vy) lands at screen (0,
		// 0). onTouchEvent inverts this.
		canvas.translate(-viewport.getX(), -viewport.getY());
		Rect view = new Rect(viewport.getX(), viewport.getY(), viewport.getX() + viewport.getWidth(), viewport.getY() + viewport.getHeight());
		// only the tiles under the viewport: the tiles its corners fall in bound them
		double left = (view.left - OFFSET_X) / (double) TILE_WIDTH, right = (view.right - OFFSET_X) / (double) TILE_WIDTH;
		double top = view.top / (double) TILE_HEIGHT, bottom = view.bottom / (double) TILE_HEIGHT;
		// Tile x grows with down + across and tile y with down - across. The top-left and
		// bottom-right corners bound x, and the top-right and bottom-left corners bound y.
		int toX = Math.min(TILES - 1, (int) Math.floor(bottom + right)), toY = Math.min(TILES - 1, (int) Math.floor(bottom - left));
		for (int x = Math.max(0, (int) Math.floor(top + left)); x <= toX; x++) {
			for (int y = Math.max(0, (int) Math.floor(top - right)); y <= toY; y++) {
				Tile tile = tiles[x][y];
				int type = tile.getType().ordinal();
				// The bounds take in tiles near the viewport's corners that lie outside it. The
				// intersects test drops those.
				if (tile.getType() == Tile.Type.WATER || !view.intersects(tile.getX(), tile.getY(), tile.getX() + TILE_WIDTH, tile.getY() + TILE_HEIGHT))
					continue;
				// Each ground picture is loaded on first use. A missing one is asked for again
				// every frame, and its tiles stay water.
				if (ground[type] == null)
					ground[type] = Image.fromCache("images/tile_" + tile.getType().name().toLowerCase() + ".png");
				if (ground[type] != null)
					canvas.drawBitmap(ground[type].getBitmap(), tile.getX(), tile.getY(), null);
			}
		}
		objects.draw(canvas);
		// Icons are drawn after the objects so they sit over buildings. Labels are drawn last,
		// over everything.
		icons.draw(canvas);
		for (SpriteHolder holder : objects.getHolders())
			holder.drawLabels(canvas);
		canvas.restore();
	}

	/** Saves what the view shows as island.png in the game's files, then tells the game. */
	private void capture() {
		// The screen size is used, not the view's. The floor of 1 is there because createBitmap
		// refuses 0.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, viewport.screenWidth), Math.max(1, viewport.screenHeight), Bitmap.Config.ARGB_8888);
		// The scene is drawn again onto the bitmap rather than read back from the screen.
		drawScene(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(getContext().getFilesDir(), "island.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The game is told only when opening and writing the file did not throw.
			GameActivity.game.screenshotIsTaken();
		} catch (IOException e) {
			F.debug(e);
		}
	}

	// --- touch

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Mode mode = IsometricGame.getMode();
		// Screen to scene: divide by the zoom, then add the viewport's origin. This is the inverse
		// of drawScene's transform.
		int x = viewport.getX() + (int) (event.getX() / viewport.getZoom());
		int y = viewport.getY() + (int) (event.getY() / viewport.getZoom());
		// While dragging or laying roads, every event type acts, including down and up, and there
		// is no panning.
		if (mode == Mode.DRAGGING) {
			StaticUnit unit = GameState.getDraggingObject();
			if (unit != null)
				unit.snapToGrid(x, y);
		} else if (mode == Mode.BUILD_TRACK) {
			layRoad(x, y);
		} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			panning = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Panning starts once the finger is more than TOUCH_SLOP pixels from where it went
			// down. |= keeps panning on for the rest of the gesture.
			panning |= Math.hypot(event.getX() - downX, event.getY() - downY) > TOUCH_SLOP;
			if (panning)
				viewport.scroll(lastX - event.getX(), lastY - event.getY());
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && !panning) {
			tap(x, y);
		}
		invalidate();
		return true;
	}

	/**
	 * Offers the tap to the visible units, highest z-index first; the first to take it wins. An open
	 * window takes it, save the tutorial goals panel while the tutorial runs (as for HUD's buttons).
	 */
	private void tap(int x, int y) {
		if (WindowManager.isAnyWindowVisible() && !(TutorialRewardProgress.isOpen() && !Tutorial.isFinished()))
			return;
		// The holders are refreshed first, so the order matches what is on screen now.
		collect();
		ArrayList<SpriteHolder> list = objects.getHolders();
		// The loop runs from the end, because the last holder drawn lies on top.
		for (int i = list.size() - 1; i >= 0; i--) {
			SpriteHolder holder = list.get(i);
			if (holder instanceof StaticUnit && holder.isVisible() && ((StaticUnit) holder).checkClick(x, y))
				return;
		}
	}

	/** Lays a see-through road on a free tile where a road may stand (IsometricGame.setTrackType). */
	private void layRoad(int x, int y) {
		Tile tile = inside(new Point(x, y));
		// Only roads are laid. An occupied or already pending tile is skipped, so moving over one
		// tile lays one road.
		if (!"road".equals(IsometricGame.trackType) || tile == null || isOccupied(tile.getCoordX(), tile.getCoordY()) || isUnavailable(tile.getCoordX(), tile.getCoordY()))
			return;
		Road road = new Road(0);
		road.setCoordinates(tile.getCoordX(), tile.getCoordY());
		if (road.isValidLocation()) {
			road.makeSemiTransparent();
			pendingRoads.add(road);
		}
	}

	/** Keeps (builds and saves) the pending roads, or removes them. */
	public void buildRoads(boolean keep) {
		ArrayList<Road> roads = new ArrayList<Road>(pendingRoads);
		// The list is copied and cleared first, so collect no longer shows these roads as pending
		// while they are built.
		pendingRoads.clear();
		ArrayList<Road> built = new ArrayList<Road>();
		for (Road road : roads) {
			// The location is checked again, since the island may have changed after the road was
			// laid.
			if (keep && road.isValidLocation()) {
				road.restoreOriginal();
				road.forceBuild();
				built.add(road);
			} else {
				road.clear();
			}
		}
		// once all stand, each road joins its neighbours
		for (Road road : built)
			road.checkImage(true);
	}
}
