package engine;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import objects.SpriteHolder;

/**
 * A list of sprite holders drawn in z-index order, lowest first; equal z-indexes keep the order
 * they were given in.
 */
public class Layer {

	private final ArrayList<SpriteHolder> holders = new ArrayList<SpriteHolder>();

	void set(Collection<? extends SpriteHolder> list) {
		holders.clear();
		holders.addAll(list);
		// Collections.sort is stable, so holders with equal z-indexes keep the order the list gave
		// them.
		Collections.sort(holders, (a, b) -> Integer.compare(a.getZindex(), b.getZindex()));
	}

	/**
	 * This returns the live list, not a copy, so changes to it change what draw paints.
	 */
	ArrayList<SpriteHolder> getHolders() {
		return holders;
	}

	void draw(Canvas canvas) {
		for (SpriteHolder holder : holders)
			holder.draw(canvas);
	}
}
