// Stand-in for the broadcast SDK's start-live reply; statusCode 0 is success.
package com.bytedance.android.openlive.broadcast.api.model;

public class StartLiveResp {
    public int statusCode;
    public String rtmpPushUrl;
    public String openRoomId;
    public String extraParams;
}
