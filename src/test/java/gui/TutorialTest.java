package gui;

import static engine.TestGame.string;
import static engine.TestGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soldarix.ciabasis.R;

import data.DataCollection;

import definitions.TutorialReward;

import engine.GameActivity;
import engine.TestGame;

import game.GameState;

import gui.component.TwoWayGridView;

import managers.ObjectManager;
import managers.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class TutorialTest {

	/**
	 * Puts a unit on the grid straight from a stored record, skipping the buy flow. State "3" is
	 * what stored active units carry.
	 */
	private static void load(String key, int x, int y) {
		DataCollection.Record record = new DataCollection.Record();
		record.setValue("key", key);
		record.setValue("state", "3");
		record.setValue("gridX", "" + x);
		record.setValue("gridY", "" + y);
		ObjectManager.loadFromDb(record);
	}

	/** A window step goes on with its button; a tip stays until the player does what it asks. */
	@Test
	public void eachStepWaitsForWhatItAsks() {
		TestGame.start();
		assertEquals(string(R.string.tutorial_step_1_title), text(R.id.tutorial_title));
		TestGame.click(R.id.button_continue);
		// The tip for step 2 shows only after the window step has closed and time has run.
		TestGame.run(5000);
		assertEquals(string(R.string.tutorial_step_2), CiaGuide.text);

		TestGame.click(R.id.button_build);
		TestGame.click(R.id.option4);
		TwoWayGridView grid = (TwoWayGridView) TestGame.find(R.id.grid);
		grid.performItemClick(null, 0, 0); // a house
		TestGame.run(100);
		TestGame.click(R.id.button_ok);
		TestGame.run(1000);
		// Confirming the house choice is enough to move on to the placing tip.
		assertEquals(string(R.string.tutorial_step_3), CiaGuide.text);

		TestGame.tapTile(50, 50);
		TestGame.click(R.id.button_ok);
		TestGame.run(4100); // the first house's reward comes first
		TestGame.click(R.id.reward_close);
		TestGame.run(1000);
		// The house's goal reward must be closed before step 4's tip appears.
		assertEquals(string(R.string.tutorial_step_4), CiaGuide.text);
	}

	/**
	 * The last tip asks to look at the goals; once they are met the tutorial pays its reward and
	 * closes with step 10's window and the one-key notice.
	 */
	@Test
	public void itsGoalsFinishItWithItsRewardAndTheOneKeyNotice() {
		TestGame.start();
		TestGame.click(R.id.button_continue);
		// Jumps straight to step 8 instead of playing through steps 2 to 7.
		GameActivity.dcm.setGameStateProperty("tutorialStep", 8);
		TestGame.run(1100);
		assertEquals(string(R.string.tutorial_step_8), CiaGuide.text);
		TestGame.click(R.id.quest_image);
		assertTrue(TutorialRewardProgress.isOpen());
		// Opening the goals hides the tip. Closing them advances to step 9.
		assertNull(CiaGuide.text);
		TestGame.click(R.id.close);
		TestGame.run(1100);
		assertEquals(9, Tutorial.getCurrentStep());
		assertTrue(TestGame.find(R.id.tutorialarlet) != null);

		// A finished house plus a plane sent meets the tutorial's goals.
		load("house", 50, 50);
		ConstructionOption.open("cessna", 0);
		TestGame.run(100);
		TestGame.click(R.id.button_ok);
		TutorialReward.plusOne("TUTORIAL_SEND_PLANE"); // as the destination list counts a flight
		long diamonds = GameState.getAmountDiamonds();
		for (int i = 0; i < 2; i++) { // the first house's reward, then the tutorial's
			TestGame.run(4100);
				assertTrue(Reward.isOpen());
			TestGame.run(900);
			TestGame.click(R.id.reward_close);
		}
		// One diamond from each reward: the house goal's and the tutorial's.
		assertEquals(diamonds + 2, GameState.getAmountDiamonds());
		assertEquals(string(R.string.tutorial_completed_title), text(R.id.tutorial_title));
		TestGame.click(R.id.button_continue);
		// The fixed text is the notice that follows the completed window.
		assertEquals("开启新功能", text(R.id.tutorial_title));
		TestGame.click(R.id.button_continue);
		TestGame.run(2100);
		assertEquals(100, GameState.getOneKeyGetState()); // HUD's one-key buttons are on
	}

	/** A finished tutorial brings the VIP offer once. */
	@Test
	public void theVipOfferFollowsTheTutorialOnce() {
		TestGame.start();
		// With the tutorial already marked finished, leaving the first window leads to the VIP
		// offer.
		GameActivity.dcm.setGameStateProperty("tutorialIsFinished", 1);
		TestGame.click(R.id.button_continue);
		TestGame.run(2100);
		assertTrue(Vip.isOpen());
		Vip.close();
		// Two window cycles pass and no window returns, so the offer is shown once.
		TestGame.run(4200);
		assertFalse(WindowManager.isAnyWindowVisible());
	}
}
