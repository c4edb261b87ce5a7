/*
 * Shows the level-reached screen: it credits the level's cash and diamonds, lists up to two
 * objects unlocked at that level, and offers one of three purchase actions. Level ids can be
 * queued with add and are opened one at a time by check, but only while no other window is
 * visible. open stores the id on the single static instance, then calls update, which fills the
 * views found in getElements and credits the rewards. hide clears the instance, so each later open
 * builds a new screen and picks the purchase action again.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldarix.ciabasis.R;

import common.F;

import definitions.LevelDefinition;
import definitions.ObjectDefinition;

import engine.GameActivity;

import game.Game;
import game.GameState;
import game.Sfx;

import gui.component.Button;

import java.util.ArrayList;

import managers.ObjectManager;
import managers.WindowManager;

/**
 * The screen announcing a new level reached by the user.
 */
public class LevelUp extends Window {

	private static LevelUp instance;
	
	private View buildings,diamondsBonus;
	private Button close,get;
	private TextView level,earning,object1name,object2name,diamondsBonusAmount;
	private ImageView object1preview,object2preview;
	
	private int levelId;
	/**
	 * Set at the end of update; both buttons ignore clicks until 1500 ms after this time.
	 */
	private long lastShowed = 0;
	/**
	 * FIFO queue shared by all instances; duplicates are kept and each entry opens the screen
	 * once.
	 */
	private static ArrayList<Integer> list = new ArrayList<Integer>();
	
	/**
	 * Selects the get button's action: 0 for membership, 1 for resources, 2 for diamonds.
	 */
	private int openType = 0;
	
	private LevelUp() {
		super(R.layout.levelup,true);
	}
	
	/**
	 * Creates the screen for the level that was reached.
	 */
	public static void open(int levelId) {
		// A call made while the screen is already visible is dropped rather than queued.
		if(!isOpen()) {
			checkInstance();
			instance.levelId = levelId;
			instance.update();
			instance.show();
			// Guide message by level: 1–2 first text, 3–5 second, 6 third, 7–9 none, 10 and up the
			// ranking prompt; e.g. level 8 shows no guide.
			if(levelId<=2){
				CiaGuide.show(Game.Character.SARAH, R.drawable.xp, GameActivity.instance.getResources().getString(R.string.guide_level_up_1));
			} else if(levelId<=5){
				CiaGuide.show(Game.Character.SARAH, R.drawable.xp, GameActivity.instance.getResources().getString(R.string.guide_level_up_2));
			} else if(levelId==6){
				CiaGuide.show(Game.Character.SARAH, R.drawable.xp, GameActivity.instance.getResources().getString(R.string.guide_level_up_3));
			} else if(levelId>=10){
				CiaGuide.show(Game.Character.SARAH, R.drawable.xp, "太棒了！点击排行榜，看看您的世界排名吧！");
			}
			SaleNotification.recheck();
		}
	}
	
	/**
	 * Closes the screen if it exists.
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
		// Clearing instance makes isOpen false and forces the next open to build and inflate a new
		// screen.
		CiaGuide.close();
		super.hide();
		instance = null;
	}
	
	/**
	 * Creates and inflates the screen if needed.
	 */
	public static void checkInstance() {
		if(instance==null) {
			instance = new LevelUp();
			instance.inflate();
		}
	}
	
	/**
	 * Whether the screen is currently visible.
	 */
	public static boolean isOpen() {
		return instance != null && WindowManager.isVisible(LevelUp.class.getName());
	}
	
	/*
	 * (non-Javadoc)
	 * @see gui.Window#getElements()
	 */
	public void getElements() {
		View view = getView();
		
		close = (Button)view.findViewById(R.id.close_message);
		
		
		get = (Button)view.findViewById(R.id.get);
		if(GameActivity.isDisPlayPrice){
			get.setText("成为会员");
		}else{
			get.setText("成为会员");
		}
		
		// Reset on every inflate; only players with a VIP state above 1 can get action 1 or 2,
		// picked by whether the random value exceeds 50.
		openType = 0;
		if(GameActivity.game.getVipState() > 1){
			if(F.getRandom(0, 100) > 50){
				openType = 1;
				if(GameActivity.isDisPlayPrice){
					get.setText("获得资源");
				}else{
					get.setText("获得资源");
				}
			}else{
				openType = 2;
				if(GameActivity.isDisPlayPrice){
					get.setText("获得钻石");
				}else{
					get.setText("获得钻石");
				}
			}
		}
		
		level = (TextView)view.findViewById(R.id.level);
		earning = (TextView)view.findViewById(R.id.earning);
		object1name = (TextView)view.findViewById(R.id.building1_name);
		object1preview = (ImageView)view.findViewById(R.id.building1_preview);
		object2name = (TextView)view.findViewById(R.id.building2_name);
		object2preview = (ImageView)view.findViewById(R.id.building2_preview);
		buildings = view.findViewById(R.id.buildings);
		diamondsBonus = view.findViewById(R.id.diamonds_bonus);
		diamondsBonusAmount = (TextView)view.findViewById(R.id.diamonds_amount);
	}

