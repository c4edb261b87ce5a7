/*
 * A TextView that can draw a coloured shadow as a text outline, set from XML attributes, and uses
 * the shared custom font. When strike-through is on, it draws a strike image stretched to its
 * measured size over the normal text.
 */
package gui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import gui.Window;

import managers.ResourceManager;

public class TextStrokeView extends TextView {

	private boolean strikeThrough = false;
	
	public TextStrokeView(Context context) {
		// This constructor skips initView, so such views get neither the custom font nor the
		// outline.
		super(context);
	}

	public TextStrokeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public TextStrokeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		// parse attributes
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextStrokeView);
		
		// get attributes
		boolean stroke = a.getBoolean(R.styleable.TextStrokeView_textStroke, false); 
		// Applied only when textStroke is true.
		int strokeColor = a.getColor(R.styleable.TextStrokeView_textStrokeColor, Color.WHITE);
        
        a.recycle();
        
        // set border
        if (stroke)
        	this.setShadowLayer(2, 0.3f, 0.3f, strokeColor);
        
        // set font
        Window.setCustomFont(this);
	}
	
	// behaviour switch
	
	public void setStrikeThrough(boolean st) {
		// Does not invalidate, so the change shows on the next redraw.
		strikeThrough = st;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (strikeThrough) {
			// create striked bitmap
			Bitmap bmp = ResourceManager.getBitmapUnscaled("images/red_strike.png");
			// Loads and scales the image again on every draw while strike-through is on.
			bmp = Bitmap.createScaledBitmap(bmp, this.getMeasuredWidth(), this.getMeasuredHeight(), true);
			
			// draw it
			canvas.drawBitmap(bmp, 0, 0, null);
		}
	}
}
