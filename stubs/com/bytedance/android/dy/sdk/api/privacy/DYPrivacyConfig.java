// Stand-in for the broadcast SDK's privacy config; the stand-in reads no device data, so the settings have no effect.
package com.bytedance.android.dy.sdk.api.privacy;

public class DYPrivacyConfig {
    public static class Builder {
        public Builder isCanUseImei(boolean canUse) {
            return this;
        }

        public Builder isCanUseMac(boolean canUse) {
            return this;
        }

        public Builder isCanUseIccId(boolean canUse) {
            return this;
        }

        public Builder isCanUseOperatorInfo(boolean canUse) {
            return this;
        }

        public Builder isCanUseWifiState(boolean canUse) {
            return this;
        }

        public DYPrivacyConfig build() {
            return new DYPrivacyConfig();
        }
    }
}
