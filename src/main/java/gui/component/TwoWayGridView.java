package gui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The shop's scrolling grid of items: a plain GridView (setAdapter, item clicks, visibility).
 */
public class TwoWayGridView extends GridView {
	/**
	 * The two-argument constructor lets layouts inflate it like a plain GridView.
	 */
	public TwoWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