	/*
	 * (non-Javadoc)
	 * @see gui.Window#addListeners()
	 */
	public void addListeners() {
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires focus and at least 1.5 s since update, so a tap carried over from
				// gameplay can't dismiss the screen right away.
				if (hasFocus() && System.currentTimeMillis()-lastShowed>1500) {
					hide();
				}
			}
		});
		get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus() && System.currentTimeMillis()-lastShowed>1500) {
					// Each action checks isUiOpen1: when it is false, payment starts with an index
					// that depends on network availability; when it is true, the matching panel
					// opens instead.
					if(openType == 0){
						if(!GameActivity.isUiOpen1){
							if(GameActivity.isNetAvailable(GameActivity.instance)){
								GameActivity.payIndex(6, 9);
							}
							else{
								GameActivity.payIndex(9, 9);
							}
							Toast.makeText(GameActivity.instance, "建造加速，自动收获，超值会员礼包，便利功能大集合！", 10000).show();
						}else{
							Vip.open(2, 9);
						}
					}
					else if(openType == 1){
						if(!GameActivity.isUiOpen1){
							if(GameActivity.isNetAvailable(GameActivity.instance)){
								GameActivity.payIndex(7, 10);
								Toast.makeText(GameActivity.instance, "各项资源立刻+3000！首次购买，所有资源上限额外+3000！", 10000).show();
							}
							else{
								GameActivity.payIndex(8, 10);
								Toast.makeText(GameActivity.instance, "各项资源立刻+600！首次购买，所有资源上限额外+600！", 10000).show();
							}
						}else{
							LiBao.open(10);
						}
					}else if(openType == 2){
						if(!GameActivity.isUiOpen1){
							if(GameActivity.isNetAvailable(GameActivity.instance)){
								GameActivity.payIndex(4, 5);
								Toast.makeText(GameActivity.instance, "立刻获得600钻石，双倍返利！", 10000).show();
							}
							else{
								GameActivity.payIndex(3, 5);
								Toast.makeText(GameActivity.instance, "立刻获得230钻石，双倍返利！", 10000).show();
							}
						}else{
							Vip.open(4, 5);
						}
					}
					// The screen closes after any purchase action, whichever branch ran.
					hide();
				}
			}
		});
	}
	
	/**
	 * Updates the screen.
	 */
	public void update() {
		// find out all buildings user can unlock at this level
		ArrayList<String> keys = ObjectDefinition.getKeysWithPropertyName("unlockLevel");
		// Definition that supplies this level's cash and diamond rewards.
		LevelDefinition def = new LevelDefinition(levelId);
		String cash = GameActivity.instance.getResources().getString(R.string.cash);
		String diamonds = GameActivity.instance.getResources().getString(R.string.diamonds);
		ArrayList<String> unlockKeys = new ArrayList<String>();
		ArrayList<String> unlockNames = new ArrayList<String>();
		int len = keys.size();
		for (int i=0; i<len; i++) {
			// An object is listed only if its unlockLevel equals this level and the manager
			// reports it as a destination or as existing.
			if (F.toInt(ObjectDefinition.getProperty(keys.get(i),"unlockLevel"),0)==levelId &&
				(ObjectManager.isDestination(keys.get(i)) || ObjectManager.exists(keys.get(i)))) {
				unlockKeys.add(keys.get(i));
				unlockNames.add(ObjectDefinition.getProperty(keys.get(i),"name"));
			}
		}
		
		// earned
		long amountCash = def.getCash();
		long amountDiamonds = def.getDiamonds();
		// when nothing is unlocked, give at least 100 diamonds
		if ((unlockKeys==null || unlockKeys.size()==0) && amountDiamonds<=100) {
			amountDiamonds = 100;
		}
		
		// Stays empty when the cash reward is 0, so the earning text is formatted with an empty
		// prize.
		String prize = "";
		if (amountCash>0) {
			prize += F.numberFormat(amountCash,false)+" "+cash;
		}
		
		if (amountDiamonds>0) {
			diamondsBonus.setVisibility(View.VISIBLE);
			diamondsBonusAmount.setText(F.numberFormat(amountDiamonds,false)+" "+diamonds+"!");
		} else {
			diamondsBonus.setVisibility(View.GONE);
		}
		
		// populate labels
		level.setText(GameActivity.instance.getResources().getString(R.string.you_have_reached_level,levelId));
		earning.setText(GameActivity.instance.getResources().getString(R.string.you_have_received,prize));
		if (unlockKeys==null || unlockKeys.size()==0) {
			// no unlocked buildings
			buildings.setVisibility(View.GONE);
		} else {
			// Only the first two unlocked objects are shown; any further matches are not
			// displayed.
			if (unlockKeys.get(0)!=null && !unlockKeys.get(0).equals("")) {
				setDirtyBitmap(object1preview, ObjectManager.getPreviewBitmap(unlockKeys.get(0)));
				object1name.setText(unlockNames.get(0));
			}
			if ((unlockKeys.size()>1) && unlockKeys.get(1)!=null && !unlockKeys.get(1).equals("")) {
				object2preview.setVisibility(View.VISIBLE);
				object2name.setVisibility(View.VISIBLE);
				setDirtyBitmap(object2preview, ObjectManager.getPreviewBitmap(unlockKeys.get(1)));
				object2name.setText(unlockNames.get(1));
			} else {
				object2preview.setVisibility(View.GONE);
				object2name.setVisibility(View.GONE);
			}
		}
		
		Game.keepAlive();
		
		Sfx.applause();
		
		// Rewards are credited here, so each call to update pays the level again; open calls it
		// once per opening.
		GameState.addCash(amountCash,false);
		GameState.addDiamonds(amountDiamonds);
		
		lastShowed = System.currentTimeMillis();
		
		// track
		Game.trackLevelUpEvent(levelId,Game.getTotalMinutesPlayedStatic());
		
		MaxedOut.recheck();
		
	}
	
	/**
	 * Adds to queue.
	 */
	public static void add(Integer levelId) {
		list.add(levelId);
	}
	
	/**
	 * Checks queue.
	 */
	public static boolean check() {
		boolean result = false;
		// Waits while any window is shown; returns true only when a queued level was opened.
		if (list.size()!=0 && !WindowManager.isAnyWindowVisible()) {
			open(list.remove(0));
			result = true;
		}
		return result;
	}
	
}
