/*
 * Builds and drives the in-game heads-up display: resource bars, mode and confirm buttons, a timed
 * auto-collect feature with its countdown, a queue of floating resource messages, and two
 * background HTTP calls. The widgets are static and bound by createView, which inflates the layout
 * only once, and show() calls createView when there is no view, so the icon togglers that call
 * show() can bring the HUD into being. update() posts a UI-thread pass that refreshes quests, runs
 * the auto-collect logic through upDataCountTime() and redraws every bar, while upDateUI() redraws
 * the bars directly. Mode buttons switch IsometricGame modes and swap the action row for the
 * OK/cancel row, re-registering listeners through setListeners() each time. The countdown lives in
 * onekeyCountTime, restored from the saved "counttime" property in createView and written back by
 * saveCountTime().
 */
package gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldarix.ciabasis.R;

import common.F;

import definitions.RewardDefinition;

import engine.Engine;
import engine.GameActivity;
import engine.IsometricGame;
import engine.IsometricGame.Mode;
import engine.Viewport;

import game.Game;
import game.Game.Character;
import game.GameState;
import game.Tasks;

import gui.component.Currency;

import java.util.ArrayList;
import java.util.List;

import managers.ApiManager;
import managers.WindowManager;

import objects.CargoFacility;
import objects.FuelDepot;
import objects.StaticUnit;
import objects.Terminal;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HUD implements interfaces.HUD {

	/**
	 * Widgets are static and rebound on each createView call, so they point into the layout most
	 * recently bound; before the first createView they are null, which is why most togglers
	 * null-check them.
	 */
	private static ImageView build;
	private static ImageView demolish;
	public static  ImageView onekeyget0;
	static ImageView onekeyget2;
	static TextView oneKeyTutorial;
	private static TextView tutorialArlet;
	private static ImageView eye;
	private static ImageView facebook;
	private static ImageView vipLibao;
	private static ImageView exchange;
	private static ImageView mirror;
	private static ImageView ok;
	private static ImageView cancel;
	private static ImageView relocate;
	private static ImageView rewards;
	private static ImageView road;
	private static ImageView social;
	private static ImageView settings;
	private static ImageView market;
	private static ImageView twitter;
	private static ImageView zoom;
	private static ImageView viplevel;
	private static TextView xp_level;
	private static TextView sale_timeleft;
	private static Currency cargo;
	private static Currency cash;
	private static Currency diamonds;

	private static Currency xp;
	private static Currency fuel;
	private static Currency passengers;
	private static Currency touristpoints;
	/**
	 * Position in the four zoom levels built by the zoom button; null until the first tap, and
	 * static so the cycle resumes where it stopped after setListeners registers a new listener.
	 */
	private static Integer zoomIndex = null;
	private static Quests quests;

	private static View view;
	private static View black;
	static TextView onekeyTime;
	/**
	 * Remaining auto-collect time in seconds, formatted by getCountTime(); while it is at least 1,
	 * upDataCountTime() collects automatically and addResInfo() queues messages. Saved as
	 * "counttime" by saveCountTime() and reloaded in createView.
	 */
	public static int onekeyCountTime;
	private static boolean useHardwareRendering = true;
	/**
	 * Set true by startHttp and cleared by a ConnectHttp thread once its request has run without
	 * throwing.
	 */
	public static boolean isConnect;
	/**
	 * Countdown lengths in minutes, indexed by the membership type worked out in the onekeyget0
	 * listener: index 0 gives no countdown, 1 gives 30, 2 gives 20, 3 gives 180; the listener
	 * multiplies by 60, so type 3 starts at 10800 seconds.
	 */
	static final int countTimeMax[] = {0,30,20,3*60};
	/**
	 * FIFO queue of formatted resource messages, filled by addResInfo and drained one at a time by
	 * showGetResInfo; hide() empties and nulls it so messages are dropped while hidden, and show()
	 * recreates it.
	 */
	public static ArrayList<SpannableString> resInfo = new ArrayList<SpannableString>();
	
	LinearLayout resInfoLayout;
	/**
	 * True from the start of a message's animation until its label is removed, so showGetResInfo
	 * shows one message at a time.
	 */
	public boolean isDisPlayRes;
	public final int disPlayMaxResInfo = 5;
	/**
	 * For members, decides whether the next onekeyget0 tap opens an offer (true) or restarts the
	 * countdown (false); set true by createView and when the countdown reaches 1.
	 */
	boolean pushLibao;
	/**
	 * iconIndex and iconWh are parallel arrays indexed by the type passed to addResInfo, 0 to 4;
	 * iconWh holds the pixel width and height each icon drawable is bounded to, so type 0 draws at
	 * 51 by 40. Keep both in the same order and length.
	 */
	static int [] iconIndex = {R.drawable.cash_small,R.drawable.cargo_small,R.drawable.tourist_small,R.drawable.passengers_small,R.drawable.fuel_small};
	static int [][] iconWh = {{51,40},{40,36},{42,40},{33,40},{37,40}}; 
	// /////////////////////////////////////////////////////////////////////
	// PUBLIC METHODS
	// /////////////////////////////////////////////////////////////////////

	public void createView() {
		// Inflates and attaches the layout only the first time; later calls reuse it but still run
		// everything below, rebinding widgets, resetting flags and replacing the listeners set
		// here.
		if (view == null) {
			view = Game.instance.inflate(R.layout.hud);

			if (useHardwareRendering)
				F.enableHardwareRendering(view);
			else
				F.disableHardwareRendering(view);

			Game.instance.addContentView(view, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		DailyReward.isPushDailyReward = false;
		DailyReward.hoursSinceLastExit = 0;
		// Restores the countdown saved by saveCountTime(), with 0 passed to F.toInt as the
		// fallback when nothing was saved.
		onekeyCountTime = F.toInt(GameActivity.dcm.getGameStateProperty(
				"counttime", null), 0);
		resInfoLayout = (LinearLayout)view.findViewById(R.id.resinfolayout);
		black = view.findViewById(R.id.black);
		// The dimming overlay starts hidden; requestAttention shows it and clearAttention hides it
		// again.
		black.setVisibility(View.GONE);

		xp_level = (TextView)view.findViewById(R.id.xp_level);
		sale_timeleft = (TextView)view.findViewById(R.id.sale_timeleft);
		onekeyTime = (TextView)view.findViewById(R.id.onekeytimecount);
		oneKeyTutorial = (TextView)view.findViewById(R.id.onekeytutorial);
		tutorialArlet = (TextView)view.findViewById(R.id.tutorialarlet);
		build = (ImageView) view.findViewById(R.id.button_build);
		road = (ImageView) view.findViewById(R.id.button_road);
		demolish = (ImageView) view.findViewById(R.id.button_demolish);
		relocate = (ImageView) view.findViewById(R.id.button_relocate);
		rewards = (ImageView) view.findViewById(R.id.button_rewards);
		social = (ImageView) view.findViewById(R.id.button_social);
		zoom = (ImageView) view.findViewById(R.id.button_zoom);
		eye = (ImageView) view.findViewById(R.id.button_eye);
		settings = (ImageView) view.findViewById(R.id.button_settings);
		mirror = (ImageView) view.findViewById(R.id.button_mirror);
		ok = (ImageView) view.findViewById(R.id.button_ok);
		cancel = (ImageView) view.findViewById(R.id.button_cancel);
		facebook = (ImageView) view.findViewById(R.id.button_facebook);
		twitter = (ImageView) view.findViewById(R.id.button_twitter);
		onekeyget0 = (ImageView) view.findViewById(R.id.onekeyget0);
		onekeyget2 = (ImageView) view.findViewById(R.id.onekeyget2);
		exchange = (ImageView) view.findViewById(R.id.button_exchange);
		// The Facebook button follows Game.disableSparkSocFeatures(); Twitter is hidden here and
		// showActionIcons never reveals it.
		facebook
				.setVisibility((Game.disableSparkSocFeatures()) ? View.GONE
						: View.VISIBLE);
		twitter.setVisibility(View.GONE);
		market = (ImageView) view.findViewById(R.id.button_market);
		vipLibao = (ImageView) view.findViewById(R.id.button_libao);
		xp = (Currency) view.findViewById(R.id.xp);
		fuel = (Currency) view.findViewById(R.id.fuel);
		passengers = (Currency) view.findViewById(R.id.passengers);
		touristpoints = (Currency) view.findViewById(R.id.touristpoints);
		cargo = (Currency) view.findViewById(R.id.cargo);
		cash = (Currency) view.findViewById(R.id.cash);
		diamonds = (Currency) view.findViewById(R.id.diamonds);
		viplevel = (ImageView) view.findViewById(R.id.viplevel);

		quests = (Quests) view.findViewById(R.id.quests);

		int textColor = Game.instance.getResources().getColor(R.color.text);
		// One-key widgets start hidden; hideConfirmIcons, run by show(), reveals three of them
		// only when GameState.isOpenOneKeyGet() is true, and oneKeyTutorial fades all four in.
		onekeyget0.setVisibility(View.GONE);
		onekeyget2.setVisibility(View.GONE);
		onekeyTime.setVisibility(View.GONE);
		oneKeyTutorial.setVisibility(View.GONE);
		tutorialArlet.setVisibility(View.GONE);
		xp.setTextColor(textColor);

		fuel.setTextColor(textColor);
		passengers.setTextColor(textColor);
		touristpoints.setTextColor(textColor);
		cargo.setTextColor(textColor);
		cash.setTextColor(textColor);
		diamonds.setTextColor(textColor);
		Window.setCustomFontToAllTextViews(view);
		isDisPlayRes = false;
		pushLibao = true;
		sale_timeleft.setVisibility(View.GONE);
		// Auto-collect button. For VIP state 0 it acts only once the intro has set oneKeyGetState
		// to 100; members alternate between an offer and restarting their countdown, with
		// pushLibao choosing which.
		onekeyget0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WindowManager.isAnyWindowVisible()) {
					if (GameState.getVipState() == 0) {
						if(GameState.getOneKeyGetState() == 100){
							// Players at level 10 or below get a 90-second run, which getCountTime
							// shows as 00:01:30, and the pulsing hint label is stopped and hidden.
							if( GameState.getLevel() <= 10){
								onekeyCountTime = 90;
								if(onekeyCountTime == 0)
									onekeyget0.setImageResource(R.drawable.onekeyget1);
								else
									onekeyget0.setImageResource(R.drawable.onekeyget0);
								oneKeyTutorial.clearAnimation();
								oneKeyTutorial.setVisibility(View.GONE);
							}
							// Without isUiOpen1 a purchase starts straight away through payIndex,
							// its first argument picked by whether viplv2 is already 99 and
							// whether a network is available; with isUiOpen1 set, the LiBao or Vip
							// window opens instead. The trailing 5 is passed on every branch of
							// this listener.
							if (!GameActivity.isUiOpen1) {
								if (F.toInt(GameActivity.dcm.getGameStateProperty(
										"viplv2", null), 0) == 99) {
									if(GameActivity.isNetAvailable(GameActivity.instance)){
										GameActivity.payIndex(7,5);
										Toast.makeText(GameActivity.instance, "各项资源立刻+3000！首次购买，所有资源上限额外+3000！",
												Toast.LENGTH_LONG*10000).show();
									}else{
										GameActivity.payIndex(8,5);
										Toast.makeText(GameActivity.instance, "各项资源立刻+600！首次购买，所有资源上限额外+600！",
												Toast.LENGTH_LONG*10000).show();
									}
								} else {
									if(GameActivity.isNetAvailable(GameActivity.instance))
										GameActivity.payIndex(6,5);
									else
										GameActivity.payIndex(9,5);
									Toast.makeText(GameActivity.instance, "建造加速，自动收获，超值会员礼包，便利功能大集合！",
											Toast.LENGTH_LONG*10000).show();
								}
							} else {
								if (F.toInt(GameActivity.dcm.getGameStateProperty(
										"viplv2", null), 0) == 99)
									LiBao.open(5);
								else {
									Vip.open(0,5);
								}
							}
						}
					}else {
						// The first tap while pushLibao is set clears it and runs the same offer
						// flow as above, so the tap after that restarts the countdown instead.
						if(pushLibao){
							pushLibao = false;
						if (!GameActivity.isUiOpen1) {
							if (F.toInt(GameActivity.dcm.getGameStateProperty(
									"viplv2", null), 0) == 99) {
								if(GameActivity.isNetAvailable(GameActivity.instance)){
									GameActivity.payIndex(7,5);
									Toast.makeText(GameActivity.instance, "各项资源立刻+3000！首次购买，所有资源上限额外+3000！",
											Toast.LENGTH_LONG*10000).show();
								}else{
									GameActivity.payIndex(8,5);
									Toast.makeText(GameActivity.instance, "各项资源立刻+600！首次购买，所有资源上限额外+600！",
											Toast.LENGTH_LONG*10000).show();
								}
							} else {
								if(GameActivity.isNetAvailable(GameActivity.instance))
									GameActivity.payIndex(6,5);
								else
									GameActivity.payIndex(9,5);
								Toast.makeText(GameActivity.instance, "建造加速，自动收获，超值会员礼包，便利功能大集合！",
										Toast.LENGTH_LONG*10000).show();
							}
						} else {
							if (F.toInt(GameActivity.dcm.getGameStateProperty(
									"viplv2", null), 0) == 99)
								LiBao.open(5);
							else {
								Vip.open(0,5);
							}
						}
						}else{
							// Maps VIP state to a countTimeMax index: 12 or 2 give 3 (180
							// minutes), 1 gives 2 when buyvipnet is 99 and 1 otherwise, anything
							// else 0; with index 0 the count becomes 0 and the idle image
							// onekeyget1 is shown.
							int type = 0;
							if(GameState.getVipState() == 12 || GameState.getVipState() == 2){
								type = 3;
							}else if (GameState.getVipState() == 1) {
								if(F.toLong(GameActivity.dcm.getGameStateProperty("buyvipnet", null),0) == 99)
									type = 2;
								else
									type = 1;
							}
							onekeyCountTime = countTimeMax[type]*60;
							if (onekeyCountTime == 0)
								onekeyget0.setImageResource(R.drawable.onekeyget1);
							else
								onekeyget0.setImageResource(R.drawable.onekeyget0);
							oneKeyTutorial.clearAnimation();
							oneKeyTutorial.setVisibility(View.GONE);
						}
					}
				}

			}
		});
		// Each of the four resource bars behaves the same: open LiBao window 8 when isUiOpen1 is
		// set, otherwise start payIndex(7, 8) directly, and only while no window is visible.
		fuel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WindowManager.isAnyWindowVisible()) {
					if(GameActivity.isUiOpen1){
						LiBao.open(8);
					}else{
						GameActivity.payIndex(7,8);
					}
				}
			}
		});
		passengers.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WindowManager.isAnyWindowVisible()) {
					if(GameActivity.isUiOpen1){
						LiBao.open(8);
					} else{
						GameActivity.payIndex(7,8);
					}
				}
			}
		});
		cargo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WindowManager.isAnyWindowVisible()) {
					if(GameActivity.isUiOpen1){
						LiBao.open(8);
					}else{
						GameActivity.payIndex(7,8);
					}
				}
			}
		});
		touristpoints.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WindowManager.isAnyWindowVisible()) {

					if(GameActivity.isUiOpen1){
						LiBao.open(8);
					}else{
						GameActivity.payIndex(7,8);
					}
				}
			}
		});

		// Logs the click under a separate label while any of the five sale kinds is running, then
		// opens the mall either way.
		market.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WindowManager.isAnyWindowVisible()) {
					if (ApiManager.isPrivateSale()
							|| ApiManager.isCashSale()
							|| ApiManager.isGoldSale()
							|| ApiManager.isDiamondsSale()
							|| ApiManager.isOfferwallSale()) {
						GameActivity.trackClickEvent("Market icon (sale)");
					} else {
						GameActivity.trackClickEvent("Market icon");
					}
					Mall.open();
				}
			}
		});
		// Same offer choice as the onekeyget0 listener, with 4 instead of 5 as the trailing
		// argument and without the level, VIP-state or pushLibao checks.
		vipLibao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WindowManager.isAnyWindowVisible()) {
					GameActivity.trackClickEvent("VIP icon");
					if (!GameActivity.isUiOpen1) {
						if (F.toInt(GameActivity.dcm.getGameStateProperty(
								"viplv2", null), 0) == 99) {
							if(GameActivity.isNetAvailable(GameActivity.instance)){
								GameActivity.payIndex(7,4);
								Toast.makeText(GameActivity.instance, "各项资源立刻+3000！首次购买，所有资源上限额外+3000！",
										Toast.LENGTH_LONG*10000).show();
							}else{
								GameActivity.payIndex(8,4);
								Toast.makeText(GameActivity.instance, "各项资源立刻+600！首次购买，所有资源上限额外+600！",
										Toast.LENGTH_LONG*10000).show();
							}
						} else {
							if(GameActivity.isNetAvailable(GameActivity.instance))
								GameActivity.payIndex(6,4);
							else
								GameActivity.payIndex(9,4);
							Toast.makeText(GameActivity.instance, "建造加速，自动收获，超值会员礼包，便利功能大集合！",
									Toast.LENGTH_LONG*10000).show();
						}
					} else {
						if (F.toInt(GameActivity.dcm.getGameStateProperty(
								"viplv2", null), 0) == 99)
							LiBao.open(4);
						else {
							Vip.open(0,4);
						}
					}
				}
			}
		});
		diamonds.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WindowManager.isAnyWindowVisible()) {
					GameActivity.trackClickEvent("Diamonds currency bar");
					Mall.open();
				}
			}
		});
	}
	
	/**
	 * Stores the choice so a later createView applies it, and applies it at once when the view
	 * already exists.
	 */
	@Override
	public void setEnableHardwareRendering(boolean _useHardwareRendering) {
		useHardwareRendering = _useHardwareRendering;
		if (view != null) {
			if (useHardwareRendering)
				F.enableHardwareRendering(view);
			else
				F.disableHardwareRendering(view);
		}
	}

	/**
	 * Buttons that requestAttention can spotlight.
	 */
	public enum ButtonType {
		BUILD, ROAD, DESTROY, RELOCATE
	}

	/**
	 * Shows the dimming overlay and raises the chosen button above it; the overlay is brought to
	 * the front first and the button second, which sets the stacking order. A null argument does
	 * nothing, and createView must have run because the overlay and buttons are used without null
	 * checks.
	 */
	public static void requestAttention(ButtonType button) {
		if (button != null) {
			black.setVisibility(View.VISIBLE);
			black.bringToFront();

			if (button == ButtonType.BUILD) {
				build.setVisibility(View.VISIBLE);
				build.bringToFront();
			} else if (button == ButtonType.DESTROY) {
				demolish.setVisibility(View.VISIBLE);
				demolish.bringToFront();
			} else if (button == ButtonType.RELOCATE) {
				relocate.setVisibility(View.VISIBLE);
				relocate.bringToFront();
			} else if (button == ButtonType.ROAD) {
				road.setVisibility(View.VISIBLE);
				road.bringToFront();
			}
		}
	}

	/**
	 * Hides the overlay; each button registered in setListeners calls this first, so a spotlight
	 * ends with the player's next tap on one of them.
	 */
	@Override
	public void clearAttention() {
		black.setVisibility(View.GONE);
		black.bringToFront();
	}

	/**
	 * Detaches the current view from its parent and nulls it so show() inflates a fresh layout,
	 * then forces an update that also clears quests. Does nothing when there is no view.
	 */
	@Override
	public void reload() {
		if (view != null) {
			view.setVisibility(View.GONE);
			((android.view.ViewGroup) view.getParent()).removeView(view);
			view = null;
			show();
			update(true);
		}
	}

	@Override
	public void showHelpDescription(String description) {
		CiaGuide.show(Character.SARAH, description);
	}

	@Override
	public void showHelpDescriptionForced(String description) {
		CiaGuide.showForced(Character.SARAH, description);
	}

	/**
	 * Creates the view on first use and recreates the message queue that hide() nulled;
	 * hideConfirmIcons runs here so a freshly shown HUD starts with the OK, cancel and mirror
	 * buttons hidden.
	 */
	public void show() {
		if (view == null)
			createView();
		if (resInfo == null)
			resInfo = new ArrayList<SpannableString>();
		hideConfirmIcons();
		view.bringToFront();
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void saveCountTime() {

		 GameActivity.dcm.setGameStateProperty("counttime",
		 onekeyCountTime);
		
	}

	/**
	 * Drops queued messages and nulls the queue, so addResInfo stores nothing until show() runs
	 * again; the view itself is kept and only hidden.
	 */
	public void hide() {
		 if (resInfo != null)
			 resInfo.clear();
		 resInfo = null;
		if (view != null && view.getVisibility() != View.GONE)
			view.setVisibility(View.GONE);
	}

	/**
	 * Forgets the view so the next show() inflates and attaches a new one; pushLibao(int, int)
	 * treats a null view as the HUD being gone.
	 */
	@Override
	public void drop() {
		if (view != null)
			view.setVisibility(View.GONE);
		view = null;
	}

	@Override
	public boolean isVisible() {
		return (view != null && view.getVisibility() == View.VISIBLE);
	}

	/**
	 * Reveals the action row, building the HUD first when there is no view; listeners are
	 * registered again at the end.
	 */
	@Override
	public void showActionIcons() {
		if (view == null)
			show();

		if (build != null)
			build.setVisibility(View.VISIBLE);
		if (road != null)
			road.setVisibility(View.VISIBLE);
		if (demolish != null)
			demolish.setVisibility(View.VISIBLE);
		if (relocate != null)
			relocate.setVisibility(View.VISIBLE);
		if (rewards != null)
			rewards.setVisibility(View.VISIBLE);
		if (social != null)
			social.setVisibility(View.VISIBLE);
		if (exchange != null)
			exchange.setVisibility(View.VISIBLE);
		if (facebook != null)
			facebook.setVisibility((Game.disableSparkSocFeatures()) ? View.GONE
					: View.VISIBLE);
		
		setListeners();
	}

	@Override
	public void hideActionIcons() {
		if (view == null)
			show();

		if (build != null)
			build.setVisibility(View.GONE);
		if (road != null)
			road.setVisibility(View.GONE);
		if (demolish != null)
			demolish.setVisibility(View.GONE);
		if (relocate != null)
			relocate.setVisibility(View.GONE);
		if (rewards != null)
			rewards.setVisibility(View.GONE);
		if (social != null)
			social.setVisibility(View.GONE);
		if (exchange != null)
			exchange.setVisibility(View.GONE);
		if (facebook != null)
			facebook.setVisibility(View.GONE);
		setListeners();
	}

	@Override
	public void showConfirmIcons() {
		showConfirmIcons(false);
	}

	@Override
	public void showConfirmIcons(boolean showMirrorIcon) {
		if (view == null)
			show();

		if (mirror != null && showMirrorIcon)
			mirror.setVisibility(View.VISIBLE);
		if (ok != null)
			ok.setVisibility(View.VISIBLE);
		if (cancel != null)
			cancel.setVisibility(View.VISIBLE);
		if (onekeyget0 != null)
			onekeyget0.setVisibility(View.GONE);
		if (onekeyget2 != null)
			onekeyget2.setVisibility(View.GONE);
		if (onekeyTime != null)
			onekeyTime.setVisibility(View.GONE);
		if (oneKeyTutorial != null)
			oneKeyTutorial.setVisibility(View.GONE);
		if (tutorialArlet != null)
			tutorialArlet.setVisibility(View.GONE);
		if (facebook != null)
			facebook.setVisibility(View.GONE);
		setListeners();
	}

	/**
	 * Introduces the auto-collect button: hides its four widgets, sets oneKeyGetState to 100 so
	 * update() stops calling this (it triggers on 10) and the onekeyget0 listener accepts taps
	 * from non-members, then fades each widget from 10% to full opacity over 1000 ms.
	 */
	public static void oneKeyTutorial() {
		if (onekeyget0 != null)
			onekeyget0.setVisibility(View.GONE);
		if (onekeyget2 != null)
			onekeyget2.setVisibility(View.GONE);
		if (onekeyTime != null)
			onekeyTime.setVisibility(View.GONE);
		if (oneKeyTutorial != null)
			oneKeyTutorial.setVisibility(View.GONE);

		GameState.setOneKeyGetState(100);

		Animation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(1000);
		// Visibility is set in onAnimationStart so each widget appears together with its fade
		// rather than before it.
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				onekeyget0.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		onekeyget0.startAnimation(animation);
		Animation animation2 = new AlphaAnimation(0.1f, 1.0f);
		animation2.setDuration(1000);
		animation2.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				onekeyget2.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		onekeyget2.startAnimation(animation2);
		Animation animation3 = new AlphaAnimation(0.1f, 1.0f);
		animation3.setDuration(1000);
		animation3.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				onekeyTime.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		onekeyTime.startAnimation(animation3);
		Animation animation4 = new AlphaAnimation(0.1f, 1.0f);
		animation4.setDuration(1000);
		animation4.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				oneKeyTutorial.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// When the label's fade ends, OneKeyTutorialRunnable runs on the UI thread,
				// starting the label's pulse and opening the Vip window.
				Game.executeOnUiThread(new OneKeyTutorialRunnable());
			}
		});
		oneKeyTutorial.startAnimation(animation4);
	}

	/**
	 * Leaves the confirm state; three one-key widgets return only when GameState.isOpenOneKeyGet()
	 * allows, while both hint labels stay hidden until update() or upDataCountTime() shows them
	 * again.
	 */
	@Override
	public void hideConfirmIcons() {
		if (view == null)
			show();

		if (mirror != null)
			mirror.setVisibility(View.GONE);
		if (ok != null)
			ok.setVisibility(View.GONE);
		if (cancel != null)
			cancel.setVisibility(View.GONE);
		if (onekeyget0 != null && GameState.isOpenOneKeyGet())
			onekeyget0.setVisibility(View.VISIBLE);
		if (onekeyget2 != null && GameState.isOpenOneKeyGet())
			onekeyget2.setVisibility(View.VISIBLE);
		if (onekeyTime != null && GameState.isOpenOneKeyGet())
			onekeyTime.setVisibility(View.VISIBLE);
		if (oneKeyTutorial != null)
			oneKeyTutorial.setVisibility(View.GONE);
		if (tutorialArlet != null)
			tutorialArlet.setVisibility(View.GONE);
		setListeners();
	}

	@Override
	public void update() {
		update(false);
	}
	
	/**
	 * Shows the oldest queued message as a floating label, returning at once when the queue is
	 * empty or a message is on screen. The label is added to resInfoLayout half-way down the HUD,
	 * made visible and flagged when R.anim.action starts, and removed after it ends.
	 */
	public void showGetResInfo(){
		if(resInfo.size() == 0 || isDisPlayRes ){
			return;
		}
		SpannableString tempStr = resInfo.get(0);
		resInfo.remove(0);
		final TextView text = new TextView(view.getContext());
		LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		text.setLayoutParams(layout);
		text.setY(view.getHeight()/2);
		text.setTextSize(18);
		text.setBackgroundResource(R.drawable.resback);
		text.setVisibility(View.GONE);
		text.setTextColor(Color.WHITE);
		text.setGravity(Gravity.CENTER);
		text.setText(tempStr);
		resInfoLayout.addView(text);
		Animation showAnimation = AnimationUtils.loadAnimation(Game.instance,R.anim.action);
		showAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				text.setVisibility(View.VISIBLE);
				isDisPlayRes = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal is posted to the message loop rather than done inside the animation
				// callback, and isDisPlayRes is cleared only once the label is gone, letting the
				// next upDataCountTime pass show the next message.
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						resInfoLayout.removeView(text);
						isDisPlayRes = false;
					}
				});
				
			}
		});
		text.startAnimation(showAnimation);
	}
	
	/**
	 * Queues a message for showGetResInfo, but only while the countdown has at least 1 second
	 * left. Two spaces are prepended and the first is covered by the type's icon, so type must be
	 * 0 to 4 or the array lookup throws.
	 */
	public static void addResInfo(String str,float hit,int type){
		if (HUD.onekeyCountTime >= 1){
			String s = "  " + str;
			int hitTextStart = s.length();
			// hit is a multiplier: 1.5 gives 150, above 100, so a bonus suffix is appended and
			// coloured green; exactly 1.0 gives 100 and no suffix.
			int hitPercent = (int)(hit*100);
			if (hitPercent > 100) {
				s += ("（" + hitPercent + "%暴击！）");
				SpannableString ss = new SpannableString(s);
				ss.setSpan(new ForegroundColorSpan(Color.GREEN), hitTextStart,s.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				Drawable d = GameActivity.instance.getResources().getDrawable(iconIndex[type]);  
		        d.setBounds(0, 0, iconWh[type][0],iconWh[type][1]);   
		        ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);//设置图片  
		        ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//插入子符串
		        // Messages are dropped without notice while hide() has nulled the queue.
		        if(resInfo != null)
					resInfo.add(ss);
			}
			else{
				SpannableString ss = new SpannableString(s);
				Drawable d = GameActivity.instance.getResources().getDrawable(iconIndex[type]);  
		        d.setBounds(0, 0, iconWh[type][0],iconWh[type][1]);   
		        ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);//设置图片  
		        ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//插入子符串
		        if(resInfo != null)
					resInfo.add(ss);
			}
		}
	}

	@Override
	public void checkSocial() {
	}

	/**
	 * Runs on each update() pass. While time remains it shows the next queued message and taps
	 * each unit with a visible fuel, cash, tourist or cargo icon, a passengers icon on an active
	 * unit, or a pending click. This method reads onekeyCountTime but never changes it; the label
	 * is refreshed on every call.
	 */
	public void upDataCountTime() {
		if (onekeyCountTime > 0) {
			showGetResInfo();
			ArrayList<StaticUnit> list = GameState.getUnits();
			for (int count = 0, len = list.size(); count < len; count++) {
				StaticUnit object = list.get(count);
				// collect visible resource icons automatically, or units with a pending click
				if (object != null
						&& object.getIcon() != null
						&& object.getIcon().isVisible()
						&& object.getIcon().getImagePath() != null
						&& (object
							.getIcon()
							.getImagePath()
							.equalsIgnoreCase("images/icon_fuel.png")
							|| object
									.getIcon()
									.getImagePath()
									.equalsIgnoreCase(
											"images/icon_cash.png")
							|| object
									.getIcon()
									.getImagePath()
									.equalsIgnoreCase(
											"images/icon_tourist.png")
							|| object
									.getIcon()
									.getImagePath()
									.equalsIgnoreCase(
											"images/icon_cargo.png") || (object
							.getIcon().getImagePath()
							.equalsIgnoreCase("images/icon_passengers.png") && object
							 .getState() == StaticUnit.STATE_ACTIVE))
							|| object.clickIsRun())
						object.click();
			}
		}
		// At 1 second the next onekeyget0 tap is armed to open the offer, the button switches to
		// onekeyget1, and the hint label starts pulsing.
		if (onekeyCountTime == 1) {
			pushLibao = true;
			onekeyget0.setImageResource(R.drawable.onekeyget1);
			oneKeyTutorial.setVisibility(View.VISIBLE);

			Animation animation = AnimationUtils.loadAnimation(Game.instance,
					R.anim.onekeyact);
			oneKeyTutorial.startAnimation(animation);
			
		}
		onekeyTime.setText(getCountTime());

	}
	
	
	
	/**
	 * Redraws the VIP badge and bars on the caller's thread, unlike update(). Bars take progress
	 * in hundredths of a percent, 10000 being full: 250 cargo of 1000 gives 10000*250/1000 = 2500.
	 * The product is computed in long because the amounts are long, and a zero maximum shows a
	 * full bar instead of dividing by zero.
	 */
	@Override
	public void upDateUI() {
		int maxPassengers = Terminal.getMaxPassengers();
		int maxCargo = CargoFacility.getMaxCargoStorage();
		int maxFuel = FuelDepot.getMaxFuel();

		long cas = GameState.getAmountCash();
		long dia = GameState.getAmountDiamonds();
		long fu = GameState.getAmountFuel();
		long tp = GameState.getTouristPoints();
		long pg = GameState.getPassengers();
		long cg = GameState.getAmountCargo();

		int progress;

		// VIP state 2 or more shows the level-2 badge, 1 the level-1 badge, anything lower hides
		// the badge.
		if (GameState.getVipState() >= 2) {
			viplevel.setImageResource(R.drawable.viplv2);
			viplevel.setVisibility(View.VISIBLE);
		} else if (GameState.getVipState() == 1) {
			viplevel.setImageResource(R.drawable.viplv1);
			viplevel.setVisibility(View.VISIBLE);
		} else {
			viplevel.setVisibility(View.GONE);
		}

		cash.setValue(F.numberFormat(cas, false), 0, R.drawable.cash, false);
		diamonds
				.setValue(F.numberFormat(dia, true), 0, R.drawable.diamond,
						true);

		if (xp != null) {
			String value = GameState
					.getLevelProgressAsString();
			if (Game.isTablet())
				 value = "     " + value;
			 // Level progress is shown with a percent sign and scaled by 100 onto the same 0 to
			 // 10000 range, so 42 becomes 4200.
			 xp.setValue((GameState.getLevelProgress()) + "%",(GameState.getLevelProgress()) *100,-1,
			 false);
		}
		if (xp_level != null) {
			xp_level.setText(String.valueOf((GameState
					.getLevel())));
		}

		// The cargo bar stays hidden until CargoFacility is unlocked.
		if (!CargoFacility.isUnlocked()) {
			cargo.setVisibility(View.GONE);
		} else {
			if (cargo != null) {
				cargo.setVisibility(View.VISIBLE);

				if (maxCargo == 0)
					progress = 10000;
				else if (cg == 0)
					progress = 0;
				else
					progress = (int) (10000 * cg / maxCargo);

				cargo.setValue((cg) + "/" + (maxCargo), progress,
							R.drawable.cargo, false);
				cargo.setTextH(10);

			}
		}

		if (passengers != null) {
			if (maxPassengers == 0)
				progress = 10000;
			else if (pg == 0)
				progress = 0;
			else
				progress = (int) (10000 * pg / maxPassengers);

			passengers.setValue((pg) + "/" + (maxPassengers), progress,
						R.drawable.passengers, false);
			passengers.setTextH(10);
		}

		if (fuel != null) {
			if (maxFuel == 0)
				progress = 10000;
			else if (fu == 0)
				progress = 0;
			else
				progress = (int) (10000 * fu / maxFuel);

			fuel.setValue((fu) + "/" + (maxFuel), progress, R.drawable.fuel,
						false);
			fuel.setTextH(10);
		}

		// Tourist points are measured against the passenger capacity, which also serves as their
		// shown limit.
		if (touristpoints != null) {

			if (maxPassengers == 0)
				progress = 10000;
			else if (tp == 0)
				progress = 0;
			else
				progress = (int) (10000 * tp / maxPassengers);

			touristpoints.setValue((tp) + "/" + (maxPassengers),
						progress, R.drawable.tourist, false);
			touristpoints.setTextH(10);
		}
	}

	/**
	 * Returns at once while the loading screen is up, shows the HUD if needed, then does all view
	 * work in a runnable given to Game.executeOnUiThread. With force the quest list is cleared
	 * before quests.update() rebuilds it.
	 */
	@Override
	public void update(final boolean force) {

		if (Game.isLoadingscreenVisible())
			return;

		if (!isVisible())
			show();

		Game.executeOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (force)
					Quests.clear();

				quests.setVisibility(View.VISIBLE);
				quests.update();
				upDataCountTime();

				// The tutorial hint starts pulsing once the unfinished tutorial reaches step 9;
				// the visibility check keeps each pass from restarting its animation. Once the
				// tutorial is finished the hint is stopped and hidden.
				if ((!Tutorial.isFinished() && Tutorial.getCurrentStep() >= 9)
							&& tutorialArlet.getVisibility() != View.VISIBLE) {
					tutorialArlet.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(
								Game.instance, R.anim.tutorialact);
					tutorialArlet.startAnimation(animation);
				} else if (Tutorial.isFinished()) {
					tutorialArlet.clearAnimation();
					tutorialArlet.setVisibility(View.GONE);
				}

				// State 10 starts the one-key intro, and oneKeyTutorial moves the state to 100, so
				// later passes skip it.
				if (GameState.getOneKeyGetState() == 10) {
						oneKeyTutorial();
				}
				// Units with a pending click are tapped on every pass, whether or not the
				// countdown is running.
				ArrayList<StaticUnit> list = GameState.getUnits();
				for (int count = 0, len = list.size(); count < len; count++) {
					StaticUnit object = list.get(count);
					if (object != null && object.clickIsRun())
						object.click();
				}

				// While any sale is active the market icon switches to the sale image and the
				// remaining sale time is shown beside it.
				if (ApiManager.isPrivateSale() || ApiManager.isCashSale()
							|| ApiManager.isGoldSale()
							|| ApiManager.isOfferwallSale()
							|| ApiManager.isDiamondsSale()) {

					sale_timeleft.setText(F
								.timeFormat(ApiManager.saleSecondsLeft()));

					sale_timeleft.setText(ApiManager.saleTimeLeft());
					sale_timeleft.setVisibility(View.VISIBLE);
					market.setImageResource(R.drawable.sale_diamonds);
				} else {
					market.setImageResource(R.drawable.market);
					sale_timeleft.setVisibility(View.GONE);
				}

				// From here the pass repeats upDateUI's redraw, so a change to how bars are drawn
				// has to be made in both places.
				int maxPassengers = Terminal.getMaxPassengers();
				int maxCargo = CargoFacility.getMaxCargoStorage();
				int maxFuel = FuelDepot.getMaxFuel();

				long cas = GameState.getAmountCash();
				long dia = GameState.getAmountDiamonds();
				long fu = GameState.getAmountFuel();
				long tp = GameState.getTouristPoints();
				long pg = GameState.getPassengers();
				long cg = GameState.getAmountCargo();

				int progress;
				if (GameState.getVipState() >= 2) {
					viplevel.setImageResource(R.drawable.viplv2);
					viplevel.setVisibility(View.VISIBLE);
				} else if (GameState.getVipState() == 1) {
					viplevel.setImageResource(R.drawable.viplv1);
					viplevel.setVisibility(View.VISIBLE);
				} else {
					viplevel.setVisibility(View.GONE);
				}

				cash.setValue(F.numberFormat(cas, false), 0, R.drawable.cash,
							false);
				diamonds.setValue(F.numberFormat(dia, true), 0,
							R.drawable.diamond, true);

				if (xp != null) {
					String value = GameState
								.getLevelProgressAsString();
					if (Game.isTablet())
						value = "     " + value;
					xp.setValue((GameState.getLevelProgress())
								+ "%", (GameState.getLevelProgress()) * 100, -1, false);
				}
				if (xp_level != null) {
					xp_level.setText(String.valueOf((GameState.getLevel())));
				}

				if (!CargoFacility.isUnlocked()) {
					cargo.setVisibility(View.GONE);
				} else {
					if (cargo != null) {
						cargo.setVisibility(View.VISIBLE);

						if (maxCargo == 0)
							progress = 10000;
						else if (cg == 0)
							progress = 0;
						else
							progress = (int) (10000 * cg / maxCargo);

						cargo.setValue((cg) + "/" + (maxCargo), progress,
									R.drawable.cargo, false);
						cargo.setTextH(10);
					}
				}

				if (passengers != null) {
					if (maxPassengers == 0)
						progress = 10000;
					else if (pg == 0)
						progress = 0;
					else
						progress = (int) (10000 * pg / maxPassengers);

					passengers.setValue((pg) + "/" + (maxPassengers),
								progress, R.drawable.passengers, false);
					passengers.setTextH(10);
				}

				if (fuel != null) {
					if (maxFuel == 0)
						progress = 10000;
					else if (fu == 0)
						progress = 0;
					else
						progress = (int) (10000 * fu / maxFuel);

					fuel.setValue((fu) + "/" + (maxFuel), progress,
								R.drawable.fuel, false);
					fuel.setTextH(10);
				}

				if (touristpoints != null) {

					if (maxPassengers == 0)
						progress = 10000;
					else if (tp == 0)
						progress = 0;
					else
						progress = (int) (10000 * tp / maxPassengers);

					touristpoints.setValue((tp) + "/" + (maxPassengers),
								progress, R.drawable.tourist, false);
					touristpoints.setTextH(10);
				}
			}
		});
	}

	/**
	 * Formats seconds as HH:MM:SS with two-digit padding: 3725 gives h=1, m=2, s=5, shown as
	 * 01:02:05. Negative counts show 00:00:00, and hours above 99 widen the first field.
	 */
	public static String getCountTime() {
		String tempStr = "";
		if (onekeyCountTime < 0)
			tempStr = "00:00:00";
		else {
			int h = onekeyCountTime / 3600;
			int m = ((onekeyCountTime % 3600) / 60);
			int s = onekeyCountTime % 60;
			tempStr = String.valueOf(h > 9 ? h : "0" + h) + ":"
					+ (m > 9 ? m : "0" + m) + ":" + (s > 9 ? s : "0" + s);

		}
		return tempStr;
	}

	// /////////////////////////////////////////////////////////////////////
	// PRIVATE METHODS
	// /////////////////////////////////////////////////////////////////////

	private void setListeners() {
		// Registers each mode button's listener; it runs after every icon-state change, and
		// setOnClickListener replaces the previous listener, so repeated calls leave one per
		// button.
		if (view == null)
			show();

		if (build != null) {
			build.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("WindowManager.isAnyWindowVisible() = "+WindowManager.isAnyWindowVisible()+
							"TutorialRewardProgress.isOpen() = "+TutorialRewardProgress.isOpen()+
							"Tutorial.isFinished() = "+Tutorial.isFinished());
					// Build, road and relocate also respond while TutorialRewardProgress is open
					// during the unfinished tutorial; otherwise any visible window blocks them.
					if (!WindowManager.isAnyWindowVisible()
							|| (TutorialRewardProgress.isOpen() && !Tutorial
									.isFinished())) {
						clearAttention();
						GameState.releaseDraggedObjects();
						ShopMenu.open();
						IsometricGame.setMode(Mode.DEFAULT);
					}
				}
			});
		}
		if (road != null) {
			road.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisible()
							|| (TutorialRewardProgress.isOpen() && !Tutorial
									.isFinished())) {
						clearAttention();
						GameState.releaseDraggedObjects();
						// Enters road-building mode and swaps to the confirm row by hand instead
						// of through showConfirmIcons, so the mirror button keeps its current
						// state.
						IsometricGame.setTrackType("road");
						IsometricGame.setMode(Mode.BUILD_TRACK);
						hideActionIcons();
						ok.setVisibility(View.VISIBLE);
						cancel.setVisibility(View.VISIBLE);
						onekeyget0.setVisibility(View.GONE);
						onekeyget2.setVisibility(View.GONE);
						onekeyTime.setVisibility(View.GONE);
						oneKeyTutorial.setVisibility(View.GONE);
						tutorialArlet.setVisibility(View.GONE);
						setListeners();
						CiaGuide.show(
								Character.ALEX,
								GameActivity.instance
										.getResources()
										.getString(R.string.guide_build_roads),
								false);
					}
				}
			});
		}
		if (demolish != null) {
			demolish.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisible()) {
						clearAttention();
						GameState.releaseDraggedObjects();
						IsometricGame.setMode(Mode.DESTROY);
						hideActionIcons();
						showConfirmIcons(false);
						CiaGuide.show(
								Character.ALEX,
								GameActivity.instance.getResources().getString(
										R.string.guide_destroy), false);
					}
				}
			});
		}
		if (relocate != null) {
			relocate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignored while relocation is already the mode, so a second tap does not reset
					// it.
					if (IsometricGame.getMode() != Mode.RELOCATE
							&& (!WindowManager.isAnyWindowVisible() || (TutorialRewardProgress
									.isOpen() && !Tutorial.isFinished()))) {
						clearAttention();
						GameState.releaseDraggedObjects();
						IsometricGame.setMode(Mode.RELOCATE);
						hideActionIcons();
						showConfirmIcons(false);
						CiaGuide.show(
								Character.ALEX,
								GameActivity.instance.getResources().getString(
										R.string.guide_relocate), false);
					}
				}
			});
		}
		if (rewards != null) {
			rewards.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisible()) {
						clearAttention();
						GameState.releaseDraggedObjects();
						// The list is rebuilt from the sorted, visible definitions on every tap.
						RewardList.clearList();
						for (RewardDefinition def : RewardDefinition
								.getAllSortedAndVisible()) {
							RewardList.addToList(def);
						}
						RewardList.open();
						IsometricGame.setMode(Mode.DEFAULT);
					}
				}
			});
		}
		if (social != null) {
			social.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisible()) {
						clearAttention();
						RankingList.open();
					}
				}
			});
		}
		if (eye != null) {
			eye.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisible()) {
						clearAttention();
						
						GameState.toggleBuildings();
						GameActivity.trackClickEvent("Toggle buildings");
					}
				}
			});
		}
		if (settings != null) {
			settings.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisible()) {
						clearAttention();
						Settings.open();
					}
				}
			});
		}
		if (zoom != null) {
			zoom.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisible()) {
						clearAttention();
						// Levels run from Viewport.MAX_ZOOM down to MIN_ZOOM in thirds; with a
						// minimum of 0.25 and maximum of 0.7 they are 0.7, 0.55, 0.4 and 0.25, and
						// the assignments below overwrite the initializer. Each tap advances
						// zoomIndex (the first lands on 1), wraps from 3 to 0, and keeps moving
						// until setZoom accepts a level.
						boolean zoomed = false;

						double zooms[] = { 0.7f, 0.55f, 0.4f, 0.25f };

						zooms[0] = Viewport.MAX_ZOOM;
						zooms[1] = Viewport.MIN_ZOOM + (Viewport.MAX_ZOOM - Viewport.MIN_ZOOM) * 2
								/ 3;
						zooms[2] = Viewport.MIN_ZOOM + (Viewport.MAX_ZOOM - Viewport.MIN_ZOOM) / 3;
						zooms[3] = Viewport.MIN_ZOOM;
						
						// cycle through the zoom levels until the viewport accepts one
						while (!zoomed) {
							if (zoomIndex == null)
								zoomIndex = 1;
							else {
								zoomIndex++;
								if (zoomIndex > (zooms.length - 1))
									zoomIndex = 0;
							}

							zoomed = Engine.viewport.setZoom(zooms[zoomIndex]);
						}
					}
				}
			});
		}
		if (mirror != null) {
			mirror.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisible()) {
						clearAttention();
						StaticUnit object = GameState.getDraggingObject();
						if (object != null) {
							object.mirror();
						}
					}
				}
			});
		}
		if (ok != null) {
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Commits by mode: roads are built, marked objects demolished, share mode
					// requests a screen capture, and otherwise the dragged object is built. When
					// build() refuses, the handler returns with the mode and confirm row
					// unchanged.
					if (!WindowManager.isAnyWindowVisible()) {
						clearAttention();
						if (IsometricGame.getMode() == Mode.BUILD_TRACK) {
							Game.buildRoads(true);
						} else if (IsometricGame.getMode() == Mode.DESTROY) {
							Tasks.demolishMarkedObjects();
						} else if (IsometricGame.getMode() == Mode.SHARE) {
							Game.mEngine.captureScreen = true;
						} else {
							StaticUnit dragging = GameState.getDraggingObject();
							if (dragging != null && !dragging.build())
								return;
							GameState.releaseDraggedObjects();
						}
						IsometricGame.setMode(Mode.DEFAULT);
						showActionIcons();
						hideConfirmIcons();
						CiaGuide.close();
					}
				}
			});
		}
		if (cancel != null) {
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Discards roads in progress, returns to default mode and clears every
					// demolition mark, so nothing picked in DESTROY mode is kept.
					if (!WindowManager.isAnyWindowVisible()) {
						clearAttention();
						if (IsometricGame.getMode() == Mode.BUILD_TRACK) {
							Game.buildRoads(false);
						}
						IsometricGame.setMode(Mode.DEFAULT);
						GameState.releaseDraggedObjects();
						ArrayList<StaticUnit> list = GameState.getUnits();
						for (int count = 0, len = list.size(); count < len; count++) {
							StaticUnit object = list.get(count);

							if (object != null)
								if (object.isMarkedForDemolishing()) {
									object.setMarkForDemolishing(false);
								}
						}

						showActionIcons();
						hideConfirmIcons();
						CiaGuide.close();
					}
				}
			});
		}
		if (twitter != null) {
			twitter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisible()) {
						clearAttention();
						WebView
								.open(
										"Twitter",
										GameActivity.instance
												.getResources()
												.getString(R.string.TWITTER_URL));
					}
				}
			});
		}
		if (exchange != null) {
			exchange.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!WindowManager.isAnyWindowVisible()) {
						clearAttention();
						TextInput();
					}
				}
			});
		}
	}
	
	/**
	 * Asks for a redeem code in a dialog; confirming puts the text, encoded with Uri.encode, into
	 * the query of URL1 and starts a type-2 request, whose answer getExchange handles on a
	 * background thread. The negative button only closes the dialog.
	 */
	public void TextInput() {
		
		final EditText inputServer = new EditText(GameActivity.instance);
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.instance);
		builder.setTitle("请输入激活码").setIcon(android.R.drawable.ic_dialog_info)
				.setView(inputServer)
				.setNegativeButton("取消", null);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String str = inputServer.getText().toString();
				HUD.URL1 = "http://stats.example:8090/opcode/Daoyu?app=15&channel=vivo&opcode="+Uri.encode(str);
				HUD.startHttp(2);
				System.out.println("输入的code = "+str);
			}
		});
				builder.show();	
	}
	
	/**
	 * Opens a purchase window on request: type 50 selects LiBao, any other type goes to Vip with
	 * that type. With no view, the exit alert is shown and GameActivity.isExit is cleared instead.
	 */
	@Override
	public void pushLibao(int type,int num){
		if(view == null){
			GameActivity.instance.OutGameAlert();
			GameActivity.isExit = false;
		}else{
			if(type == 50){
				LiBao.open(num);
			}else
				Vip.open(type,num);
		}
		
	}
	
	@Override
	public void openRankList(){
			clearAttention();
			RankingList.open();
	}
	
	
	//http工作=================================
	public static void startHttp(int requestType){
		// The kind is published through the static type before the thread is built, because
		// ConnectHttp copies it in its field initializers: 1 posts statistics to URL, 2 redeems
		// the code in URL1.
		isConnect = true;
		type = requestType;	
		(new ConnectHttp()).start();
	}
	public static class ConnectHttp extends Thread{
		// Each request keeps the kind, address and loop flag it was started with, so a second
		// request started meanwhile changes none of them.
		private final int type = HUD.type;
		private final String url = (type == 1) ? URL : URL1;
		private boolean isConnect = true;
		@Override
		public void run(){
			// Repeats only when the call throws out of openUrl or getExchange, which catch
			// exceptions themselves; a kind other than 1 or 2 sends nothing and ends after one
			// pass.
			while(isConnect){
				try {
					if(type == 1)
						openUrl(url);
					else if(type == 2)
						getExchange(url);
					isConnect = HUD.isConnect = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Kind of the next request, read by ConnectHttp when it is constructed.
	 */
	public static int type = 0;
	/**
	 * Redeem address, rebuilt by TextInput for each entered code.
	 */
	public static String URL1;
	/**
	 * GETs the redeem address with a 3000 ms connect timeout and grants by the body's first
	 * character: 0 shows a failure toast, 1 to 5 add 1680, 80, 230, 600 and 4680 diamonds, 6 sets
	 * viplv2 to 99, 7 sets viplv3 to 99 and adds resources, both of those with 60 diamonds. Other
	 * characters grant nothing; an empty body makes charAt(0) throw, which the catch logs.
	 */
	public static void getExchange(String url) {
		System.out.println("请求地址："+url);
		HttpGet httpRequest = new HttpGet(url);
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try 
		{
			System.out.println("执行请求参数项!!!!!!!!");
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			// 获取相应的状态码

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String content = EntityUtils.toString(httpResponse
						.getEntity());
				System.out.println("content = " + content);
				// 1 68  ,2 6   ,3  15  ,4 30 , 5 168
				if(content.charAt(0) == '0'){
					F.showToast("兑换码失效或已被领");
				}else if(content.charAt(0) == '1'){
					F.showToast("恭喜您！获得价值68元的1680钻石！");
					GameState.addDiamonds(1680);
				}else if(content.charAt(0) == '2'){
					F.showToast("恭喜您！获得价值6元的80钻石！");
					GameState.addDiamonds(80);
				}else if(content.charAt(0) == '3'){
					F.showToast("恭喜您！获得价值15元的230钻石！");
					GameState.addDiamonds(230);
				}else if(content.charAt(0) == '4'){
					F.showToast("恭喜您！获得价值30元的600钻石！");
					GameState.addDiamonds(600);
				}else if(content.charAt(0) == '5'){
					F.showToast("恭喜您！获得价值168元的4680钻石！");
					GameState.addDiamonds(4680);
				}else if(content.charAt(0) == '6'){
					GameActivity.dcm.setGameStateProperty(
							"viplv2",
							99);
					F.showToast("恭喜您！获得至尊会员");
					GameState.addDiamonds(60);
				}else if(content.charAt(0) == '7'){
					F.showToast("恭喜您！获得资源大礼包");
					GameActivity.dcm.setGameStateProperty(
							"viplv3",
							99);
					GameState.addGameRes();
					GameState.addDiamonds(60);
				}

			}else{
				// Any status other than 200 only shows an error toast.
				F.showToast("网络异常！");
			}

		} catch (Exception e) {
			System.out.println("连接异常！！！！！！！");
			e.printStackTrace();
		} finally {
			// The connection manager is shut down on every path, success or exception.
			httpClient.getConnectionManager().shutdown();
		}
	}

	// 地址
	public static String URL = "http://stats.example:8090/csdy/userinfo";

	/**
	 * POSTs a UTF-8 form to URL with device details, level, VIP state, the Genuine flag and
	 * current values of several RewardDefinition counters, using a 3000 ms connect timeout; the
	 * response is only logged. PASSENGER_FLIGHTS is filled from the FLIGHTS definition.
	 */
	public static void openUrl(String url) {
		System.out.println("请求地址："+url);
		HttpPost httpRequest = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("imei", GameActivity.IMEI));
		params.add(new BasicNameValuePair("channel", GameActivity.channel));
		params.add(new BasicNameValuePair("version", GameActivity.version));
		params.add(new BasicNameValuePair("phoneType", GameActivity.phoneType));
		params.add(new BasicNameValuePair("level", String.valueOf(GameState
				.getLevel())));
		params.add(new BasicNameValuePair("levelVIP", String.valueOf(GameState.getVipState())));
		params.add(new BasicNameValuePair("HOUSES_BUILT", String.valueOf(RewardDefinition.get("HOUSES_BUILT").getCurrentValue())));
		params.add(new BasicNameValuePair("ACCOMODATIONS_BUILT", String.valueOf(RewardDefinition.get("ACCOMODATIONS_BUILT").getCurrentValue())));
		params.add(new BasicNameValuePair("ATTRACTIONS_BUILT", String.valueOf(RewardDefinition.get("ATTRACTIONS_BUILT").getCurrentValue())));
		params.add(new BasicNameValuePair("GUESTFLIGHTS", String.valueOf(RewardDefinition.get("GUESTFLIGHTS").getCurrentValue())));
		params.add(new BasicNameValuePair("PASSENGER_FLIGHTS", String.valueOf(RewardDefinition.get("FLIGHTS").getCurrentValue())));
		params.add(new BasicNameValuePair("CARGO_FLIGHTS", String.valueOf(RewardDefinition.get("CARGO_FLIGHTS").getCurrentValue())));
		params.add(new BasicNameValuePair("TRAFFIC_TOWER_UPGRADES", String.valueOf(RewardDefinition.get("TRAFFIC_TOWER_UPGRADES").getCurrentValue())));
		params.add(new BasicNameValuePair("TERIMINAL_UPGRADES", String.valueOf(RewardDefinition.get("TERIMINAL_UPGRADES").getCurrentValue())));
		params.add(new BasicNameValuePair("PASSENGERS_COLLECTED", String
				.valueOf(RewardDefinition.get(
						"PASSENGERS_COLLECTED").getCurrentValue())));
		params.add(new BasicNameValuePair("CASH_COLLECTED", String
				.valueOf(RewardDefinition.get("CASH_COLLECTED")
						.getCurrentValue())));
		params.add(new BasicNameValuePair("FUEL_COLLECTED", String
				.valueOf(RewardDefinition.get("FUEL_COLLECTED")
						.getCurrentValue())));
		params.add(new BasicNameValuePair("TOURISTPOINTS_COLLECTED", String
				.valueOf(RewardDefinition.get(
						"TOURISTPOINTS_COLLECTED")
						.getCurrentValue())));
		params.add(new BasicNameValuePair("MINUTES_PLAYED", String.valueOf(
				RewardDefinition.get("MINUTES_PLAYED")
						.getCurrentValue())));
		params.add(new BasicNameValuePair("SPEEDUP", String.valueOf(
				RewardDefinition.get("SPEEDUP")
						.getCurrentValue())));
		params.add(new BasicNameValuePair("EXPANSIONS", String.valueOf(
				RewardDefinition.get("EXPANSIONS")
						.getCurrentValue())));
		params.add(new BasicNameValuePair("Genuine",
				GameActivity.isGenuine ? "Genuine" : "Pirate"));

		for (NameValuePair temp : params) {
			System.out.println(temp.getName() + ":" + temp.getValue());
		}

		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		try {
			HttpEntity requestEntity = new UrlEncodedFormEntity(params, "UTF-8");
			httpRequest.setEntity(requestEntity);
			System.out.println("执行请求参数项!!!!!!!!");
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			// 获取相应的状态码

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				System.out.println("成功!  获得响应信息!!!!!!");
				String content = EntityUtils.toString(httpResponse
						.getEntity());
				System.out.println("响应信息 content  = " + content);

			} else {
				System.out.println("链接失败！！！！！！！");
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("连接异常！！！！！！！");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
