package gui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import game.Game;

import java.util.ArrayList;

import managers.ResourceManager;
import managers.WindowManager;

/**
 * A window over the game: a screen-filling frame above the island and the HUD holds its layout,
 * sized and placed by the layout root's own layout_width, layout_height and layout_gravity. A modal
 * window dims what lies behind it and takes every touch; any other one lets touches through where
 * its layout has no clickable view. Windows may slide in and out.
 */
public abstract class Window {

	public static enum AnimationStart {
		FROM_LEFT
	}

	public static enum AnimationEnd {
		TO_LEFT, TO_RIGHT
	}

	private static final int SLIDE_MILLIS = 300;

	private final int layoutId;
	private final AnimationStart animationStart;
	private final AnimationEnd animationEnd;
	private final boolean modal;
	private View view;
	private FrameLayout frame;
	/** Image views showing a bitmap set through setDirtyBitmap, released on hide. */
	private final ArrayList<ImageView> dirty = new ArrayList<ImageView>();

	/**
	 * Neither slides in nor out.
	 */
	public Window(int layoutId, boolean modal) {
		this(layoutId, null, null, modal);
	}

	public Window(int layoutId, AnimationStart animationStart, AnimationEnd animationEnd, boolean modal) {
		this.layoutId = layoutId;
		this.animationStart = animationStart;
		this.animationEnd = animationEnd;
		this.modal = modal;
	}

	public abstract void getElements();

	public abstract void addListeners();

	public void inflate() {
		frame = new FrameLayout(Game.instance);
		view = Game.instance.getLayoutInflater().inflate(layoutId, frame, false); // the frame's layout params
		frame.addView(view);
		if (modal) {
			// Translucent black (alpha 0x99, 153/255, about 60%) dims the game behind. Being
			// clickable makes the frame take every touch, which is what makes the window modal.
			frame.setBackgroundColor(0x99000000);
			frame.setClickable(true);
		}
		// Subclasses look up their views first, so addListeners can use them.
		getElements();
		addListeners();
	}

	/** Puts the window on top of everything and gives it the focus. */
	public void show() {
		if (view == null)
			inflate();
		// Cancelling a running slide-out also skips its removal, and the offset is reset. This
		// lets a window that is hiding come back in place.
		view.animate().cancel();
		view.setTranslationX(0);
		// Added only once; a later show just raises it.
		if (frame.getParent() == null)
			Game.instance.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.bringToFront();
		WindowManager.register(this);
		if (animationStart == AnimationStart.FROM_LEFT) {
			view.setTranslationX(-screenWidth());
			view.animate().translationX(0).setDuration(SLIDE_MILLIS);
		}
	}

	/** Takes the window off the screen (sliding out first if it slides) and drops its focus. */
	public void hide() {
		// Unregistered first, so the window loses focus at once even while it slides out.
		WindowManager.unregister(this);
		for (ImageView image : dirty)
			image.setImageDrawable(null);
		dirty.clear();
		// A window that was never inflated or is already removed stops here; its dirty bitmaps are
		// released anyway.
		if (frame == null || frame.getParent() == null)
			return;
		final ViewGroup parent = (ViewGroup) frame.getParent();
		if (animationEnd == null) {
			parent.removeView(frame);
		} else {
			// Slides a full screen width off, then leaves the view tree.
			view.animate().translationX(animationEnd == AnimationEnd.TO_LEFT ? -screenWidth() : screenWidth())
					.setDuration(SLIDE_MILLIS).withEndAction(() -> parent.removeView(frame));
		}
	}

	private static int screenWidth() {
		return Game.instance.getResources().getDisplayMetrics().widthPixels;
	}

	public View getView() {
		return view;
	}

	/** True while this window is the top one on screen. */
	public boolean hasFocus() {
		return WindowManager.hasFocus(getClass().getName());
	}

	/** Shows a bitmap made for this window; the image view lets go of it when the window hides. */
	public void setDirtyBitmap(ImageView image, Bitmap bitmap) {
		image.setImageBitmap(bitmap);
		dirty.add(image);
	}

	/** Lets a view tree go of its pictures and, in plain view groups, of its children. */
	public static void unbindDrawables(View view) {
		if (view == null)
			return;
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				unbindDrawables(group.getChildAt(i));
			// AdapterView does not support removeAllViews, so its children stay in place.
			if (!(view instanceof AdapterView))
				group.removeAllViews();
		}
	}

	public static void setCustomFont(TextView text) {
		text.setTypeface(ResourceManager.getBoldFont());
	}

	public static void setCustomFontToAllTextViews(View view) {
		// TextView subclasses such as buttons and edit texts get the font too; the recursion stops
		// at them.
		if (view instanceof TextView)
			setCustomFont((TextView) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				setCustomFontToAllTextViews(((ViewGroup) view).getChildAt(i));
	}
}
