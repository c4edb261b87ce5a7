package gui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class TwoWayGridView extends android.view.View {
	public TwoWayGridView(Context a0, AttributeSet a1) {
		super(a0, a1);
	}
	public void setAdapter(ListAdapter a0) {
	}
}
