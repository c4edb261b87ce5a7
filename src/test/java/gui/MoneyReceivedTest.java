package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.soldarix.ciabasis.R;

import engine.TestGame;

import game.GameState;

import managers.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class MoneyReceivedTest {

	/** Diamonds granted outside the game show once; the OK button pays them. */
	@Test
	public void whatWasGrantedShowsOnceAndItsButtonPaysIt() {
		TestGame.start();
		TestGame.drop();
		long diamonds = GameState.getAmountDiamonds();
		AddCurrency.diamondsPurchased(25); // as a purchase or a retention reward does
		TestGame.run(2100);
		assertEquals(diamonds, GameState.getAmountDiamonds());
		TestGame.click(R.id.button);
		assertEquals(diamonds + 25, GameState.getAmountDiamonds());
		TestGame.run(4200);
		assertFalse(WindowManager.isAnyWindowVisible());
		assertEquals(diamonds + 25, GameState.getAmountDiamonds());
	}
}
