// Stand-in for the uni-app runtime's module base whose destroy() the runtime calls when the page closes.
package io.dcloud.feature.uniapp.common;

public abstract class UniDestroyableModule extends UniModule {
    public abstract void destroy();
}
