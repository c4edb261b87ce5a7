/*
 * Sends a player who lacks diamonds toward a purchase. The static open() never creates the window.
 * If isUiOpen2 is false, it starts a payment directly, choosing the pack by network availability
 * and showing a matching toast. Otherwise it opens Vip and shows a shortage toast. The window's
 * own ok button closes all windows and starts the payment flow, close just hides it, and hide
 * clears the instance.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldarix.ciabasis.R;

import engine.GameActivity;

import gui.component.Button;

import managers.WindowManager;

public class GoToBank extends Window {
	
	private static GoToBank instance;

	private ImageView image;
	private TextView title;
	private Button ok;
	private View close;
	
	private long diamondsNeeded; // Required diamond amount
	
	private GoToBank() {
		super(R.layout.go_to_bank, true);
	}

	public static void open(long _diamondsNeeded) {

		if (!GameActivity.isUiOpen2) {
			// Network availability decides which payIndex pack is requested, and each pack has its
			// own toast.
			if(GameActivity.isNetAvailable(GameActivity.instance)){
				Toast.makeText(GameActivity.instance, "钻石礼包：立刻获得600钻石，双倍返利！", Toast.LENGTH_LONG).show();
				GameActivity.payIndex(4,2);
			}
			else{
				Toast.makeText(GameActivity.instance, "钻石礼包：立刻获得230钻石，双倍返利！", Toast.LENGTH_LONG).show();
				GameActivity.payIndex(3,2);
			}
		}else{
			Vip.open(4,2);
			Toast.makeText(GameActivity.instance, "钻石不足！", Toast.LENGTH_LONG).show();
		}
	}
	public static void close() {
		if (instance != null) instance.hide();
	}
	
	@Override
	public void hide() {
		super.hide();
		
		// Clearing the reference lets checkInstance inflate a new window next time and makes
		// isOpen false.
		instance = null;
	}
	public static void checkInstance() {
		if (instance == null) {
			instance = new GoToBank();
			instance.inflate();
		}

		
	}
	
	public static boolean isOpen() {
		return instance != null && WindowManager.isVisible(GoToBank.class.getName());
	}

	@Override
	public void getElements() {
		View v = getView();
		image = (ImageView) v.findViewById(R.id.image);
		title = (TextView) v.findViewById(R.id.title);
		ok = (Button) v.findViewById(R.id.button_bank);
		close = v.findViewById(R.id.close);

	}
	@Override
	public void addListeners() {
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!hasFocus()) return;
				// Every window is closed first, so the payment flow opens with nothing else on
				// screen. The hide() call below still clears this instance.
				WindowManager.closeAll(); 
				// ButtonName is set before PayChoose opens. Without the second-stage UI, payment
				// starts directly with payIndex(4, 0).
				if(GameActivity.isSecondUI){	// 二阶段UI，打开支付选择弹窗
					GameActivity.ButtonName ="Item8";
					PayChoose.open();
				}else{						// 一阶段UI
					GameActivity.payIndex(4,0);
				}

				GameActivity.trackClickEvent("Go to market button");//跳转
				hide();
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasFocus()) return;
				hide();
			}
		});
	}
	
}
