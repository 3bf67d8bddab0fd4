// Stand-in for the broadcast SDK's camera type.
package com.bytedance.android.openlive.broadcast.api.model;

public enum CamType {
    CAM
}
