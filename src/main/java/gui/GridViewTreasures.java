package gui;

import android.content.Context;

public class GridViewTreasures {
	public static void attach(Context a0, gui.component.TwoWayGridView a1, int a2) {
	}
	public static void dropCache() {
	}
}
