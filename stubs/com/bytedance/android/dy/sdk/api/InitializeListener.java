// Stand-in for the broadcast SDK's init listener.
package com.bytedance.android.dy.sdk.api;

public interface InitializeListener {
    void onInitializeSuccess();

    void onInitializeFail(int code);
}
