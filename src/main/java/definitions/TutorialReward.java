package definitions;

import com.soldarix.ciabasis.R;

import engine.GameActivity;

import game.Game;

import gui.Tutorial;

import managers.RewardManager;

/**
 * The tutorial's goals (a house, an airplane, a first flight) and the reward for completing
 * them all, which finishes the tutorial.
 */
public class TutorialReward extends RewardDefinition {

	/**
	 * The goals have no levels, so checkAll never pays them. They only feed the completion's
	 * count.
	 */
	public static final TutorialReward[] GOALS = {
		new TutorialReward("TUTORIAL_BUILD_HOUSE", R.string.reward_build_a_house_description, R.drawable.shop_houses),
		new TutorialReward("TUTORIAL_BUY_AIRPLANE", R.string.reward_buy_an_airplane_description, R.drawable.shop_airplanes),
		new TutorialReward("TUTORIAL_SEND_PLANE", R.string.reward_take_off_description, R.drawable.flights)
	};

	/**
	 * This must be declared after GOALS, because static fields initialise in order and
	 * GOALS.length is read here.
	 */
	private static final TutorialReward COMPLETION = new TutorialReward("TUTORIAL", R.string.reward_complete_the_tutorial, R.drawable.star, GOALS.length);

	private TutorialReward(String key, int name, int image, long... levels) {
		super(key, name, image, levels);
	}

	public static TutorialReward getTutorialCompletionReward() {
		return COMPLETION;
	}

	/** Counts one more of a goal that is counted (a flight sent). */
	public static void plusOne(String key) {
		// This adds to the counter that getCurrentValue's default case reads, as for
		// TUTORIAL_SEND_PLANE.
		RewardManager.count(key, 1);
	}

	public boolean isFinished() {
		// A goal is done at a value of 1. The completion is done once all goals are done.
		return getCurrentValue() >= (this == COMPLETION ? GOALS.length : 1);
	}

	@Override
	public long getCurrentValue() {
		// A goal uses the parent's switch: houses standing, airplanes owned, or its counter.
		if (this != COMPLETION) return super.getCurrentValue();
		int done = 0;
		for (TutorialReward goal : GOALS) {
			if (goal.isFinished()) done++;
		}
		// The tutorial completes only after its last guided step (9), so its closing window can
		// take the step to 10.
		return Tutorial.getCurrentStep() >= 9 ? done : Math.min(done, GOALS.length - 1);
	}

	/** After the completion reward: the tutorial's closing window (step 10). */
	@Override
	public void onHide() {
		super.onHide();
		// The goals share this onHide, but only the completion opens the closing window.
		if (this == COMPLETION) {
			Tutorial.showAsWindow(Game.Character.SARAH,
					GameActivity.instance.getResources().getString(R.string.tutorial_completed_title),
					GameActivity.instance.getResources().getString(R.string.tutorial_completed), 400);
		}
	}
}
