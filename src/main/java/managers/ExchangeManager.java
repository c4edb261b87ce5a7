package managers;

public class ExchangeManager {
	public static long exchangeValue(managers.ExchangeManager.Input a0, long a1, managers.ExchangeManager.Output a2) {
		return 0;
	}

	public static enum Input {
		CASH
	}


	public static enum Output {
		DIAMONDS
	}

}
