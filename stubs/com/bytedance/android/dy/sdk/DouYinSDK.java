// Stand-in for the broadcast SDK's entry point: keeps the init config and brings the broadcast part up from it.
package com.bytedance.android.dy.sdk;

import com.bytedance.android.dy.sdk.api.SdkInitConfig;

public class DouYinSDK {
    /** The code that onInitializeFail gets for a missing or empty appId. */
    static final int INVALID_APP_ID = 1001;
    private static final DouYinSDK INSTANCE = new DouYinSDK();

    private SdkInitConfig config;
    private boolean broadcastInited;

    public static DouYinSDK getInstance() {
        return INSTANCE;
    }

    /** Keeps the config; the broadcast part is down until the next startBroadcast. */
    public void init(SdkInitConfig config) {
        this.config = config;
        broadcastInited = false;
    }

    public void startBroadcast() {
        if (config == null) {
            throw new IllegalStateException("init must be called before startBroadcast");
        }
        if (config.appId == null || config.appId.isEmpty()) {
            config.initializeListener.onInitializeFail(INVALID_APP_ID);
            return;
        }
        broadcastInited = true;
        config.initializeListener.onInitializeSuccess();
    }

    /** Read by DouyinBroadcastApi. */
    public boolean isBroadcastInited() {
        return broadcastInited;
    }
}
