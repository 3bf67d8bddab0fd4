// Stand-in for the broadcast SDK's live angle.
package com.bytedance.android.openlive.broadcast.api.model;

public enum LiveAngle {
    STANDARD, ANGLE_180, ANGLE_360
}
