package gui;

import android.content.Context;
import android.util.AttributeSet;

public class Quests extends android.view.View {
	public Quests(Context a0, AttributeSet a1) {
		super(a0, a1);
	}
	public static void clear() {
	}
	public void update() {
	}
}
