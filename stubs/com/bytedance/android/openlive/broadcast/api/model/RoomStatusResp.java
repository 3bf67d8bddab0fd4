// Stand-in for the broadcast SDK's room status reply.
package com.bytedance.android.openlive.broadcast.api.model;

public class RoomStatusResp {
    public enum RoomStatus {
        Living, Finish
    }

    private final RoomStatus roomStatus;

    public RoomStatusResp(RoomStatus roomStatus) {
        this.roomStatus = roomStatus;
    }

    public RoomStatus getRoomStatus() {
        return roomStatus;
    }
}
