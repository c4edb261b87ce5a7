package com.huawei.android.hms.agent;

import android.app.Application;

public class HMSAgent {
	public static boolean init(Application a0) {
		return false;
	}
	public static void destroy() {
	}
}
