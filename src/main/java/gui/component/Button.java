/*
 * A TextView used as a coloured button: it swaps between a pressed and an inactive background
 * drawable, chosen from the selected flag and a colour name, and passes clicks to a single stored
 * listener. A touch listener marks the button pressed on down, and clears it on cancel and on up,
 * where it also fires the listener. The platform click handler fires the listener too. Both paths
 * share the lastClick timestamp, so within 200 ms only the first one calls the listener.
 */
package gui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import gui.Window;

public class Button extends TextView {
	
	private boolean selected = false;
	/**
	 * Receives clicks from both internal handlers, never from the platform directly.
	 */
	private View.OnClickListener listener;
	private String color = "green";
	
	/**
	 * Shared debounce time in milliseconds, for example an ACTION_UP at t=1000 fires and stores
	 * 1000, then a platform onClick at t=1005 sees 5 < 200 and does nothing.
	 */
	private long lastClick = 0;
	
	/** Without attributes, color stays "green". */
	public Button(Context context) {
		super(context);
		initView(context, null);
	}

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
	
	@Override
	public void setSelected(boolean s) {
		// Only a real change reloads the background and redraws.
		if (selected != s) {
			selected = s;
			
			// call super
			super.setSelected(s);
			
			checkStyle();
			invalidate();
		}
	}
	
	public void setColor(String c) {
		if (!color.equals(c)) {
			color = c;
			
			// set style
			checkStyle();
			
			// redraw to apply
			invalidate();
		}
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Does not call super, so the internal click handler registered in initView stays in place
		// and calls this listener.
		listener = l;
	}
	
	private void initView(Context context, AttributeSet attrs) {
		// parse properties
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Button);
		// Replaces the "green" default with the value from the layout XML, where it sets one.
		if (a.hasValue(R.styleable.Button_buttonColor))
			color = a.getString(R.styleable.Button_buttonColor); 
        a.recycle();
        
        // set shadow
        this.setShadowLayer(2, 0.3f, 0.3f, Color.BLACK);
		
        // set font
        Window.setCustomFont(this);
        
        // set styles
        checkStyle();
        this.setGravity(Gravity.CENTER);
        
        // catch touch events and handle them
        this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// Shows the pressed drawable as soon as the finger goes down.
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
		    		setSelected(true);
		    	}
		    	else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
		    		setSelected(false);
		    	}
		    	else if (ev.getAction() == MotionEvent.ACTION_UP) {
		    		setSelected(false);
		    		
		    		long now = System.currentTimeMillis();
		    		
		    		if (now - lastClick >= 200) {
		    			
		    			lastClick = now;
		    			
		    			// call click listener
			    		if (listener != null) {
			    			listener.onClick(v);
			        	}
		    		}
		    	}
				// Returning false lets TextView's default handling run as well, which can also
				// reach the platform click handler below; the shared timestamp keeps the listener
				// from firing twice.
				return false;
			}
        });
        
        // set input listener which will listen to onClick
        super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				long now = System.currentTimeMillis();
	    		
	    		// Same 200 ms window as the touch path, so whichever path runs first wins.
	    		if (now - lastClick >= 200) {
	    			
	    			lastClick = now;
	    			
	    			// just to be safe, deselect on onclick - for example when setSelected has been set to true manually
					setSelected(false);
					
		    		if (listener != null) {
		    			listener.onClick(v);
		        	}
	    		}
			}
        });
	}
	
	// choose style depending on selected status
	private void checkStyle() {
		// A colour outside green, red, blue and black matches no branch and leaves the current
		// background as it is.
		if (selected) {
			if (color.equalsIgnoreCase("green"))
				this.setBackgroundResource(R.drawable.button_green_pressed);
			else if (color.equalsIgnoreCase("red"))
				this.setBackgroundResource(R.drawable.button_red_pressed);
			else if (color.equalsIgnoreCase("blue"))
				this.setBackgroundResource(R.drawable.button_blue_pressed);
			else if (color.equalsIgnoreCase("black"))
				this.setBackgroundResource(R.drawable.button_black_pressed);
		}
		else {
			if (color.equalsIgnoreCase("green"))
				this.setBackgroundResource(R.drawable.button_green_inactive);
			else if (color.equalsIgnoreCase("red"))
				this.setBackgroundResource(R.drawable.button_red_inactive);
			else if (color.equalsIgnoreCase("blue"))
				this.setBackgroundResource(R.drawable.button_blue_inactive);
			else if (color.equalsIgnoreCase("black"))
				this.setBackgroundResource(R.drawable.button_black_inactive);
		}
	}
}
