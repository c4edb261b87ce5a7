package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the phone maker's SDK agent (not the real SDK): init and destroy keep a flag, and
 * sign-in always succeeds, answering on the main thread as the SDK does.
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
}
