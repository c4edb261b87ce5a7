package objects;

import common.F;

import engine.GameActivity;
import engine.IsometricGame;
import engine.Tile;

/**
 * A one-tile road piece. Its image joins the tracks on its four sides:
 * images/roads/&lt;key&gt;[_nw][_ne][_se][_sw].png, where nw is tile (x-1, y), ne (x, y-1),
 * se (x+1, y) and sw (x, y+1), as they lie on screen.
 */
public class Track extends StaticUnit {
	/**
	 * The offsets follow the order of SIDE_NAMES, and names are joined in that order. For example,
	 * track neighbours at nw and se give "_nw_se".
	 */
	private static final int[][] SIDES = {{-1, 0}, {0, -1}, {1, 0}, {0, 1}};
	private static final String[] SIDE_NAMES = {"_nw", "_ne", "_se", "_sw"};

	private String image;

	public Track(Integer id, String key, int state) {
		super(id, key, state);
	}

	private StaticUnit neighbour(int side) {
		Tile tile = GameActivity.game.getGrid().getTile(gridX + SIDES[side][0], gridY + SIDES[side][1]);
		// Off the grid there is no tile, so there is no neighbour.
		return tile == null ? null : tile.getObject();
	}

	/**
	 * Picks the image that joins the neighbouring tracks. With updateNeighbours, the tracks beside
	 * it rejoin too and the buildings beside it check their road access again.
	 */
	public void checkImage(boolean updateNeighbours) {
		String sides = "";
		for (int i = 0; i < SIDES.length; i++)
			if (neighbour(i) instanceof Track)
				sides += SIDE_NAMES[i];
		String name = F.toString("images/roads/", key, sides, ".png");
		// The cached picture is dropped and reloaded only when the name changes.
		if (!name.equals(image)) {
			image = name;
			clearCache();
			updateImage();
		}
		// Neighbours are checked with false, so the update reaches one tile out and never comes
		// back here.
		if (updateNeighbours)
			updateNeighbours();
	}

	private void updateNeighbours() {
		for (int i = 0; i < SIDES.length; i++) {
			StaticUnit unit = neighbour(i);
			if (unit instanceof Track)
				((Track) unit).checkImage(false);
			else if (unit != null)
				unit.performRoadCheck();
		}
	}

	@Override
	public String getImageFileName(Integer upgradeLevel, Integer imgIndex, Integer frame, boolean preview, boolean gray) {
		// Before the first check the plain picture with no joins is shown.
		return image != null ? image : F.toString("images/roads/", key, ".png");
	}

	@Override
	public void onSceneUpdate() {
		// tracks loaded from the database join their neighbours once the island is there
		if (image == null && GameActivity.isLoadingCompleted())
			checkImage(false);
		super.onSceneUpdate();
	}

	@Override
	public boolean click() {
		// Only active tracks react, and only in demolish mode. Each click toggles the mark.
		if (IsometricGame.getMode() != IsometricGame.Mode.DESTROY || state != STATE_ACTIVE)
			return false;
		setMarkForDemolishing(!isMarkedForDemolishing());
		return true;
	}

	@Override
	public void demolish() {
		super.demolish();
		// Once this track is demolished, the tracks beside it rejoin and the buildings beside it
		// check their road access again.
		updateNeighbours();
	}
}
