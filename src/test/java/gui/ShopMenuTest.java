/*
 * Checks the build menu. Each category option lists its item keys in a grid, back returns to the
 * categories, and the first option leads to the mall. Choosing or buying items shows prices,
 * refusals and the cash-to-diamond exchange. The @Before starts the game and drops the first
 * windows so every test begins at the HUD; the helpers open a category and read the grid's items
 * as keys.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.soldarix.ciabasis.R;

import common.F;
import definitions.LevelDefinition;
import engine.TestGame;
import game.GameState;
import gui.component.TwoWayGridView;
import managers.WindowManager;

@RunWith(engine.GameTestRunner.class)
public class ShopMenuTest {

	@Before
	public void start() {
		TestGame.start();
		TestGame.drop();
	}

	/**
	 * Opens the build menu and one category, running 100 ms after each click so the window exists
	 * before find looks for the grid.
	 */
	private static TwoWayGridView category(int option) {
		TestGame.click(R.id.button_build);
		TestGame.run(100);
		TestGame.click(option);
		TestGame.run(100);
		return (TwoWayGridView) TestGame.find(R.id.grid);
	}

	/**
	 * The grid's items are the object keys, so the lists compare directly with key strings.
	 */
	private static List<Object> keys(TwoWayGridView grid) {
		List<Object> keys = new ArrayList<Object>();
		for (int i = 0; i < grid.getCount(); i++)
			keys.add(grid.getItemAtPosition(i));
		return keys;
	}

	private static void closeAll() {
		WindowManager.closeAll();
		TestGame.run(100);
	}

	@Test
	public void theBuildButtonOpensTheMenuWithItsCategoriesBackCloseAndMall() {
		assertEquals(Arrays.asList("house", "villa", "apartment"), keys(category(R.id.option4)));
		TestGame.click(R.id.button_back);
		TestGame.run(100);
		// Back leaves the grid, so find returns null until a category is chosen again.
		assertNull(TestGame.find(R.id.grid));
		TestGame.click(R.id.option3);
		TestGame.run(100);
		assertEquals(Arrays.asList("cessna", "boeing737", "jumbojet"), keys((TwoWayGridView) TestGame.find(R.id.grid)));
		TestGame.click(R.id.close_shopmenu);
		TestGame.run(100);
		assertFalse(ShopMenu.isOpen());

		TestGame.click(R.id.button_build);
		TestGame.run(100);
		TestGame.click(R.id.option1);
		TestGame.run(100);
		assertTrue(Mall.isOpen());
		assertFalse(ShopMenu.isOpen());
	}

	@Test
	public void choosingAnItemShowsItsPrice() {
		TwoWayGridView grid = category(R.id.option4);
		grid.performItemClick(null, 0, 0);
		TestGame.run(100);
		assertTrue(ConstructionOption.isOpen());
		// 1500 is the house price, formatted the way the details text shows it.
		assertTrue(TestGame.text(R.id.building_details).contains(F.numberFormat(1500, false)));

		// the instant build of an item unlocked levels ago costs half its 50 diamonds on top, as at its level
		closeAll();
		// Adds the difference from the current XP, so XP ends exactly at level 3's amount.
		GameState.addXP(new LevelDefinition(3).getXP() - GameState.getAmountXP());
		ConstructionOption.open("goldenstatue", 1);
		assertEquals("额外花费25钻石即可立即建造", TestGame.text(R.id.unlockBuyDesc));
	}

	@Test
	public void refusalsSayWhyAndTheExchangePaysACashShortfallInDiamonds() {
		TestGame.buy(R.id.option5, "motel"); // level 2
		assertTrue(ErrorMessage.isOpen());
		closeAll();
		TestGame.buy(R.id.option2, "hangar"); // the tower allows one
		assertEquals(TestGame.string(R.string.need_to_upgrade_traffic_tower_to_build_more_hangars), TestGame.text(R.id.errormessage));
		closeAll();
		// past a loose limit (two depots) the price is 39 diamonds, and a shortfall is not accepted
		TestGame.buy(R.id.option2, "fueldepot");
		TestGame.tapTile(80, 30);
		TestGame.click(R.id.button_ok);
		TestGame.buy(R.id.option2, "fueldepot");
		assertNull(GameState.getDraggingObject());
		closeAll();

		// Subtracts all but 500 cash, below the house's 1500.
		GameState.substractCash(GameState.getAmountCash() - 500);
		TestGame.buy(R.id.option4, "house");
		assertTrue(WindowManager.isVisible(Exchange.class.getName()));
		assertNull(GameState.getDraggingObject());
		// Five extra diamonds make sure the exchange can pay.
		GameState.addDiamonds(5);
		long diamonds = GameState.getAmountDiamonds();
		TestGame.click(R.id.exchange_ok);
		TestGame.run(100);
		// The exchange raises 500 to exactly the 1500 price; the house itself is not charged,
		// since nothing is being dragged.
		assertEquals(1500, GameState.getAmountCash());
		assertEquals(diamonds - 1, GameState.getAmountDiamonds()); // 1000 cash a diamond
	}

	@Test
	public void aStrictLimitStopsTheSale() {
		// The airport category's keys show which limited items the menu still offers.
		List<Object> airport = keys(category(R.id.option2));
		assertFalse(airport.contains("terminal")); // strict, one stands
		assertTrue(airport.contains("cargofacility")); // strict, none yet
		assertTrue(airport.contains("hangar")); // not strict
	}
}
