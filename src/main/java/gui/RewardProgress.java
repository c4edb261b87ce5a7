package gui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.F;

import engine.GameActivity;

import interfaces.RewardDefinition;

import managers.WindowManager;

/**
 * A window showing the progress towards a reward.
 */
public class RewardProgress extends Window{

	/** An instance of the {@link RewardProgress}. */
	private static RewardProgress instance;
	
	/** The reward that is going to be shown. */
	private static RewardDefinition reward;
	
	private TextView title;
	private ImageView image;
	private TextView progressValue;
	private ProgressBar progressbar;

	private ImageView currency1Image;
	private ImageView currency2Image;
	private ImageView currency3Image;

	private TextView currency1Value;
	private TextView currency2Value;
	private TextView currency3Value;

	private ImageView close;
	
	/**
	 * Create the window.
	 */
	private RewardProgress(){
		// The window slides in from the left and out to the left.
		super(GameActivity.getLayoutResourceID("reward_progress"), AnimationStart.FROM_LEFT, AnimationEnd.TO_LEFT, false);
	}
	
	/**
	 * Show the window.
	 */
	public static void open(RewardDefinition _reward){
		if(isOpen()){
			return; // reject if already open
		}
		// A null reward is ignored, so update() and hide() never see a null reward from this path.
		if(_reward == null){
			return; // reward isn't initialized
		}
		
		// create instance
		reward = _reward;
		checkInstance();
		
		// invoke a show
		instance.update();
		// update() runs before show(), so every view is filled before the window appears.
		instance.show();
		
		// make this reward "shown"
		boolean shown = reward.isShown();
		reward.setShown(true);

		if(!shown){
			GameActivity.game.clearQuests();
		}
		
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
		// The guide is closed before the window so no guide overlay is left pointing at it.
		Guide.close();
		super.hide();
		
		instance = null; // no longer exists
		// The static reward is cleared along with the instance, and open() sets it again before
		// each use.
		reward = null;
	}

	// -----------------------------------[STATIC METHODS]-----------------------------------
	
	public static void checkInstance(){
		if(instance == null){
			instance = new RewardProgress();
			instance.inflate();
		}
	}
	
	/**
	 * Check whether the window is open.
	 */
	public static boolean isOpen(){
		return instance != null && WindowManager.isVisible(RewardProgress.class.getName());
	}

	@Override
	public void getElements(){
		View view = this.getView();
		
		close = (ImageView) GameActivity.instance.findViewByName(view, "close");
		
		progressbar = (ProgressBar) GameActivity.instance.findViewByName(view, "progressbar");
		
		image = (ImageView) GameActivity.instance.findViewByName(view, "reward_item_image");
		title = (TextView) GameActivity.instance.findViewByName(view, "reward_item_title");
		progressValue = (TextView) GameActivity.instance.findViewByName(view, "reward_progress_value");
		
		currency1Image = (ImageView) GameActivity.instance.findViewByName(view, "reward_currency1_image");
		currency2Image = (ImageView) GameActivity.instance.findViewByName(view, "reward_currency2_image");
		currency3Image = (ImageView) GameActivity.instance.findViewByName(view, "reward_currency3_image");
		
		currency1Value = (TextView) GameActivity.instance.findViewByName(view, "reward_currency1_amount");
		currency2Value = (TextView) GameActivity.instance.findViewByName(view, "reward_currency2_amount");
		currency3Value = (TextView) GameActivity.instance.findViewByName(view, "reward_currency3_amount");
	}
	
	@Override
	public void addListeners(){
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// only register click if window is open
				if(hasFocus()){
					hide();
				}
			}	
		});
	}
	
	public void update(){
		// update button if there is one
		View.OnClickListener buttonListener = reward.getButtonListener();
		String buttonText = reward.getButtonText();
		// The button is shown only when both a listener and a text are given. Nothing here hides
		// it again, so this relies on each inflate starting from the layout's own state.
		if(buttonListener != null && buttonText != null){
			View view = this.getView();
			TextView button = (TextView) GameActivity.instance.findViewByName(view, "button");
			
			button.setText(buttonText);
			button.setOnClickListener(buttonListener);
			button.setVisibility(View.VISIBLE);
		}
		
		Bitmap bitmap = reward.getBitmap();
		long nextLevelCash = reward.getNextLevelCash();
		long nextLevelGold = reward.getNextLevelGold();
		long nextLevelDiamonds = reward.getNextLevelDiamonds();

		long nextLevelXP = reward.getNextLevelXP();

		// update title
		title.setText(reward.getName());
					
		// update progress value
		progressValue.setText(reward.getProgressAsString());
		
		// update progress bar
		progressbar.setProgress(reward.getProgressRelative(10000L));

		// update image
		if(instance != null){
			instance.setDirtyBitmap(image, bitmap);
		} else{
			image.setImageBitmap(bitmap);
		}
		
		// This uses the same slot scheme as Reward: amounts greater than 0 fill slots in cash,
		// gold, diamonds, xp order, and -1 marks a hidden slot. For example, 100 cash and 20 xp
		// give cash then xp, and slot three is hidden. The window shows three slots, so a fourth
		// amount is left unshown.
		long[][] values = new long[][]{
			{-1, -1},
			{-1, -1},
			{-1, -1},
			{-1, -1}
		};
		
		int x = 0;
				
		if(nextLevelCash > 0){
			values[x][0] = nextLevelCash;
			values[x][1] = GameActivity.getDrawableResourceID("cash_small");
			x++;
		}
		
		if(nextLevelGold > 0){
			values[x][0] = nextLevelGold;
			values[x][1] = GameActivity.getDrawableResourceID("gold_small");
			x++;
		}
				
		if(nextLevelDiamonds > 0){
			values[x][0] = nextLevelDiamonds;
			values[x][1] = GameActivity.getDrawableResourceID("diamond_small");
			x++;
		}

		if(nextLevelXP > 0){
			values[x][0] = nextLevelXP;
			values[x][1] = GameActivity.getDrawableResourceID("xp_small");
			x++;
		}
				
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
	}
}
