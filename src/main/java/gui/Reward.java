package gui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import common.F;

import engine.GameActivity;
import engine.IsometricGame;

import interfaces.RewardDefinition;

import java.util.ArrayList;

import managers.WindowManager;

/**
 * A window that shows a received reward.
 */
public class Reward extends Window{

	/** An instance of the {@link Reward}. */
	private static Reward instance;
	
	/** The reward that is going to be shown. */
	private RewardConfig reward;
	
	private TextView title;
	
	private ImageView image;
	
	private ImageView ribbon;
	private TextView close;
	private TextView get;
	private TextView rank;
	
	private ImageView currency1Image;
	private ImageView currency2Image;
	private ImageView currency3Image;
	
	private TextView currency1Value;
	private TextView currency2Value;
	private TextView currency3Value;
	
	/** A timestamp of the last time this window was showed. */
	private static long lastShowed = 0;
	
	/** A queue of rewards to show. */
	private static ArrayList<RewardConfig> rewards = new ArrayList<RewardConfig>();
	
	private int openType = 0;
	
	/**
	 * Create the window.
	 */
	private Reward(){
		super(GameActivity.getLayoutResourceID("reward"), false);
	}
	
	/**
	 * Show the window.
	 */
	public static void show(RewardConfig reward){
		// A reward passed in while the window is open is dropped rather than queued. check()
		// avoids this by requiring that no window is visible.
		if(isOpen()){
			return; // reject if already open
		}
		
		// create instance
		checkInstance();
		
		// update the reward
		instance.reward = reward;
		instance.update();
		
		// invoke a show
		instance.show();
	}
	
	/**
	 * hide the window.
	 */
	public static void close(){
		if(instance != null){
			instance.hide();
		}
	}

	@Override
	public void hide(){
		super.hide();
		
		// onHide() runs only when the reward and its definition are still set. It runs after the
		// window is hidden.
		if(reward != null && reward.def != null){
			reward.def.onHide();
		}
		// Clearing the static instance means the next show() inflates a new window, and with it a
		// new openType draw.
		reward = null;
		instance = null; // no longer exists
	}

	// -----------------------------------[STATIC METHODS]-----------------------------------
	
	public static void checkInstance(){
		if(instance == null){
			instance = new Reward();
			instance.inflate();
		}
	}
	
	/**
	 * Check whether the window is open.
	 */
	public static boolean isOpen(){
		// The window counts as open only when an instance exists and WindowManager also reports it
		// visible.
		return instance != null && WindowManager.isVisible(Reward.class.getName());
	}

	@Override
	public void getElements(){
		View view = this.getView();
		
		// get references to elements
		currency1Image = (ImageView) GameActivity.instance.findViewByName(view, "reward_currency1_image");
		currency2Image = (ImageView) GameActivity.instance.findViewByName(view, "reward_currency2_image");
		currency3Image = (ImageView) GameActivity.instance.findViewByName(view, "reward_currency3_image");
		currency1Value = (TextView) GameActivity.instance.findViewByName(view, "reward_currency1_amount");
		currency2Value = (TextView) GameActivity.instance.findViewByName(view, "reward_currency2_amount");
		currency3Value = (TextView) GameActivity.instance.findViewByName(view, "reward_currency3_amount");
		
		image = (ImageView) GameActivity.instance.findViewByName(view, "reward_image");
		ribbon = (ImageView) GameActivity.instance.findViewByName(view, "reward_ribbon");
		close = (TextView) GameActivity.instance.findViewByName(view, "reward_close");
		get = (TextView) GameActivity.instance.findViewByName(view, "reward_get");

		if(GameActivity.isDisPlayPrice) {
			get.setText("成为会员");
		} else {
			get.setText("成为会员");
		}

		// VIP players get a random resource or diamond offer instead
		openType = 0;
		// VIP state above 1 swaps the default offer for a coin flip between two others.
		// F.getRandom(0,100) > 50 picks openType 1 and anything else picks 2. Reading the exact
		// split depends on whether F.getRandom includes its upper bound.
		if(GameActivity.game.getVipState()>1){
		    if(F.getRandom(0,100)>50) {
				openType = 1;
				if (GameActivity.isDisPlayPrice) {
					get.setText("获得资源");
				} else {
					get.setText("获得资源");
				}
			}else{
				openType = 2;
				if (GameActivity.isDisPlayPrice) {
					get.setText("获得钻石");
				} else {
					get.setText("获得钻石");
				}
			}
		}

		
		title = (TextView) GameActivity.instance.findViewByName(view, "reward_title");
	}
	
