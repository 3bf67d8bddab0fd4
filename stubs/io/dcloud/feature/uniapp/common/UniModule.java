// Stand-in for the uni-app runtime's module base: the runtime sets the page instance.
package io.dcloud.feature.uniapp.common;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
