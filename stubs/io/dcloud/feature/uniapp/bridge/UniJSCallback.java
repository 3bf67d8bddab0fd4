// Stand-in for the uni-app runtime's callback: hands a reply back to the page's JavaScript.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** Replies once; the callback is released afterwards. */
    void invoke(Object data);

    /** Replies and keeps the callback for later replies. */
    void invokeAndKeepAlive(Object data);
}
