package com.huawei.android.hms.agent;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the phone maker's SDK agent (this is not the SDK). Payment: every request answers
 * unpaid and charges nobody; only a test's own setPaid(true) makes it answer paid. A paid order stays
 * pending until the game confirms it delivered, so payments left pending can be granted later, once.
 */
public class HMSAgent {
	public static boolean init(Application a0) {
		return false;
	}
	public static void destroy() {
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
