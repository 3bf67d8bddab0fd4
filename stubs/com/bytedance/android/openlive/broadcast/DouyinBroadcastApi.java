// Stand-in for the broadcast SDK's live API and its sign-in: one account, signed in with a fresh token at each
// login, and its live rooms kept in memory. Settings: douyin.nickName (default: the machine's user name) and
// douyin.host, the push and avatar host (default: localhost).
package com.bytedance.android.openlive.broadcast;

import android.app.Activity;

import com.bytedance.android.dy.sdk.DouYinSDK;
import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.RoomStatusResp;
import com.bytedance.android.openlive.broadcast.api.model.RoomStatusResp.RoomStatus;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.Token;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class DouyinBroadcastApi {
    static final int AUTH_FAILED = 4019001;
    static final int UNAUTHORIZED = 4019002;
    static final int ALREADY_LIVING = 4019003;
    static final int NOT_LIVING = 4019004;

    private static final String NICK_NAME = System.getProperty("douyin.nickName", System.getProperty("user.name"));
    private static final String OPEN_ID = UUID.nameUUIDFromBytes(NICK_NAME.getBytes(StandardCharsets.UTF_8)).toString();
    private static final String HOST = System.getProperty("douyin.host", "localhost");
    private static final AtomicLong ROOM_IDS = new AtomicLong(System.currentTimeMillis());

    private static final Map<String, RoomStatusResp> rooms = new HashMap<>();
    private static Token token;

    private DouyinBroadcastApi() {
    }

    public static boolean isBroadcastInited() {
        return DouYinSDK.getInstance().isBroadcastInited();
    }

    public static void login(Activity activity, AccountAuthCallback callback) {
        if (!isBroadcastInited() || activity.isFinishing()) {
            callback.onFailed(AUTH_FAILED, "the sign-in page could not be shown");
            return;
        }
        token = new Token(OPEN_ID, UUID.randomUUID().toString());
        callback.onSuccess();
    }

    public static Token getAccessToken() {
        return token;
    }

    public static boolean isAuthorized() {
        return token != null;
    }

    public static void quitLogin() {
        token = null;
    }

    public static AccountInfoResp getAccountInfo() {
        AccountInfoResp resp = new AccountInfoResp();
        if (token == null) {
            resp.statusCode = UNAUTHORIZED;
            return resp;
        }
        resp.nickName = NICK_NAME;
        resp.avatarLarge = avatar("large");
        resp.avatarMedium = avatar("medium");
        resp.avatarThumb = avatar("thumb");
        return resp;
    }

    private static String avatar(String size) {
        return "http://" + HOST + "/avatar/" + size + "/" + token.openId + ".jpeg";
    }

    public static StartLiveResp startBroadcast(LiveAngle angle, CamType camType) {
        StartLiveResp resp = new StartLiveResp();
        if (token == null) {
            resp.statusCode = UNAUTHORIZED;
            return resp;
        }
        if (rooms.values().stream().anyMatch(room -> room.getRoomStatus() == RoomStatus.Living)) {
            resp.statusCode = ALREADY_LIVING;
            return resp;
        }
        resp.openRoomId = Long.toString(ROOM_IDS.incrementAndGet());
        resp.rtmpPushUrl = "rtmp://" + HOST + "/live/" + resp.openRoomId;
        resp.extraParams = "angle=" + angle.name() + "&camType=" + camType.name();
        rooms.put(resp.openRoomId, new RoomStatusResp(RoomStatus.Living));
        return resp;
    }

    /** Null for a room that was never opened. */
    public static RoomStatusResp getRoomStatus(String openRoomId) {
        return rooms.get(openRoomId);
    }

    public static EndLiveResp turnOffBroadcast(String openRoomId) {
        EndLiveResp resp = new EndLiveResp();
        RoomStatusResp room = rooms.get(openRoomId);
        if (room == null || room.getRoomStatus() != RoomStatus.Living) {
            resp.statusCode = NOT_LIVING;
        } else {
            rooms.put(openRoomId, new RoomStatusResp(RoomStatus.Finish));
        }
        return resp;
    }

    /** For tests: signs out, forgets every room and takes the SDK back to before init. */
    public static void reset() {
        token = null;
        rooms.clear();
        DouYinSDK.getInstance().init(null);
    }
}
