package objects;

import java.util.ArrayList;

public class SpriteHolder {
	public SpriteHolder() {
	}
	public void setSprite(drawables.Sprite a0) {
	}
	public drawables.Sprite getSprite() {
		return null;
	}
	public void setLocation(int a0, int a1) {
	}
	public int getX() {
		return 0;
	}
	public int getY() {
		return 0;
	}
	public int getWidth() {
		return 0;
	}
	public int getHeight() {
		return 0;
	}
	public void setZindex(int a0) {
	}
	public int getZindex() {
		return 0;
	}
	public boolean isVisible() {
		return false;
	}
	public void setVisible(boolean a0) {
	}
	public boolean isMirrored() {
		return false;
	}
	public void mirror() {
	}
	public void setFrame(int a0) {
	}
	public void clearCache() {
	}
	public void makeRed() {
	}
	public void makeGray() {
	}
	public void makeGreen() {
	}
	public void makeSemiTransparent() {
	}
	public void restoreOriginal() {
	}
	public int getIconLocationY(int a0) {
		return 0;
	}
	public void createLabels(ArrayList<drawables.ProfitLabel> a0) {
	}
	public void animateProfitLabels() {
	}
	public void clearProfitLabels() {
	}
	public void onSceneUpdate() {
	}
	public void onRemoveFromScene() {
	}
}
