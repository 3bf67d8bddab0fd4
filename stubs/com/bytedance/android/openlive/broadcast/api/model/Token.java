// Stand-in for the broadcast SDK's sign-in token.
package com.bytedance.android.openlive.broadcast.api.model;

public class Token {
    public final String openId;
    public final String accessToken;

    public Token(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }
}
