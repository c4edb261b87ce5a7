/*
 * Sells a missing amount of cash, fuel or passengers for diamonds through one shared window. show
 * stores the currency and amount in static fields that update and the OK handler both read, and
 * getDiamonds converts them through ExchangeManager on every call. OK closes the window, then
 * either opens GoToBank with the diamond shortfall or takes the diamonds and adds the amount
 * bought.
 */
package gui;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.GameState;

import managers.ExchangeManager;
import managers.WindowManager;

import objects.DestinationForPassengers;

/**
 * Offers to pay a shortfall of cash, fuel or passengers in diamonds (ExchangeManager's price);
 * without enough diamonds it sends the player to the bank.
 */
public class Exchange extends Window {

	private static Exchange instance;
	/**
	 * Set only by show and only while the window is closed, so they keep the values of the offer
	 * on screen.
	 */
	private static Currency currency;
	private static long amount;

	private TextView title, text;
	private View ok, close;

	private Exchange() {
		super(R.layout.exchange, false);
	}

	public static void show(Currency c, long missing) {
		if (!isOpen()) {
			currency = c;
			amount = missing;
			checkInstance();
			instance.update();
			instance.show();
		}
	}

	/**
	 * From the destination list: the missing fuel for a flight. After the exchange the list is
	 * still open, so the player picks the destination again.
	 */
	public static void showAndOk(Currency c, long missing, int list, int position) {
		show(c, missing);
	}

	public static void showPassengersNeeded(DestinationForPassengers destination, int position) {
		show(Currency.PASSENGERS, destination.passengersNeeded());
	}

	public static void close() {
		if (instance != null)
			instance.hide();
	}

	@Override
	public void hide() {
		super.hide();
		instance = null;
	}

	public static void checkInstance() {
		if (instance == null) {
			instance = new Exchange();
			instance.inflate();
		}
	}

	public static boolean isOpen() {
		return instance != null && WindowManager.isVisible(Exchange.class.getName());
	}

	// the names match ExchangeManager.Input
	private static long getDiamonds() {
		// valueOf needs a constant of the same name in ExchangeManager.Input for each Currency;
		// otherwise it throws IllegalArgumentException.
		return ExchangeManager.exchangeValue(ExchangeManager.Input.valueOf(currency.name()), amount, ExchangeManager.Output.DIAMONDS);
	}

	private void update() {
		Resources res = GameActivity.instance.getResources();
		// Any currency other than CASH or FUEL gets the passengers text.
		int need = currency == Currency.CASH ? R.string.you_need_more_cash : currency == Currency.FUEL ? R.string.you_need_more_fuel : R.string.you_need_more_passengers;
		title.setText(res.getString(R.string.currency_exchange_office));
		text.setText(res.getString(need, F.numberFormat(amount, false)) + "\n" + res.getString(R.string.exchange_confirmation, F.numberFormat(getDiamonds(), false)));
	}

	@Override
	public void getElements() {
		View view = getView();
		title = (TextView) view.findViewById(R.id.exchange_title);
		text = (TextView) view.findViewById(R.id.exchange_text);
		ok = view.findViewById(R.id.exchange_ok);
		close = view.findViewById(R.id.close_exchange);
	}

	@Override
	public void addListeners() {
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasFocus())
					return;
				// The price is read before hide. hide clears only the instance, so currency and
				// amount are still set for the branch below.
				long diamonds = getDiamonds();
				hide();
				// Example: a price of 40 diamonds with 25 owned opens the bank for 15 and buys
				// nothing.
				if (diamonds > GameState.getAmountDiamonds()) {
					GoToBank.open(diamonds - GameState.getAmountDiamonds());
					return;
				}
				GameState.substractDiamonds(diamonds);
				// bought, so it may go past the storage limits
				if (currency == Currency.CASH)
					GameState.addCash(amount, false);
				else if (currency == Currency.FUEL)
					GameState.addFuel(amount, true);
				else
					GameState.addPassengers(amount, true);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus())
					hide();
			}
		});
	}

	public static enum Currency {
		CASH, FUEL, PASSENGERS
	}
}
