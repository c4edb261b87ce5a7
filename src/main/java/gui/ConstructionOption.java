/*
 * Shows a single construction dialog for the object named by a key, in one of two modes: ordinary
 * building paid with the object's own costs, or immediate building paid with a diamond total
 * computed when the view elements are bound. open stores the key and mode in static fields,
 * creates the window only when none exists, fills in its preview, texts and lock icon, and shows
 * it. hide discards the instance and the key, so the next open starts fresh. The confirm button
 * checks medals, limits and funds in a fixed order and stops at the first shortfall, otherwise it
 * adds the object in dragging state and closes every window so the object can be placed.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import data.DataCollection;

import definitions.ObjectDefinition;

import engine.GameActivity;

import game.Game;
import game.GameState;

import gui.component.Button;

import managers.ExchangeManager;
import managers.ObjectManager;
import managers.WindowManager;

import objects.Hangar;
import objects.StaticUnit;
import objects.TrafficTower;

import vehicles.OwnAirplane;

public class ConstructionOption extends Window{
	
	/**
	 * Key of the object on offer; null whenever no dialog is open, because hide clears it.
	 */
	private static String activeKey;
	private static ConstructionOption instance;
	private ImageView preview;
	private TextView title;
	private TextView properties;
	private Button ok;
	private Button cancel;
	private ImageView lock;
	
	//打开方式:0为普通建造,1为花费钻石立即建造
	public static int openType = 0;
	private TextView unLockBuyDesc;
	public long Num = 0;//立即建造所需的总钻石数
	public long price = 0;//立即建造额外花费的钻石数
	
	private ConstructionOption() {
		super(R.layout.construction_option_menu, false);
	}
	
	public static void open(String key, int type) {
		// A call while the dialog is already open and visible is ignored, so the first key and
		// mode stay in effect.
		if (!isOpen()) {
			// Mode and key are stored before the instance is created and updated, because
			// getElements and update read them.
			openType = type;
			activeKey = key;
			checkInstance();
			instance.update();
			instance.show();
		}
	}
	
	public static void close() {
		if (instance != null) {
			instance.hide();
		}
	}
	
	@Override
	public void hide() {
		super.hide();
		// Dropping the instance makes the next open build and inflate a new window, so the button
		// text and price are worked out again for the new mode and key.
		instance = null;
		activeKey = null;
	}
	
	public static void checkInstance() {
		if (instance == null) {
			instance = new ConstructionOption();
			instance.inflate();
		}
	}
	
	public static boolean isOpen() {
		// Needs both a live instance and WindowManager reporting the window as visible.
		return (instance != null && WindowManager.isVisible(ConstructionOption.class.getName()));
	}

	@Override
	public void getElements() {
		View view = getView();
		lock = (ImageView) view.findViewById(R.id.building_lock);
		preview = (ImageView) view.findViewById(R.id.building_image);
		title = (TextView) view.findViewById(R.id.building_name);
		properties = (TextView) view.findViewById(R.id.building_details);
		ok = (Button) view.findViewById(R.id.button_ok);
		cancel = (Button) view.findViewById(R.id.button_cancel);
		unLockBuyDesc = (TextView) view.findViewById(R.id.unlockBuyDesc);
		// Any mode other than 0 or 1 leaves the button text and the description as the layout
		// defines them.
		if(openType == 0){
			ok.setText("建造");
			unLockBuyDesc.setVisibility(View.GONE);
		}else if(openType == 1){
			ok.setText("立即建造");
			unLockBuyDesc.setVisibility(View.VISIBLE);
			long baseDiamonds = 0;
			long constructionCash = F.toLong(ObjectDefinition.getProperty(activeKey, "constructionCash"),0);
			long constructionDiamonds = F.toLong(ObjectDefinition.getProperty(activeKey, "constructionDiamonds"),0);
			// Past the facility limit the cash price is dropped, and the diamond price comes from
			// ObjectManager instead.
			if(ObjectManager.maximumFacilitiesReached(activeKey)){
				constructionCash = 0;
				constructionDiamonds = ObjectManager.getDiamondsCostWhenMaximumReached(activeKey);
			}
			// A diamond price wins over a cash price, and a cash price is converted into diamonds;
			// with neither price, baseDiamonds stays 0.
			if(constructionDiamonds > 0){
				baseDiamonds = constructionDiamonds;
			}else if(constructionCash > 0){
				baseDiamonds = ExchangeManager.exchangeValue(ExchangeManager.Input.CASH, constructionCash, ExchangeManager.Output.DIAMONDS);
			}
			long unlockLevel = F.toLong(ObjectDefinition.getProperty(activeKey, "unlockLevel"),0);
			// Levels still missing before the unlock level; zero once the player has reached it.
			long missingLevels = Math.max(0, unlockLevel - GameState.getLevel());
			// Integer division throughout. Example: baseDiamonds = 100 and missingLevels = 5 give
			// (50 + 100 + 20 + 20) / 2 = 95 extra diamonds, so Num = 195.
			price = (10*missingLevels+baseDiamonds + missingLevels/2*10 + missingLevels/5*20)/2;
			// Num is what immediate mode charges and compares with the player's diamonds; for
			// example, baseDiamonds = 100 with no missing levels gives price 50 and Num 150.
			Num = price+baseDiamonds;
			unLockBuyDesc.setText("额外花费"+price + "钻石即可立即建造");
		}
	}

	@Override
	public void addListeners() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored while another window has the focus.
				if (hasFocus()) {
					hide();
					
				}
			}
		});
		
	}
	
	private void update() {
		// A null or empty key leaves the views unfilled and the confirm button without a listener.
		if (activeKey != null && !activeKey.equals("")) {
			String name = ObjectDefinition.getProperty(activeKey, "name");
			instance.title.setText(name);
			instance.properties.setText(ObjectManager.getConstructionDetails(activeKey));
			// A locked object shows the lock icon over a grayscale preview.
			if (ObjectManager.isLocked(activeKey)) {
				instance.lock.setVisibility(View.VISIBLE);
				instance.setDirtyBitmap(preview, ObjectManager.getGrayPreviewBitmap(activeKey));
			} else {
				instance.lock.setVisibility(View.GONE);
				instance.setDirtyBitmap(preview, ObjectManager.getPreviewBitmap(activeKey));
			}
			instance.ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (WindowManager.hasFocus(ConstructionOption.class.getName())) {
						StaticUnit previousObject = GameState.getDraggingObject();
						// An object already being dragged for placement is removed first, so only
						// the new one remains.
						if (previousObject != null) {
							GameState.removeUnit(previousObject);
						}
						// An airplane is no island unit (getObject has none): it goes into a hangar.
						if (ObjectManager.isAirplane(activeKey)) {
							// All windows close only when the purchase succeeds; otherwise the
							// dialog stays open.
							if (OwnAirplane.buy(activeKey)) WindowManager.closeAll();
							return;
						}
						DataCollection.Record record = new DataCollection.Record();
						record.setValue("key", activeKey);
						// The new object is built in dragging state from a record holding only its
						// key, and it is not part of the game state until addUnit.
						StaticUnit object = ObjectManager.getObject(StaticUnit.STATE_DRAGGING, record);
						
						int bronzeMedals = ObjectManager.bronzeMedalsNeededToBuild(activeKey);
						int silverMedals = ObjectManager.silverMedalsNeededToBuild(activeKey);
						int goldMedals = ObjectManager.goldMedalsNeededToBuild(activeKey);
						
						if(openType == 0){
							// The checks run in this order and only the first one that fails
							// reports; every failure path releases the dragged object. Example:
							// needing 3 bronze medals while holding 1 shows a shortfall of 2.
							if (bronzeMedals > 0 && bronzeMedals > GameState.getAmountBronzeMedals()) {
								Tutorial.showSimple(Game.Character.SARAH, 
										GameActivity.instance.getResources().getString(R.string.not_enough_bronze_stars), 
										GameActivity.instance.getResources().getString(R.string.not_enough_bronze_stars_how_to_receive, (bronzeMedals - GameState.getAmountBronzeMedals()), 5));
								GameState.releaseDraggedObjects();
								
							} else if (silverMedals > 0 && silverMedals > GameState.getAmountSilverMedals()) {
								Tutorial.showSimple(Game.Character.SARAH, 
										GameActivity.instance.getResources().getString(R.string.not_enough_silver_stars), 
										GameActivity.instance.getResources().getString(R.string.not_enough_silver_stars_how_to_receive, (silverMedals - GameState.getAmountSilverMedals()), 15));
								GameState.releaseDraggedObjects();
								
							} else if (goldMedals > 0 && goldMedals > GameState.getAmountGoldMedals()) {
								Tutorial.showSimple(Game.Character.SARAH, 
										GameActivity.instance.getResources().getString(R.string.not_enough_gold_stars), 
										GameActivity.instance.getResources().getString(R.string.not_enough_gold_stars_how_to_receive, (goldMedals - GameState.getAmountGoldMedals()), 30));
								GameState.releaseDraggedObjects();
								
							} else if (ObjectManager.isLocked(activeKey)) {
								ErrorMessage.show(GameActivity.instance.getResources().getString(R.string.will_be_unlocked_at, object.getUnlockLevel()));
								GameState.releaseDraggedObjects();
								
							}  else if(activeKey.startsWith("hangar") && (TrafficTower.get() == null || GameState.countFacilities(Hangar.class) >= TrafficTower.get().getMaxHangars())) {
								if (TrafficTower.get() != null && !TrafficTower.get().isUpgradeAvailable()){
									ErrorMessage.show(GameActivity.instance.getResources().getString(R.string.cant_build_more_hangars));
								} else {
									ErrorMessage.show(GameActivity.instance.getResources().getString(R.string.need_to_upgrade_traffic_tower_to_build_more_hangars));
								}
								GameState.releaseDraggedObjects();
								
							} else if (object.getConstructionDiamonds() > 0 && (object.getConstructionDiamonds() > GameState.getAmountDiamonds())) {
								// The bank window opens with the missing number of diamonds.
								GoToBank.open(object.getConstructionDiamonds() - GameState.getAmountDiamonds());
								GameState.releaseDraggedObjects();
								
							} else if (object.getConstructionGold() > 0 && (object.getConstructionGold() > GameActivity.game.getAmountGold())) {
								// Gold (the price past a facility limit) is paid in diamonds.
								GoToBank.open(object.getConstructionGold() - GameActivity.game.getAmountGold());
								GameState.releaseDraggedObjects();
								
							} else if (object.getConstructionCash() > 0 && (object.getConstructionCash() > GameState.getAmountCash())) {
								// Missing cash opens the exchange window for the difference.
								Exchange.show(Exchange.Currency.CASH, object.getConstructionCash() - GameState.getAmountCash());
								GameState.releaseDraggedObjects();
								
							} else {
								// Everything is affordable: the object is added at the spot
								// findSuitableBuildSpot picks, the HUD switches to confirm icons,
								// and all windows close so the player can drag it into place.
								GameState.addUnit(object);
								object.findSuitableBuildSpot();
								
								Game.hud.hideActionIcons();
								Game.hud.showConfirmIcons(true);
								
								hide();
								WindowManager.closeAll();
								CiaGuide.show(Game.Character.ALEX, GameActivity.instance.getResources().getString(R.string.guide_building_drag_to_empty_space), false);
							}
						}else if(openType == 1){
							// Immediate mode repeats the medal and hangar checks, but skips the
							// lock check and the separate cost checks; only Num, the diamond
							// total, is compared with the player's diamonds.
							if (bronzeMedals > 0 && bronzeMedals > GameState.getAmountBronzeMedals()) {
								Tutorial.showSimple(Game.Character.SARAH, 
										GameActivity.instance.getResources().getString(R.string.not_enough_bronze_stars), 
										GameActivity.instance.getResources().getString(R.string.not_enough_bronze_stars_how_to_receive, (bronzeMedals - GameState.getAmountBronzeMedals()), 5));
								GameState.releaseDraggedObjects();
								
							} else if (silverMedals > 0 && silverMedals > GameState.getAmountSilverMedals()) {
								Tutorial.showSimple(Game.Character.SARAH, 
										GameActivity.instance.getResources().getString(R.string.not_enough_silver_stars), 
										GameActivity.instance.getResources().getString(R.string.not_enough_silver_stars_how_to_receive, (silverMedals - GameState.getAmountSilverMedals()), 15));
								GameState.releaseDraggedObjects();
								
							} else if (goldMedals > 0 && goldMedals > GameState.getAmountGoldMedals()) {
								Tutorial.showSimple(Game.Character.SARAH, 
										GameActivity.instance.getResources().getString(R.string.not_enough_gold_stars), 
										GameActivity.instance.getResources().getString(R.string.not_enough_gold_stars_how_to_receive, (goldMedals - GameState.getAmountGoldMedals()), 30));
								GameState.releaseDraggedObjects();
								
							}  else if(activeKey.startsWith("hangar") && (TrafficTower.get() == null || GameState.countFacilities(Hangar.class) >= TrafficTower.get().getMaxHangars())) {
								if (TrafficTower.get() != null && !TrafficTower.get().isUpgradeAvailable()){
									ErrorMessage.show(GameActivity.instance.getResources().getString(R.string.cant_build_more_hangars));
								} else {
									ErrorMessage.show(GameActivity.instance.getResources().getString(R.string.need_to_upgrade_traffic_tower_to_build_more_hangars));
								}
								GameState.releaseDraggedObjects();
								
							} else if (Num > 0 && (Num > GameState.getAmountDiamonds())) {
								GoToBank.open(Num - GameState.getAmountDiamonds());
								GameState.releaseDraggedObjects();
								
							} else {
								try {
									// isUnLockBuild receives the diamond total before the object
									// is added. An exception from any step here is printed, and
									// the steps after it are not run.
									object.isUnLockBuild(true,Num);
									GameState.addUnit(object);
									object.findSuitableBuildSpot();
									
									Game.hud.hideActionIcons();
									Game.hud.showConfirmIcons(true);
									
									hide();
									WindowManager.closeAll();
									CiaGuide.show(Game.Character.ALEX, GameActivity.instance.getResources().getString(R.string.guide_building_drag_to_empty_space), false);
								}catch(Exception e) {
									System.out.println("e = "+e.toString());
								}
							}
						
						}
						
					}
				}
			});
		}
	}
	
	public static String getActiveKey() {
		// Null when no dialog is open.
		return activeKey;
	}
	
}
