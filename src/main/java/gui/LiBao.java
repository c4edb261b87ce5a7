/*
 * Gift pack panel that opens with a mark, which it passes on as the second payment argument when
 * the player taps the VIP button. open stores the mark only if the panel is not already visible,
 * then creates the panel, calls update and shows it. The panel's images depend on network
 * availability, simType and isDisPlayPrice. While the panel stays open, update re-posts itself
 * every 500 ms, and the chain stops once hide clears the instance.
 */
package gui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldarix.ciabasis.R;

import engine.GameActivity;

import managers.WindowManager;

/**
 * Gift pack panel.
 *
 */
public class LiBao extends Window {
	private static LiBao instance;
	private static ImageView close,vipButton;
	private static RelativeLayout vipBack;
	private static View view;
	/**
	 * Static and shared; a later open only replaces it when the panel is not visible.
	 */
	static int markNum = 0;
	
	
	private LiBao() {
		super(R.layout.libao,false);
	}
	
	/**
	 * Opens the panel, remembering the mark passed on to the payment.
	 */
	public static void open(int mark) { 
		if(!isOpen()) {
			markNum = mark;
			checkInstance();
			instance.update();
			instance.show();
		}
	}
	
	/**
	 * Closes the panel if it exists.
	 */
	public static void close() {
		if (instance != null)
			instance.hide();
	}
	
	/*
	 * (non-Javadoc)
	 * @see gui.Window#hide()
	 */
	public void hide() {
		CiaGuide.close();
		super.hide();
		instance = null;
	}
	
	/**
	 * Creates and inflates the panel if needed.
	 */
	public static void checkInstance() {
		if(instance==null) {
			instance = new LiBao();
			instance.inflate();
		}
	}
	
	/**
	 * Whether the panel is currently visible.
	 */
	public static boolean isOpen() {
		return instance != null && WindowManager.isVisible(LiBao.class.getName());
	}
	
	/*
	 * (non-Javadoc)
	 * @see gui.Window#getElements()
	 */
	public void getElements() {
		view = getView();
		vipBack = (RelativeLayout)view.findViewById(R.id.vipLayout);
		close = (ImageView)view.findViewById(R.id.close_mall);
		vipButton = (ImageView)view.findViewById(R.id.vipbutton);
		// Four image combinations: the offline branch with simType 1 uses backgrounds vip14 or
		// vip15, the other branch uses vip5 or vip8, and the button image follows isDisPlayPrice
		// in both.
		if(!GameActivity.isNetAvailable(GameActivity.instance) && GameActivity.simType == 1){
			if(GameActivity.isDisPlayPrice){
				vipBack.setBackgroundResource(R.drawable.vip14);
				vipButton.setImageResource(R.drawable.vip4);
			}
			else{
				vipBack.setBackgroundResource(R.drawable.vip15);
				vipButton.setImageResource(R.drawable.vip9);
			}
		}else{
			if(GameActivity.isDisPlayPrice){
				vipBack.setBackgroundResource(R.drawable.vip5);
				vipButton.setImageResource(R.drawable.vip4);
			}
			else{
				vipBack.setBackgroundResource(R.drawable.vip8);
				vipButton.setImageResource(R.drawable.vip9);
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see gui.Window#addListeners()
	 */
	public void addListeners() {
		
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LiBao.this.hasFocus()) {
					// Closing also asks the activity to show an ad.
					close();
					GameActivity.instance.ShowAD();
				}
			}
		});
		
		vipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(LiBao.this.hasFocus()){
					// With isSecondUI set, ButtonName records the source and PayChoose takes over;
					// otherwise payment starts directly, using the same network and simType test
					// as getElements.
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName = "LiBao";
						PayChoose.open();
					}
					else{
						if(!GameActivity.isNetAvailable(GameActivity.instance) && GameActivity.simType == 1){
							GameActivity.payIndex(8,markNum);
						}
						else{
							GameActivity.payIndex(7,markNum);
						}
					}
					// The panel closes after either path.
					LiBao.close();
				}
			}
		});
		
	}
	
	/**
	 * Keeps refreshing the panel while it is open.
	 */
	@SuppressLint("StringFormatMatches")
	public void update() {
		// With no view the chain is not rescheduled, so polling ends.
		if (getView()!=null) {
			reload();
		}
	}


	/**
	 * Reloads
	 */
	private void reload() {
		// run update again after a delay while the panel stays open
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (instance!=null && isOpen())
					instance.update();
			}
		},500);
	}
	
}
