// Stand-in for the broadcast SDK's end-live reply; statusCode 0 is success.
package com.bytedance.android.openlive.broadcast.api.model;

public class EndLiveResp {
    public int statusCode;
}
