package objects;

import drawables.Image;

import engine.IsometricGame;
import engine.IsometricGame.Mode;

import java.util.Arrays;
import java.util.List;

/**
 * The status icon above a unit (construction, upgrade, no road, a profit to collect ...). It
 * follows its unit and shows while the unit does and its picture is not the transparent one; a
 * profit icon hides in the demolish and relocate modes, so the one-key collect taps none there.
 */
public class Icon extends SpriteHolder {

	private static final String NONE = "images/icon_transparent.png";
	/**
	 * Profit icons are recognised by their path, so this list must hold every profit picture the
	 * unit can show.
	 */
	private static final List<String> PROFIT = Arrays.asList(GridObject.ICONS);

	private final StaticUnit unit;
	private String imagePath;

	public Icon(StaticUnit unit) {
		this.unit = unit;
	}

	public void setImagePath(String path) {
		imagePath = path;
		setSprite(Image.fromCache(path));
	}

	public String getImagePath() {
		return imagePath;
	}

	/** Takes the picture away (the unit is being cleared). */
	public void remove() {
		imagePath = null;
		setSprite(null);
	}

	@Override
	public int getX() {
		// The icon is centred over the unit. For example, a unit 100 wide at x=0 with an icon 20
		// wide puts the icon at x=40.
		return unit.getX() + unit.getWidth() / 2 - getWidth() / 2;
	}

	@Override
	public int getY() {
		return unit.getIconLocationY(getHeight());
	}

	@Override
	public boolean isVisible() {
		Mode mode = IsometricGame.getMode();
		// This check comes before any other state, so a profit icon stays hidden in these modes
		// even when everything else would show it.
		if ((mode == Mode.DESTROY || mode == Mode.RELOCATE) && PROFIT.contains(imagePath))
			return false;
		// After remove() the sprite is null, so the icon stays hidden. The transparent picture
		// also counts as no icon.
		return super.isVisible() && getSprite() != null && !NONE.equals(imagePath) && unit.isVisible();
	}
}
