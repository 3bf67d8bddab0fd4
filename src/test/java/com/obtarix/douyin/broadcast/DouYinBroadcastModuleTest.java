/*
 * Runs DouYinBroadcastModule under Robolectric and checks the code and desc that each call hands
 * to its callback. Every reply is turned into JSON and back, so the tests read it the way the page
 * would. An extra invoke flag records whether the reply came through invoke or invokeAndKeepAlive.
 * The helpers build state in a fixed order: init, then login, then a started room. Most tests
 * check the newest reply right after each call.
 */
package com.obtarix.douyin.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.android.openlive.broadcast.DouyinBroadcastApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

@RunWith(RobolectricTestRunner.class)
public class DouYinBroadcastModuleTest {
    /** Each reply as the page gets it, with "invoke" set to whether the callback was released by it. */
    private final List<JSONObject> replies = new ArrayList<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            // The fastjson round trip turns whatever object the module passes into a plain
            // JSONObject, and fluentPut then adds the flag next to code, desc and data.
            replies.add(JSON.parseObject(JSON.toJSONString(data)).fluentPut("invoke", true));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            replies.add(JSON.parseObject(JSON.toJSONString(data)).fluentPut("invoke", false));
        }
    };
    private Activity page;
    private DouYinBroadcastModule module;

    @Before
    public void setUp() {
        // DouyinBroadcastApi keeps the token, the rooms and the SDK's init state in statics.
        // Without this reset, a sign-in or live room left by an earlier test would carry into the
        // next one.
        DouyinBroadcastApi.reset();
        // A real, set-up Activity gives the module a context; signInIsRefusedOnAFinishingPage
        // later finishes this same page.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new DouYinBroadcastModule();
        // Set by hand before any call, the way the runtime sets the page instance.
        module.mUniSDKInstance = new UniSDKInstance(page);
    }

    /**
     * Checks only the newest reply and throws if no reply arrived, since get(-1) fails on an empty
     * list. It returns the reply so callers can read its data or its invoke flag.
     */
    private JSONObject reply(String code, String desc) {
        JSONObject last = replies.get(replies.size() - 1);
        assertEquals(code, last.getString("code"));
        assertEquals(desc, last.getString("desc"));
        return last;
    }

    private void init() {
        // appId is the setting that decides success here; the test that passes an empty object
        // expects init to fail.
        module.init(new JSONObject().fluentPut("appId", "a1").fluentPut("appName", "Example")
                .fluentPut("versionName", "1.0.0").fluentPut("versionCode", 1), callback);
    }

    private void signIn() {
        init();
        module.login(callback);
        // Drops the init and login replies, so a test's first check sees only its own call.
        replies.clear();
    }

    /**
     * Needs signIn first; returns the new room's openRoomId so it can be passed to later status or
     * end calls.
     */
    private String startRoom() {
        module.startBroadcastDefault(callback);
        return reply("0", "开播成功").getJSONObject("data").getString("openRoomId");
    }

    @Test
    public void initializesTheSdk() {
        module.checkInit(callback);
        // Not being initialized comes back with code 0 and already initialized with code 1, so
        // checkInit's code is not a plain success flag.
        reply("0", "未初始化");
        init();
        reply("0", "初始化成功");
        module.checkInit(callback);
        reply("1", "已初始化");
    }

    @Test
    public void signsIn() {
        init();
        module.login(callback);
        JSONObject token = reply("0", "授权成功").getJSONObject("data");
        // Each login issues a fresh random access token, so the reply must carry the exact token
        // that DouyinBroadcastApi now holds.
        assertEquals(DouyinBroadcastApi.getAccessToken().openId, token.getString("openId"));
        assertEquals(DouyinBroadcastApi.getAccessToken().accessToken, token.getString("accessToken"));
    }

    @Test
    public void signsOutThroughInvoke() {
        signIn();
        module.quitLogin(callback);
        // The flag shows this reply came through invoke, not invokeAndKeepAlive; the second
        // sign-out below finds no token and is refused.
        assertTrue(reply("0", "退出成功").getBooleanValue("invoke"));
        assertFalse(DouyinBroadcastApi.isAuthorized());
        module.quitLogin(callback);
        reply("1", "未授权");
    }

    @Test
    public void givesAccountInfo() {
        signIn();
        module.getAccountInfo(callback);
        JSONObject account = reply("0", "获取头像昵称成功").getJSONObject("data");
        // With no douyin.nickName property, DouyinBroadcastApi uses user.name, and every avatar
        // URL ends with the openId.
        assertEquals(System.getProperty("user.name"), account.getString("nickName"));
        String openId = DouyinBroadcastApi.getAccessToken().openId;
        for (String avatar : new String[]{"avatarLarge", "avatarMedium", "avatarThumb"}) {
            assertTrue(account.getString(avatar).contains(openId));
        }
    }

    @Test
    public void startsALiveRoom() {
        signIn();
        module.startBroadcast("CAM", 180, callback);
        JSONObject room = reply("0", "开播成功").getJSONObject("data");
        assertTrue(room.getString("rtmpPushUrl").endsWith("/" + room.getString("openRoomId")));
        // 180 picks ANGLE_180; extraParams echoes the angle name and the camera type name.
        assertEquals("angle=ANGLE_180&camType=CAM", room.getString("extraParams"));
    }

    @Test
    public void givesRoomStatus() {
        signIn();
        module.getRoomStatus(startRoom(), callback);
        assertEquals("Living", reply("0", "获取房间信息成功").getJSONObject("data").getString("roomStatus"));
    }

    @Test
    public void endsALiveRoom() {
        signIn();
        String openRoomId = startRoom();
        module.turnOffBroadcast(openRoomId, callback);
        // statusCode 0 means the room was ended; the room stays known afterwards, with the status
        // Finish.
        assertEquals(0, reply("0", "关播成功").getJSONObject("data").getIntValue("statusCode"));
        module.getRoomStatus(openRoomId, callback);
        assertEquals("Finish", reply("0", "获取房间信息成功").getJSONObject("data").getString("roomStatus"));
    }

    @Test
    public void refusesCallsBeforeInitOrSignIn() {
        // Init is checked before sign-in, so both calls are refused as not initialized until init
        // runs.
        module.login(callback);
        reply("1", "未初始化");
        module.startBroadcastDefault(callback);
        reply("1", "未初始化");
        init();
        module.startBroadcastDefault(callback);
        reply("1", "未授权");
    }

    @Test
    public void initFailsWithoutAppIdAndAnswersASecondInit() {
        module.init(new JSONObject(), callback);
        reply("1", "初始化失败");
        // A failed init leaves the module uninitialized, so the valid init below succeeds and only
        // the second init is answered as already initialized.
        module.checkInit(callback);
        reply("0", "未初始化");
        init();
        init();
        reply("1", "已初始化");
    }

    @Test
    public void signInIsRefusedOnAFinishingPage() {
        init();
        // On a finishing Activity, login calls onFailed and keeps no token.
        page.finish();
        module.login(callback);
        reply("1", "授权失败");
        assertFalse(DouyinBroadcastApi.isAuthorized());
    }

    @Test
    public void rotateTypePicksTheAngle() {
        signIn();
        // 360 picks ANGLE_360; 90 matches neither 180 nor 360 and falls back to STANDARD.
        module.startBroadcast("CAM", 360, callback);
        JSONObject room = reply("0", "开播成功").getJSONObject("data");
        assertEquals("angle=ANGLE_360&camType=CAM", room.getString("extraParams"));
        // The first room must end, because a second start is refused while any room is Living.
        module.turnOffBroadcast(room.getString("openRoomId"), callback);
        module.startBroadcast("CAM", 90, callback);
        assertEquals("angle=STANDARD&camType=CAM", reply("0", "开播成功").getJSONObject("data").getString("extraParams"));
    }

    @Test
    public void unknownCamTypeThrowsBeforeAnyReply() {
        signIn();
        // An unknown camera type escapes as an exception, and the page gets no callback at all.
        assertThrows(IllegalArgumentException.class, () -> module.startBroadcast("NOPE", 0, callback));
        assertTrue(replies.isEmpty());
    }

    @Test
    public void secondStartWhileLiveFails() {
        signIn();
        startRoom();
        module.startBroadcast("CAM", 0, callback);
        // The refusal carries the nonzero ALREADY_LIVING statusCode in its data.
        assertTrue(reply("1", "开播失败").getJSONObject("data").getIntValue("statusCode") != 0);
    }

    @Test
    public void unknownOrEndedRooms() {
        signIn();
        // An id that was never opened fails both calls: getRoomStatus gives null for it and
        // turnOffBroadcast answers NOT_LIVING.
        module.getRoomStatus("missing", callback);
        reply("1", "获取房间信息失败");
        module.turnOffBroadcast("missing", callback);
        reply("1", "关播失败");
        String openRoomId = startRoom();
        module.turnOffBroadcast(openRoomId, callback);
        // Ending a room that has already finished is answered with code 0 and no data.
        module.turnOffBroadcast(openRoomId, callback);
        assertFalse(reply("0", "直播已结束").containsKey("data"));
    }
}
