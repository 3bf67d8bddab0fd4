// Stand-in for the broadcast SDK's init config. The stand-in reads the appId and the listener; the
// other settings are taken and have no effect here.
package com.bytedance.android.dy.sdk.api;

import android.app.Application;

import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;

public class SdkInitConfig {
    public final String appId;
    public final InitializeListener initializeListener;

    private SdkInitConfig(Builder builder) {
        appId = builder.appId;
        initializeListener = builder.initializeListener;
    }

    public static class Builder {
        private final String appId;
        private InitializeListener initializeListener;

        public Builder(Application application, String appId, String appName, String versionName, long versionCode) {
            this.appId = appId;
        }

        public Builder isDebug(boolean debug) {
            return this;
        }

        public Builder privacyConfig(DYPrivacyConfig privacyConfig) {
            return this;
        }

        public Builder authInjection(Object authInjection) {
            return this;
        }

        public Builder isNightMode(boolean nightMode) {
            return this;
        }

        public Builder initBroadcastOnly(boolean broadcastOnly) {
            return this;
        }

        public Builder isInitBroadcast(boolean initBroadcast) {
            return this;
        }

        public Builder initializeListener(InitializeListener listener) {
            initializeListener = listener;
            return this;
        }

        public SdkInitConfig build() {
            return new SdkInitConfig(this);
        }
    }
}
