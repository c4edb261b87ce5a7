/*
 * A View that draws an inflated currency layout (icon, text, progress bar and edge images)
 * straight onto its own canvas instead of adding it as a child. XML attributes supply the starting
 * text and the alignment. setValue inflates the layout on its first call, sizes the children from
 * this view's measured size, and lays the inflated view out so onDraw can paint it. Because the
 * sizes come from getMeasuredWidth and getMeasuredHeight, setValue gives useful dimensions only
 * after this view has been measured.
 */
package gui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import game.Game;

import managers.ResourceManager;

public class Currency extends View {

	/**
	 * The value "center" in the textAlign attribute replaces this default.
	 */
	private int gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
	private int imageResourceId;
	/**
	 * Read against a bar maximum of 10000, so 2500 fills a quarter of the bar.
	 */
	private int progress = 0;
	private int pbarWidth;
	private int textColor = Color.WHITE;
	private boolean showPlus = false;
	private String text = "";
	private TextView value;
	private ImageView image, right, left;
	private View view;
	private android.widget.ProgressBar pbar;
	
	public Currency(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public Currency(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		// get attributes
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Currency);
		// This is null when the layout XML gives no text.
		text = a.getString(R.styleable.Currency_text); 
		
        // translate align
        if ("center".equalsIgnoreCase(a.getString(R.styleable.Currency_textAlign)))
        	gravity = Gravity.CENTER;
        
        a.recycle();
        
        // redraw
        invalidate();
	}
	
	// formatting
	
	public void setTextColor(int c) {
		textColor = c;
		// value exists only after the first setValue; until then the colour is only stored, and
		// setValue applies it.
		if (value != null)
			value.setTextColor(c);
		invalidate();
	}
	
	public void setTextH(int size) {
		// Dereferences value, so it needs at least one earlier setValue call.
		value.setTextSize(size);
	}
	
	// data setter
	
	public void setValue(String t, int p, int icon, boolean plus) {
		// The text is compared by reference, so an equal string in a new object still counts as a
		// change.
		boolean redraw = t != text || p != progress || icon != imageResourceId || plus != showPlus;
		
		if (redraw) {
			text = t;
			progress = p;
			imageResourceId = icon;
			showPlus = plus;
			
			if (view == null) {
				// The plus or plain layout is chosen only on this first inflation; a later change
				// of plus updates showPlus but keeps the inflated layout.
				view = Game.instance.inflate(plus ? R.layout.currency_plus : R.layout.currency);
				image = (ImageView)view.findViewById(R.id.currency_image);
				value = (TextView)view.findViewById(R.id.currency_value);
				left = (ImageView)view.findViewById(R.id.currency_left);
				right = (ImageView)view.findViewById(R.id.currency_right);
				pbar = (android.widget.ProgressBar)view.findViewById(R.id.currency_progress);
				// measured once here, so the edge images have their widths below on the first call
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
			
			value.setTypeface(ResourceManager.getBoldFont());
			value.setGravity(gravity);
			value.setTextColor(textColor);
			value.setText(text);
	        pbar.setMax(10000);
	        pbar.setProgress(progress);
	        
	        // icon
	        if (icon > 1) {
	        	image.setImageResource(icon);
	        	image.setVisibility(View.VISIBLE);
	        } else
	        	image.setVisibility(View.GONE);
			
			// dimensions
			int lm = ((ViewGroup.MarginLayoutParams)left.getLayoutParams()).leftMargin;
			int w = this.getMeasuredWidth();
			int h = this.getMeasuredHeight();
			int wL = left.getMeasuredWidth();
			int wR = right.getMeasuredWidth();
			
			// For example, w=300, lm=10, wL=20 and wR=20 give a bar width of 250.
			pbarWidth = w - lm - wL - wR;
			
			// set layout
			value.getLayoutParams().height = h;
			value.getLayoutParams().width = w;
			pbar.getLayoutParams().width = pbarWidth;
			view.setLayoutParams(new LinearLayout.LayoutParams(w, h));
			
			// measure and lay out the inflated view
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Laid out at the origin with this view's size, so view.draw in onDraw paints it at
			// this view's top-left corner.
			view.layout(0, 0, w, h);
			
			// redraw
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before the first setValue.
		if (view != null)
			view.draw(canvas);
	}
}
