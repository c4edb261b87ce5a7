/*
 * Builds and shows an offline reward popup. check() counts whole hours since the stored last-exit
 * time. If at least one hour has passed, it fills the static rewardArr from DAILY_REWARDS, scaled
 * by hours, VIP state and level and capped by free storage. Then update() builds the item views
 * and open() shows the single window. The thank-you button pays out every entry of rewardArr,
 * stores a new last-exit time and hides the window, which drops the instance. check() sets
 * isPushDailyReward to true and this class never clears it, so later checks return false.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.Game;
import game.GameState;

import gui.component.Button;
import gui.component.TextStrokeView;

import managers.WindowManager;

import objects.CargoFacility;
import objects.FuelDepot;
import objects.Terminal;

public class DailyReward extends Window {

	private static DailyReward instance;
	/**
	 * Filled by check() before the window is shown. The thank-you handler reads every slot, so all
	 * five must be set before it runs. Its length must match DAILY_REWARDS because check() indexes
	 * both with the same i.
	 */
	private static Reward[] rewardArr = new Reward[5];

	/**
	 * Reward Amounts
	 */
	public static final Reward[] DAILY_REWARDS = {
		new Reward(Type.CASH, 10000), 
		new Reward(Type.PASSENGERS, 100), 
		new Reward(Type.TOURISTPOINTS, 100), 
		new Reward(Type.FUEL, 100), 
		new Reward(Type.CARGO, 100)
	};
	
	/**
	 * Whole hours away, clamped to 4 by check() and read by update() for the message text.
	 */
	static int hoursSinceLastExit = 0;
	public static boolean isPushDailyReward = false;


	private LinearLayout items;
	private TextView title;
	private TextView receivedText;
	private Button thankYou;
	private ImageView vipreward;// 资源礼包 / VIP 入口
	private TextView desc; // 资源礼包文字说明

	public static void open() {
		// A hidden but still-referenced instance is reused by checkInstance instead of being
		// inflated again.
		if (!isOpen()) {
			checkInstance();
			instance.show();
		}
	}



	public static void close() {
		if (instance != null) instance.hide();
	}
	@Override
	public void hide() {
		super.hide();

		// Clearing the reference makes isOpen false and makes the next checkInstance inflate a new
		// window.
		instance = null;
	}


	public static void checkInstance() {
		if (instance == null) {
			instance = new DailyReward();
			instance.inflate();
		}
	}

	public static boolean isOpen() {
		return instance != null && WindowManager.isVisible(DailyReward.class.getName());
	}

	private DailyReward() {
		super(R.layout.daily_rewards, true);
	}

	@Override
	public void getElements() {
		View v = getView();

		items = (LinearLayout) v.findViewById(R.id.daily_reward_items);
		title = (TextView) v.findViewById(R.id.daily_reward_title);
		receivedText = (TextView) v.findViewById(R.id.daily_reward_received_text);
		thankYou = (Button) v.findViewById(R.id.daily_reward_thank_you);
		vipreward = (ImageView) v.findViewById(R.id.daily_vipreward);
		desc = (TextView) v.findViewById(R.id.textView1);
		// A missing viplv2 parses to 0 and keeps the layout's default image and text. Only the
		// value 99 swaps them.
		int vipLv = F.toInt(GameActivity.dcm.getGameStateProperty("viplv2", null), 0);
		if (vipLv == 99) { // viplv2 为 99 时显示资源礼包
			vipreward.setBackgroundResource(R.drawable.daily_resreward);
			desc.setText("首次购买资源礼包，所有资源永久增加3000点上限");
		}
	}

	@Override
	public void addListeners() {
		thankYou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasFocus()) return;

				// Amounts were already scaled and capped in check(), so each one is added as it
				// is.
				for(int i = 0; i < rewardArr.length; i++){
					if (rewardArr[i].type == Type.CASH){
						GameState.addCash(rewardArr[i].amount, false);
					}
					else if (rewardArr[i].type == Type.PASSENGERS){
						GameState.addPassengers(rewardArr[i].amount);
					}
					else if (rewardArr[i].type == Type.TOURISTPOINTS){
						GameState.addTouristPoints(rewardArr[i].amount);
					}
					else if (rewardArr[i].type == Type.FUEL){
						GameState.addFuel(rewardArr[i].amount);
					}
					else if (rewardArr[i].type == Type.CARGO){
						GameState.addCargo(rewardArr[i].amount);
					}
				}

				// Writing the current time restarts the hour count, so the next check() measures
				// from the moment the reward was claimed.
				GameActivity.dcm.setGameStateProperty("datetimeOfLastExit", F.getYYYYMMDDHHSS());

				hide();
			}
		});

		// 资源礼包跳转
		vipreward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the thank-you button, this one also needs GameActivity.isUiOpen1 to be
				// set.
				if (!hasFocus() || !GameActivity.isUiOpen1) return;
				int vipLv = F.toInt(GameActivity.dcm.getGameStateProperty("viplv2", null), 0);
				if (vipLv == 99) { // viplv2 为 99 时打开资源礼包
					LiBao.open(6);

				} else {
					Vip.open(0,  6);
				}
			}
		});
	}

	/**
	 * Checks if it has been at least 1 hour since the last play.
	 * If more than 4 hours, counts max 4 hours.
	 * @return true if DailyReward should be opened
	 */
	public static boolean check() {
		// Skipped while the window is showing or after a reward has already been pushed.
		if (!isOpen() && !isPushDailyReward) {
			// A missing timestamp gives 0, which leaves hoursSinceLastExit at 0, so no reward is
			// prepared.
			long dateTime = F.toLong(GameActivity.dcm.getGameStateProperty("datetimeOfLastExit"), 0); 
			hoursSinceLastExit = 0;
			// The seconds difference is cast to int and divided by 3600 with truncation: 5400
			// seconds gives 1 hour, 3599 gives 0.
			if (dateTime > 0)
				hoursSinceLastExit = (int) F.getSecondsDiff(dateTime, F.getYYYYMMDDHHSS()) / 60 / 60;

			if (hoursSinceLastExit >= 1) {
				if (hoursSinceLastExit > 4) hoursSinceLastExit = 4; // Don't go over 4 hours
				int extravalue = GameState.getVipState();
				// VIP state adds at most two bonus steps.
				if (extravalue > 2) extravalue = 2;
				for(int i = 0; i < rewardArr.length; i++){
					// Each slot gets a new Reward copied from DAILY_REWARDS, so the constant table
					// is never changed.
					rewardArr[i] = new Reward(DAILY_REWARDS[i].type, DAILY_REWARDS[i].amount);

					if (rewardArr[i].type == Type.CASH){
						// Cash has no cap. For example, with level 20, VIP 1 and 3 hours: (10000 +
						// 5000 + 2000) * 3 = 51000.
						rewardArr[i].amount = (DAILY_REWARDS[i].amount + (extravalue*5000 + GameState.getLevel() * 100)) * hoursSinceLastExit;
					}
					else if (rewardArr[i].type == Type.PASSENGERS){
						rewardArr[i].amount = (DAILY_REWARDS[i].amount + (extravalue*50 + GameState.getLevel() * 3)) * hoursSinceLastExit;
						// Caps the reward to the free space. With a max of 1000, 900 held and 400
						// computed, the amount becomes 100. If storage is full or over, it becomes
						// 0.
						if (GameState.getPassengers() + rewardArr[i].amount > Terminal.getMaxPassengers()) {
							int spaceLeft = (int)(Terminal.getMaxPassengers() - GameState.getPassengers());
							if (spaceLeft > 0) {
								rewardArr[i].amount = spaceLeft;
							} else {
								rewardArr[i].amount = 0;
							}
						}
					}
					else if (rewardArr[i].type == Type.TOURISTPOINTS){
						rewardArr[i].amount = (DAILY_REWARDS[i].amount + (extravalue*50 + GameState.getLevel() * 3)) * hoursSinceLastExit;
						// Tourist points are capped against the terminal's passenger maximum, not
						// a separate limit.
						if (GameState.getTouristPoints() + rewardArr[i].amount > Terminal.getMaxPassengers()) {
							int spaceLeft = (int)(Terminal.getMaxPassengers() - GameState.getTouristPoints());
							if (spaceLeft > 0) {
								rewardArr[i].amount = spaceLeft;
							} else {
								rewardArr[i].amount = 0;
							}
						}
					}
					else if (rewardArr[i].type == Type.FUEL){
						rewardArr[i].amount = (DAILY_REWARDS[i].amount + (extravalue*50 + GameState.getLevel() * 5)) * hoursSinceLastExit;
						if (GameState.getAmountFuel() + rewardArr[i].amount > FuelDepot.getMaxFuel()) {
							int spaceLeft = (int)(FuelDepot.getMaxFuel() - GameState.getAmountFuel());
							if (spaceLeft > 0) {
								rewardArr[i].amount = spaceLeft;
							} else {
								rewardArr[i].amount = 0;
							}
						}
					}
					else if (rewardArr[i].type == Type.CARGO){
						rewardArr[i].amount = (DAILY_REWARDS[i].amount + (extravalue*50 + GameState.getLevel() * 3)) * hoursSinceLastExit;
						if (GameState.getAmountCargo() + rewardArr[i].amount > CargoFacility.getMaxCargoStorage()) {
							int spaceLeft = (int)(CargoFacility.getMaxCargoStorage() - GameState.getAmountCargo());
							if (spaceLeft > 0) {
								rewardArr[i].amount = spaceLeft;
							} else {
								rewardArr[i].amount = 0;
							}
						}
					}

				}
				// update() runs before open() because it only fills views while the window is not
				// visible.
				update();
				open();
				isPushDailyReward = true;
				return true; // Opened
			}
		}
		return false; // Not opened
	}

	public static void update() {
		if (!isOpen()) {
			checkInstance();

			instance.items.removeAllViews();
			// The loop stops at index 4 below level 10, so the fifth entry (cargo) is not shown to
			// those players.
			for(int i = 0; i < DAILY_REWARDS.length && !(i == 4 && GameState.getLevel() < 10); i++)
				instance.items.addView(getView(rewardArr[i]));

			instance.title.setText("离线登录奖励");
			instance.receivedText.setText("你已离开"+(hoursSinceLastExit > 4 ? "超过4小时" : hoursSinceLastExit + "小时")+"，秘书帮你收集了以下资源：");
         

		}
	}

	public static View getView(Reward reward) {
		View layout = Game.instance.inflate(R.layout.daily_reward_item);

		ImageView image = (ImageView) layout.findViewById(R.id.item_currency_image);
		TextStrokeView value = (TextStrokeView) layout.findViewById(R.id.item_currency_value); 

		Window.setCustomFontToAllTextViews(layout);

		// Values below 10000 are shown as plain digits. Larger ones go through F.numberFormat.
		value.setText(reward.amount < 10000? String.valueOf(reward.amount): F.numberFormat(reward.amount, false));
		image.setImageResource(reward.getImageResourceId());

		return layout;
	}

	static class Reward {

		private int amount;
		private Type type;

		public Reward(Type type, int amount) {
			this.type = type;
			this.amount = amount;
		}

		public int getImageResourceId() {
			if (type == Type.TOURISTPOINTS) return R.drawable.tourist;
			if (type == Type.PASSENGERS) return R.drawable.passengers;
			if (type == Type.FUEL) return R.drawable.fuel;
			if (type == Type.CASH) return R.drawable.cash;
			if (type == Type.CARGO) return R.drawable.cargo;
			// An unmatched type falls back to a transparent image.
			return R.drawable.transparent;
		}
	}

	public enum Type {
		CARGO,
		CASH,
		FUEL,
		PASSENGERS,
		TOURISTPOINTS
	}

}
