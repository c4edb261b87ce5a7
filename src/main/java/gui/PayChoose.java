/*
 * Lets the player choose between two payment buttons for the item whose name was stored earlier in
 * GameActivity.ButtonName, as Mall does before opening it. Both buttons run PayChooseWay, which
 * maps that name to a GameActivity.payIndex call, and then close, which also clears ButtonName;
 * the second button sets GameActivity.isOtherPay first. It keeps one static instance and the same
 * 500 ms update loop as Mall.
 */
package gui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import managers.WindowManager;

public class PayChoose extends Window {
	private static PayChoose instance;
	private static ImageView close, smsButton,payButton;
	private static View view;

	private PayChoose(){
		super(R.layout.pay_choose, false);
	}

	public static void open()			{  
		Log.i("TAG","isopen????????????????????");
		if (!isOpen()) {
			checkInstance();		 
			instance.update();
			instance.show();
		}
	}
	/**
	 * ButtonName is cleared even when no window exists, so any purchase must read it before close
	 * runs.
	 */
	public static void close()				{ if (instance != null) { instance.hide(); } GameActivity.ButtonName = null;}


	@Override
	public void hide()	{ 
		super.hide();
		instance = null; 
	}


	public static void checkInstance()	{ if (instance == null) { instance = new PayChoose(); instance.inflate(); } }
	public static boolean isOpen(){ 
		Log.i("TAG","open????????????????????"); return instance != null && WindowManager.isVisible(PayChoose.class.getName()); }

	@Override
	public void getElements() {
		view = getView();
		close = (ImageView)view.findViewById(R.id.close_mall);
		smsButton = (ImageView)view.findViewById(R.id.smsbutton);
		payButton = (ImageView)view.findViewById(R.id.otherbutton);
	}

	@Override
	public void addListeners() {
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus()) { close(); }
			}
		});

		smsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus()) {                                
					// PayChooseWay reads ButtonName, so it must run before close nulls that field.
					PayChooseWay();
					close();//关闭pay_choose这个界面
				}
			}
		});

		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus()) {
					// The flag is set before PayChooseWay, so it is already in place when the
					// purchase call runs.
					GameActivity.isOtherPay = true;
					PayChooseWay();
					close();//关闭pay_choose这个界面		 
				}
			}
		});  


	}

	@SuppressLint("StringFormatMatches")
	public void update() {
		if (getView() != null) {
			reload();
		}
	}

	// Re-runs update every 500 ms while the window stays open
	private void reload()	{
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if(instance!=null && isOpen()) instance.update();
			}
		}, 500);		
	}

	private void PayChooseWay(){
		// A name that matches no case buys nothing and the window still closes.
		switch(GameActivity.ButtonName){
		case "VIP":
			Vip();
			break;
		case "LiBao":
			LiBao();
			break;
		case "Item0":
			GameActivity.payIndex(1, 3);
			break;
		case "Item1":
			GameActivity.payIndex(2, 3);
			break;
		case "Item2":
			GameActivity.payIndex(3, 3);
			break;
		case "Item3":
			GameActivity.payIndex(4, 3);
			break;
		case "Item4":
			GameActivity.payIndex(10, 3);
			break;
		case "Item5":
			GameActivity.payIndex(11, 3);
			break;
		case "Item6":
			GameActivity.payIndex(12, 3);
			break;
		case "Item7":
			GameActivity.payIndex(13, 3);
			break;
		case "Item8":
			// Unlike the other items, Item8 passes 0 as the second argument.
			GameActivity.payIndex(4, 0);
			break;
	    case "Item14":
		    GameActivity.payIndex(14, 3);
		    break;
	    case "Item15":
	        GameActivity.payIndex(15, 3);
	        break;
		}
	}

	/**
	 * Type 1 is refused when the stored viplv1 value parses to 99, and otherwise uses index 5
	 * online or 9 offline. Type 2 is refused at viplv2 == 99 and otherwise uses index 6. Type 3
	 * always uses 2, and type 4 uses 4 online or 3 offline. Any other type buys nothing.
	 */
	private void Vip(){
		if(Vip.vipType == 1){
			if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv1", null), 0) != 99){
				if(GameActivity.isNetAvailable(GameActivity.instance)){
					GameActivity.payIndex(5, Vip.markNum);
				}else{
					GameActivity.payIndex(9, Vip.markNum);
				}
			}else{
				F.showToast("此礼包只能购买一次！");
			}
		}else if(Vip.vipType == 2){
			if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv2", null), 0) != 99){
				GameActivity.payIndex(6, Vip.markNum);
			}else{
				F.showToast("此礼包只能购买一次！");
			}
		}else if(Vip.vipType == 3){
			GameActivity.payIndex(2, Vip.markNum);
		}
		else if(Vip.vipType == 4){
			if(GameActivity.isNetAvailable(GameActivity.instance)){
				GameActivity.payIndex(4, Vip.markNum);
			}else{
				GameActivity.payIndex(3, Vip.markNum);
			}
		}
	}

	private void LiBao(){
		// Index 8 is used only when the network is unavailable and simType is 1; for example,
		// offline with simType 2 still uses 7.
		if(!GameActivity.isNetAvailable(GameActivity.instance) && GameActivity.simType == 1){
			GameActivity.payIndex(8, LiBao.markNum);
		}else{
			GameActivity.payIndex(7, LiBao.markNum);
		}
	}
}
