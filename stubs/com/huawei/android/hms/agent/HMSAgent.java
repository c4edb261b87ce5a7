package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the phone maker's SDK agent (not the real SDK): init and destroy keep a flag, and
 * sign-in always succeeds, answering on the main thread as the SDK does.
 * Payment: every request answers unpaid and charges nobody; only a test's own setPaid(true) makes it
 * answer paid. A paid order stays pending until the game confirms it delivered, so payments left
 * pending can be granted later, once.
 */
public class HMSAgent {

	private static boolean initialised;

	public static boolean init(Application application) {
		initialised = true;
		return true;
	}

	public static void destroy() {
		initialised = false;
	}

	/** Signs the player in; onSignedIn runs on the main thread once the agent is initialised. */
	public static void signIn(Activity activity, final Runnable onSignedIn) {
		if (initialised)
			new Handler(Looper.getMainLooper()).post(onSignedIn);
	}

	public static final int PAY_SUCCESS = 0;
	public static final int PAY_UNPAID = 1;

	/** Hears the answer to pay(): PAY_SUCCESS with the order id, or PAY_UNPAID with null. */
	public interface PayHandler {
		void onResult(int retCode, String orderId);
	}

	private static boolean answerPaid;
	private static int orders;
	private static final Map<String, Integer> pending = new LinkedHashMap<String, Integer>();

	/** For tests only: makes later requests answer paid (or unpaid again). */
	public static void setPaid(boolean paid) {
		answerPaid = paid;
	}

	/** Requests payment of a product; the handler may be null (the game went away before the answer). */
	public static void pay(int product, PayHandler handler) {
		String order = null;
		if (answerPaid) {
			order = "order" + (++orders);
			pending.put(order, product);
		}
		if (handler != null) handler.onResult(order != null ? PAY_SUCCESS : PAY_UNPAID, order);
	}

	/** Paid orders not yet confirmed as delivered: order id to product. */
	public static Map<String, Integer> getPendingOrders() {
		return new LinkedHashMap<String, Integer>(pending);
	}

	/** Marks an order delivered; true only the first time, for an order that was paid. */
	public static boolean confirm(String orderId) {
		return orderId != null && pending.remove(orderId) != null;
	}
}
