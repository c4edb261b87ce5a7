package gui;

import android.content.Context;

public class GridViewObjects {
	public static void attach(Context a0, gui.component.TwoWayGridView a1, gui.ShopMenu.Type a2) {
	}
	public static void dropCache() {
	}
}
