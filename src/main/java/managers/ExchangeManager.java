package managers;

/**
 * Prices a resource shortfall in diamonds.
 */
public class ExchangeManager {

	/**
	 * Diamonds for an amount of the input, rounded up so they always cover it; e.g. 2500 cash
	 * gives 3 diamonds.
	 */
	public static long exchangeValue(Input input, long amount, Output output) {
		// Negative amounts count as 0. For example, 15 fuel gives (15 + 9) / 10 = 2 diamonds, and
		// 1000 cash gives exactly 1.
		return (Math.max(0, amount) + input.perDiamond - 1) / input.perDiamond;
	}

	/**
	 * What one diamond buys of each.
	 */
	public static enum Input {
		CASH(1000), FUEL(10), PASSENGERS(10);

		private final long perDiamond;

		Input(long perDiamond) {
			this.perDiamond = perDiamond;
		}
	}

	public static enum Output {
		DIAMONDS
	}
}
