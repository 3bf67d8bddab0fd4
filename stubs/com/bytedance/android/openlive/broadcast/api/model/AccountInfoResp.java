// Stand-in for the broadcast SDK's account info reply; statusCode 0 is success.
package com.bytedance.android.openlive.broadcast.api.model;

public class AccountInfoResp {
    public int statusCode;
    public String nickName;
    public String avatarLarge;
    public String avatarMedium;
    public String avatarThumb;
}
