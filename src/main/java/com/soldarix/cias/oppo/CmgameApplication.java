/*
 * Initialises HMSAgent with this application when the process is created, logs once, and destroys
 * the agent on terminate.
 */
package com.soldarix.cias.oppo;

import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;

public class CmgameApplication extends Application {
    private final String TAG = "huawei";

    @Override
    public void onCreate() {
        super.onCreate();
        HMSAgent.init(this);
        Log.i(TAG, "初始化sdk！！！！！");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HMSAgent.destroy();
    }
}