	@Override
	public void addListeners(){
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// only register click if window is open
				if(System.currentTimeMillis()-lastShowed > 800 && hasFocus()){
					hide();
				}
			}	
		});
		
		get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// only register click if window is open
				if(System.currentTimeMillis()-lastShowed > 800 && hasFocus()){

					// openType selects which purchase the button starts. isUiOpen1 chooses between
					// a direct payIndex call and a push through the hud.
					if(openType==0) {
						// 会员礼包
						if(!GameActivity.isUiOpen1) {
							GameActivity.payIndex(6,8);
							Toast.makeText(GameActivity.instance,"建造加速，自动收获，超值会员礼包，便利功能大集合！",10000).show();
						} else {
							// 会员礼包
							GameActivity.hud.pushLibao(2,8);
						}
					} else if (openType==1) {
						if(!GameActivity.isUiOpen1) {
							GameActivity.payIndex(7,9);
							Toast.makeText(GameActivity.instance,"各项资源立刻+3000！首次购买，所有资源上限额外+3000！",10000).show();
						} else {
							GameActivity.hud.pushLibao(50,9);
						}
					} else if (openType==2) {
						if(!GameActivity.isUiOpen1) {
							GameActivity.payIndex(4,4);
							Toast.makeText(GameActivity.instance,"立刻获得600钻石，双倍返利！",10000).show();
						} else {
							GameActivity.hud.pushLibao(4,4);
						}
					}
					
					hide();
				}
			}	
		});
	}
	
	private void update(){
		if(reward != null){
			// update title
			title.setText(reward.name);
			// Each row holds an amount and a drawable ID, with -1 marking an empty slot. Rows fill
			// in order cash, gold, diamonds, xp, skipping zero or negative amounts, so a reward
			// with no cash but 50 gold and 10 xp puts gold in slot one and xp in slot two, and
			// hides slot three. The window shows three slots; a fourth amount is paid unshown.
			long[][] values = new long[][]{
					{-1, -1},
					{-1, -1},
					{-1, -1},
					{-1, -1}
			};
			int x = 0;
			
			if(reward.cash > 0){
				values[x][0] = reward.cash;
				values[x][1] = GameActivity.getDrawableResourceID("cash_small");
				x++;
			}

			if(reward.gold > 0){
				values[x][0] = reward.gold;
				values[x][1] = GameActivity.getDrawableResourceID("gold_small");
				x++;
			}

			if(reward.diamonds > 0){
				values[x][0] = reward.diamonds;
				values[x][1] = GameActivity.getDrawableResourceID("diamond_small");
				x++;
			}

			if(reward.xp > 0){
				values[x][0] = reward.xp;
				values[x][1] = GameActivity.getDrawableResourceID("xp_small");
				x++;
			}
			
			// A value of 0 or more marks a filled slot, because the -1 sentinel is the only
			// negative value written here.
			if(values[0][0] >= 0){
				currency1Value.setText(F.numberFormat(values[0][0], false));
				currency1Image.setImageResource((int) values[0][1]);
				currency1Value.setVisibility(View.VISIBLE);
				currency1Image.setVisibility(View.VISIBLE);
			} else{
				currency1Image.setVisibility(View.GONE);
				currency1Value.setVisibility(View.GONE);
			}
			
			if(values[1][0] >= 0){
				currency2Value.setText(F.numberFormat(values[1][0], false));
				currency2Image.setImageResource((int) values[1][1]);
				currency2Value.setVisibility(View.VISIBLE);
				currency2Image.setVisibility(View.VISIBLE);
			} else{
				currency2Image.setVisibility(View.GONE);
				currency2Value.setVisibility(View.GONE);
			}
			
			if(values[2][0] >= 0){
				currency3Value.setText(F.numberFormat(values[2][0], false));
				currency3Image.setImageResource((int) values[2][1]);
				currency3Value.setVisibility(View.VISIBLE);
				currency3Image.setVisibility(View.VISIBLE);
			} else{
				currency3Image.setVisibility(View.GONE);
				currency3Value.setVisibility(View.GONE);
			}
			
			// update image
			if(instance != null){
				// The instance is always set by the time show() calls update(), so the
				// setDirtyBitmap branch is the one taken on that path.
				instance.setDirtyBitmap(image, reward.bitmap);
			} else{
				image.setImageBitmap(reward.bitmap);
			}
			
			// set ribbon image
			ribbon.setImageResource(GameActivity.getDrawableResourceID("reward"));
			
			// play sound
			if(reward.enableSound){
				GameActivity.game.playApplauseSound();
			}
			
			// add currency from the reward
			GameActivity.game.addCash(reward.cash, false);
			GameActivity.game.addGold(reward.gold, false);
			GameActivity.game.addDiamonds(reward.diamonds, false);
			GameActivity.game.addXP(reward.xp);

			// add timestamp
			lastShowed = System.currentTimeMillis();
			
			// track event
			GameActivity.trackGameEvent("Reward received", reward.def.getKey()+" (level "+reward.level+")");
		}
	}
	
	// -----------------------------------[STATIC METHODS]-----------------------------------
	
	/**
	 * Add a reward to the queue.
	 */
	public static void add(RewardDefinition def, String name, Bitmap bitmap, int level, long cash, long gold, long xp, boolean enableSound){
		// This overload grants no diamonds.
		RewardConfig reward = new RewardConfig(def, name, bitmap, level, cash, gold, 0, xp, enableSound);
		rewards.add(reward);
	}
	
	/**
	 * Add a reward to the queue.
	 */
	public static void add(RewardDefinition def, String name, Bitmap bitmap, int level, long cash, long gold, long diamonds, long xp, boolean enableSound){
		RewardConfig reward = new RewardConfig(def, name, bitmap, level, cash, gold, diamonds, xp, enableSound);
		rewards.add(reward);
	}
	
	/**
	 * Check if a reward should be shown, and show it if so.
	 */
	public static boolean check(){
		boolean hasShown = false;
		if(rewards.size() != 0){
			// A reward is not shown while another window is visible or while the player is
			// dragging. It stays queued and no currency is granted until then.
			if(!WindowManager.isAnyWindowVisible() && IsometricGame.getMode() != IsometricGame.Mode.DRAGGING){
				// fetch the reward
				RewardConfig reward = rewards.remove(0);
				
				// show the reward
				show(reward);
				hasShown = true;
			}
		}
		return hasShown;
	}
	
	/**
	 * An internal class which holds a reward's information.
	 */
	static class RewardConfig{
		
		public RewardDefinition def;
		public String name;
		public Bitmap bitmap;
		public int level;
		public long cash;
		public long gold;
		public long diamonds;
		public long xp;
		public boolean enableSound;
		
		/**
		 * Create a new config for a reward.
		 * @param def - A reference to the {@link RewardDefinition} from the reward.
		 * @param name - The title for the reward.
		 * @param bitmap - The image associated with the reward.
		 * @param level - The level of the reward.
		 * @param cash - The cash given from the reward.
		 * @param gold - The gold given from the reward.
		 * @param diamonds - The diamonds given from the reward.
		 * @param xp - The experience given from the reward.
		 * @param enableSound - If the reward should play a sound.
		 */
		public RewardConfig(RewardDefinition def, String name, Bitmap bitmap, int level, long cash, long gold, long diamonds, long xp, boolean enableSound){
			this.def = def;
			this.name = name;
			this.bitmap = bitmap;
			this.level = level;
			this.cash = cash;
			this.gold = gold;
			this.diamonds = diamonds;
			this.xp = xp;
			this.enableSound = enableSound;
		}
		
		@Override
		public String toString(){
			// Diamonds are not included in this text.
			return "name: "+name+", level: "+level+", xp: "+xp+", cash: "+cash+", gold: "+gold;
		}
	}
}
