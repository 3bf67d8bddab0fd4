/*
 * Exposes the SDK's live-broadcast flow to uni-app JavaScript as a module. Each @UniJSMethod
 * answers through its UniJSCallback with a fastjson object that holds a string "code", a Chinese
 * "desc" and sometimes "data" carrying the raw SDK response. The module keeps no state of its own:
 * the methods read the SDK's global isBroadcastInited() and isAuthorized() flags to decide whether
 * to go on. The expected order is init, then login, then startBroadcast or startBroadcastDefault,
 * whose openRoomId feeds getRoomStatus and turnOffBroadcast, with quitLogin to drop authorization.
 * "code" is "0" for success in most methods, but checkInit and init's early return use "1" for
 * "already initialized", so callers should read desc too.
 */
package com.obtarix.douyin.broadcast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.android.dy.sdk.DouYinSDK;
import com.bytedance.android.dy.sdk.api.InitializeListener;
import com.bytedance.android.dy.sdk.api.SdkInitConfig;
import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;
import com.bytedance.android.openlive.broadcast.DouyinBroadcastApi;
import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.RoomStatusResp;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.Token;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

/**
 * Extends UniDestroyableModule so the uni-app host can call destroy() when the instance goes away.
 * The only field is the constant log tag, so methods running on the UI thread and on worker
 * threads share no mutable fields here.
 */
public class DouYinBroadcastModule extends UniDestroyableModule {
    /**
     * Every log line in this class uses error level, including normal progress messages, so
     * filtering by this tag shows the whole call flow.
     */
    private static final String TAG = "DouYinBroadcastModule";

    /**
     * 注意:
     * 传入isUiThread保证在主线程中进行回调: true
     *
     * @param jsCallback jsCall 回调
     */
    @UniJSMethod(uiThread = true)
    public void checkInit(UniJSCallback jsCallback) {
        // Only reads the SDK's global flag, so the answer reflects whether init's asynchronous
        // setup has finished at the moment of the call. Here "1" means initialized and "0" means
        // not, the reverse of the success/failure sense the other methods use.
        if (DouyinBroadcastApi.isBroadcastInited()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "已初始化");
            // invokeAndKeepAlive keeps the JS callback registered after firing, so it may be
            // called again; every reply in this class uses it except the two in quitLogin's
            // try/catch.
            jsCallback.invokeAndKeepAlive(jsonObject);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "0");
            jsonObject.put("desc", "未初始化");
            jsCallback.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * 注意:
     * 传入isUiThread保证在主线程中进行回调: false
     *
     * @param options    参数
     * @param jsCallback jsCall 回调
     */
    @UniJSMethod(uiThread = false)
    public void init(final JSONObject options, final UniJSCallback jsCallback) {
        Log.e(TAG, "init start" + ", DouyinBroadcastApi.isBroadcastInited()=" + DouyinBroadcastApi.isBroadcastInited());
        // The early return stops a second init from building a new config and restarting the SDK.
        // The caller gets code "1" with desc "已初始化", the same code the failure listener sends, so
        // only desc tells the two apart.
        if (DouyinBroadcastApi.isBroadcastInited()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "已初始化");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        // mUniSDKInstance comes from the uni-app base module; its context is used here only to
        // reach the Application that the SDK config needs.
        Context context = mUniSDKInstance.getContext();
        // Missing keys are not checked: fastjson's getString gives null and getLongValue gives 0.
        // For example, {"appId":"x"} reaches the builder with appName null, versionName null and
        // versionCode 0.
        String appId = options.getString("appId");
        String appName = options.getString("appName");
        String versionName = options.getString("versionName");
        long versionCode = options.getLongValue("versionCode");
        // The builder takes an Application, so the instance context is widened with
        // getApplicationContext rather than passed as is.
        Application application = (Application) context.getApplicationContext();
        // The privacy builder turns off the SDK's use of IMEI, MAC, ICCID, operator info and Wi-Fi
        // state. initBroadcastOnly(true) and isInitBroadcast(true) request the broadcast part of
        // the SDK, and the listener below is the only path by which init reports its outcome.
        SdkInitConfig config = new SdkInitConfig.Builder(
                application,
                appId,
                appName,
                versionName,
                versionCode
        ).isDebug(false)
                .privacyConfig(new DYPrivacyConfig.Builder()
                        .isCanUseImei(false)
                        .isCanUseMac(false)
                        .isCanUseIccId(false)
                        .isCanUseOperatorInfo(false)
                        .isCanUseWifiState(false)
                        .build())
                .authInjection(null)
                .isNightMode(false)
                .initBroadcastOnly(true)
                .isInitBroadcast(true)
                .initializeListener(new InitializeListener() {
                    @Override
                    public void onInitializeSuccess() {
                        // Runs when the SDK reports success, after init() has already returned, so
                        // this reply may arrive on a thread other than the one that called init.
                        // Code "0" here means success.
                        Log.e(TAG, "onInitializeSuccess");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", "0");
                        jsonObject.put("desc", "初始化成功");
                        jsCallback.invokeAndKeepAlive(jsonObject);
                    }

                    @Override
                    public void onInitializeFail(int code) {
                        // The int failure code from the SDK is neither logged nor returned, so JS
                        // sees only code "1" with desc "初始化失败".
                        Log.e(TAG, "onInitializeFail");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", "1");
                        jsonObject.put("desc", "初始化失败");
                        jsCallback.invokeAndKeepAlive(jsonObject);
                    }
                })
                .build();
        // init must run before startBroadcast. Neither call sends a reply itself: the JS callback
        // fires only when the listener above is called.
        DouYinSDK.getInstance().init(config);
        DouYinSDK.getInstance().startBroadcast();
    }

    /**
     * 注意:
     * 传入isUiThread保证在主线程中进行回调: true
     *
     * @param jsCallback jsCall 回调
     */
    @UniJSMethod(uiThread = true)
    public void login(final UniJSCallback jsCallback) {
        Log.e(TAG, "login start" + ",DouyinBroadcastApi.isBroadcastInited()=" + DouyinBroadcastApi.isBroadcastInited());
        // login is refused until init's setup has finished. There is no isAuthorized check, so
        // calling it while already authorized goes on to the SDK login flow.
        if (!DouyinBroadcastApi.isBroadcastInited()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未初始化");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        // The cast needs the instance context to be an Activity, because the SDK login takes an
        // Activity to run its authorization UI.
        Activity activity = (Activity) mUniSDKInstance.getContext();
        DouyinBroadcastApi.login(activity, new AccountAuthCallback() {
            @Override
            public void onSuccess() {
                Token accessToken = DouyinBroadcastApi.getAccessToken();//授权成功，获取直播的access_token和open_id
                Log.e(TAG, "login success: accessToken received");
                Log.e(TAG, "login success: openId=" + accessToken.openId);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "0");
                jsonObject.put("desc", "授权成功");
                // The SDK Token object itself is placed under "data", so JS receives whatever
                // fields fastjson serializes from it, including openId.
                jsonObject.put("data", accessToken);
                jsCallback.invokeAndKeepAlive(jsonObject);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // errCode and errMsg go only to the log; the JS reply carries code "1" and desc
                // "授权失败" without them.
                Log.e(TAG, "login failed" + ",errCode=" + errCode + ",errMsg=" + errMsg);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "1");
                jsonObject.put("desc", "授权失败");
                jsCallback.invokeAndKeepAlive(jsonObject);
            }
        });
    }

    /**
     * 注意:
     * 传入isUiThread保证在主线程中进行回调: true
     *
     * @param jsCallback jsCall 回调
     */
    @UniJSMethod(uiThread = true)
    public void quitLogin(final UniJSCallback jsCallback) {
        Log.e(TAG, "quitLogin start");
        // Both the init and the authorization checks must pass before quitLogin is called, so
        // calling this while logged out returns "未授权" rather than attempting a logout.
        if (!DouyinBroadcastApi.isBroadcastInited()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未初始化");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        if (!DouyinBroadcastApi.isAuthorized()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未授权");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        // Any Exception thrown by quitLogin is caught and turned into code "1" with desc "退出失败",
        // so JS always gets a reply from this block.
        try {
            DouyinBroadcastApi.quitLogin();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "0");
            jsonObject.put("desc", "退出成功");
            // invoke, unlike invokeAndKeepAlive, fires the callback once and releases it. The
            // early-return branches above keep the callback alive, while the two outcomes of this
            // block do not.
            jsCallback.invoke(jsonObject);
        } catch (Exception e) {
            Log.e(TAG, "quitLogin error:" + e);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "退出失败");
            jsCallback.invoke(jsonObject);
        }
    }

    /**
     * 注意:
     * 传入isUiThread保证在主线程中进行回调: false
     *
     * @param jsCallback jsCall 回调
     */
    @UniJSMethod(uiThread = false)
    public void getAccountInfo(final UniJSCallback jsCallback) {
        Log.e(TAG, "getAccountInfo start : DouyinBroadcastApi.isBroadcastInited()=" + DouyinBroadcastApi.isBroadcastInited());
        // The same two-step guard (initialized, then authorized) opens every method from here to
        // turnOffBroadcast, each answering code "1" with "未初始化" or "未授权".
        if (!DouyinBroadcastApi.isBroadcastInited()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未初始化");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        Log.e(TAG, "getAccountInfo start : DouyinBroadcastApi.isAuthorized()=" + DouyinBroadcastApi.isAuthorized());
        if (!DouyinBroadcastApi.isAuthorized()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未授权");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        // Called synchronously on the worker thread given by uiThread = false. A null result is
        // handled separately below.
        AccountInfoResp accountInfoResp = DouyinBroadcastApi.getAccountInfo();
        if (accountInfoResp != null) {
            Log.e(TAG, "DouyinBroadcastApi.getAccountInfo(): " + accountInfoResp);
            Log.e(TAG, "DouyinBroadcastApi.getAccountInfo().avatarLarge: " + accountInfoResp.avatarLarge);
            Log.e(TAG, "DouyinBroadcastApi.getAccountInfo().avatarMedium: " + accountInfoResp.avatarMedium);
            Log.e(TAG, "DouyinBroadcastApi.getAccountInfo().avatarThumb: " + accountInfoResp.avatarThumb);
            Log.e(TAG, "DouyinBroadcastApi.getAccountInfo().nickName: " + accountInfoResp.nickName);
            // statusCode picks the reply: 0 is success with the response as data. 4019002 gets the
            // same "未授权" reply as the pre-check, without data. Any other value is a failure that
            // still attaches the response, so JS can read its statusCode.
            if (accountInfoResp.statusCode == 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "0");
                jsonObject.put("desc", "获取头像昵称成功");
                jsonObject.put("data", accountInfoResp);
                jsCallback.invokeAndKeepAlive(jsonObject);
            } else if (accountInfoResp.statusCode == 4019002) {
                // 未授权直播
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "1");
                jsonObject.put("desc", "未授权");
                jsCallback.invokeAndKeepAlive(jsonObject);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "1");
                jsonObject.put("desc", "获取头像昵称失败");
                jsonObject.put("data", accountInfoResp);
                jsCallback.invokeAndKeepAlive(jsonObject);
            }
        } else {
            // A null response gives a failure reply with no data, so JS cannot tell this case from
            // a non-zero statusCode except by the missing "data" key.
            Log.e(TAG, "DouyinBroadcastApi.getAccountInfo() error");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "获取头像昵称失败");
            jsCallback.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * 注意:
     * 传入isUiThread保证在主线程中进行回调: false
     *
     * @param camType    camType： CamType 枚举名
     * @param rotateType rotateType: 180 为 ANGLE_180，360 为 ANGLE_360，其他为 STANDARD
     * @param jsCallback jsCall 回调
     */
    @UniJSMethod(uiThread = false)
    public void startBroadcast(final String camType, int rotateType, final UniJSCallback jsCallback) {
        Log.e(TAG, "startBroadcast start : DouyinBroadcastApi.isBroadcastInited()=" + DouyinBroadcastApi.isBroadcastInited());
        // Same init and authorization guard as getAccountInfo; the camera and angle arguments are
        // only read after both pass.
        if (!DouyinBroadcastApi.isBroadcastInited()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未初始化");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        Log.e(TAG, "startBroadcast start : DouyinBroadcastApi.isAuthorized()=" + DouyinBroadcastApi.isAuthorized());
        if (!DouyinBroadcastApi.isAuthorized()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未授权");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        // camType must be the exact name of a CamType constant. Enum.valueOf throws
        // IllegalArgumentException for any other string and NullPointerException for null, and in
        // that case no callback is fired.
        CamType liveCamType = CamType.valueOf(camType);
        // STANDARD is the default for every rotateType other than 180 and 360. For example, 90 or
        // 0 both give STANDARD, and 180 gives ANGLE_180.
        LiveAngle liveAngle = LiveAngle.STANDARD;
        if (rotateType == 180) {
            liveAngle = LiveAngle.ANGLE_180;
        } else if (rotateType == 360) {
            liveAngle = LiveAngle.ANGLE_360;
        }
        // Blocking call on the worker thread. Its openRoomId is the value JS later passes to
        // getRoomStatus and turnOffBroadcast.
        StartLiveResp startLiveResp = DouyinBroadcastApi.startBroadcast(liveAngle, liveCamType);
        if (startLiveResp != null) {
            Log.e(TAG, "startBroadcast resp: " + startLiveResp);
            Log.e(TAG, "startBroadcast resp.rtmpPushUrl: " + startLiveResp.rtmpPushUrl);
            Log.e(TAG, "startBroadcast resp.openRoomId: " + startLiveResp.openRoomId);
            Log.e(TAG, "startBroadcast resp.extraParams: " + startLiveResp.extraParams);
            // Success depends on a non-empty push URL, and this check comes first. statusCode is
            // only looked at when rtmpPushUrl is null or "" (TextUtils.isEmpty treats both alike).
            if (!TextUtils.isEmpty(startLiveResp.rtmpPushUrl)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "0");
                jsonObject.put("desc", "开播成功");
                jsonObject.put("data", startLiveResp);
                jsCallback.invokeAndKeepAlive(jsonObject);
            } else if (startLiveResp.statusCode == 4019002) {
                // 未授权直播
                JSONObject jsonObject = new JSONObject();
                // Reached only when the push URL is empty and statusCode is 4019002. The reply
                // carries no data, matching getAccountInfo's handling of the same code.
                jsonObject.put("code", "1");
                jsonObject.put("desc", "未授权");
                jsCallback.invokeAndKeepAlive(jsonObject);
            } else {
                // Any other empty-URL response attaches the whole response, so JS can inspect
                // statusCode and extraParams.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "1");
                jsonObject.put("desc", "开播失败");
                jsonObject.put("data", startLiveResp);
                jsCallback.invokeAndKeepAlive(jsonObject);
            }
        } else {
            // A null response gives "开播失败" without data, the same desc as the branch above but
            // without the "data" key.
            Log.e(TAG, "startBroadcast error");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "开播失败");
            jsCallback.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * 注意:
     * 传入isUiThread保证在主线程中进行回调: false
     *
     * @param jsCallback jsCall 回调
     */
    @UniJSMethod(uiThread = false)
    public void startBroadcastDefault(final UniJSCallback jsCallback) {
        Log.e(TAG, "startBroadcast start : DouyinBroadcastApi.isBroadcastInited()=" + DouyinBroadcastApi.isBroadcastInited());
        // Same flow and replies as startBroadcast, except the angle and camera are fixed. With no
        // string parsing, the valueOf exception path does not exist here.
        if (!DouyinBroadcastApi.isBroadcastInited()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未初始化");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        Log.e(TAG, "startBroadcast start : DouyinBroadcastApi.isAuthorized()=" + DouyinBroadcastApi.isAuthorized());
        if (!DouyinBroadcastApi.isAuthorized()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未授权");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        // Fixed to LiveAngle.STANDARD and CamType.CAM, the same result as startBroadcast("CAM", 0,
        // callback).
        StartLiveResp startLiveResp = DouyinBroadcastApi.startBroadcast(LiveAngle.STANDARD, CamType.CAM);
        if (startLiveResp != null) {
            Log.e(TAG, "startBroadcast resp: " + startLiveResp);
            Log.e(TAG, "startBroadcast resp.rtmpPushUrl: " + startLiveResp.rtmpPushUrl);
            Log.e(TAG, "startBroadcast resp.openRoomId: " + startLiveResp.openRoomId);
            Log.e(TAG, "startBroadcast resp.extraParams: " + startLiveResp.extraParams);
            if (!TextUtils.isEmpty(startLiveResp.rtmpPushUrl)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "0");
                jsonObject.put("desc", "开播成功");
                jsonObject.put("data", startLiveResp);
                jsCallback.invokeAndKeepAlive(jsonObject);
            } else if (startLiveResp.statusCode == 4019002) {
                // 未授权直播
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "1");
                jsonObject.put("desc", "未授权");
                jsCallback.invokeAndKeepAlive(jsonObject);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "1");
                jsonObject.put("desc", "开播失败");
                jsonObject.put("data", startLiveResp);
                jsCallback.invokeAndKeepAlive(jsonObject);
            }
        } else {
            Log.e(TAG, "startBroadcast error");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "开播失败");
            jsCallback.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * 注意:
     * 传入isUiThread保证在主线程中进行回调: false
     *
     * @param openRoomId openRoomId
     * @param jsCallback jsCall 回调
     */
    @UniJSMethod(uiThread = false)
    public void getRoomStatus(String openRoomId, final UniJSCallback jsCallback) {
        Log.e(TAG, "getRoomStatus start : DouyinBroadcastApi.isBroadcastInited()=" + DouyinBroadcastApi.isBroadcastInited());
        // Same init and authorization guard as the other room methods; openRoomId is not checked
        // for null or empty before the SDK call.
        if (!DouyinBroadcastApi.isBroadcastInited()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未初始化");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        Log.e(TAG, "getRoomStatus start : DouyinBroadcastApi.isAuthorized()=" + DouyinBroadcastApi.isAuthorized());
        if (!DouyinBroadcastApi.isAuthorized()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未授权");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        Log.e(TAG, "getRoomStatus: openRoomId=" + openRoomId);
        // openRoomId is expected to be the value taken from a startBroadcast response.
        RoomStatusResp roomStatusResp = DouyinBroadcastApi.getRoomStatus(openRoomId);
        if (roomStatusResp != null) {
            Log.e(TAG, "getRoomStatus resp: roomStatusResp=" + roomStatusResp);
            Log.e(TAG, "getRoomStatus resp: roomStatusResp=" + roomStatusResp.getRoomStatus().name());
            // Any non-null response counts as success, with no statusCode check, so JS must read
            // the room status from "data".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "0");
            jsonObject.put("desc", "获取房间信息成功");
            jsonObject.put("data", roomStatusResp);
            jsCallback.invokeAndKeepAlive(jsonObject);
        } else {
            Log.e(TAG, "getRoomStatus error");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "获取房间信息失败");
            jsCallback.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * 注意:
     * 传入isUiThread保证在主线程中进行回调: false
     *
     * @param openRoomId openRoomId
     * @param jsCallback jsCall 回调
     */
    @UniJSMethod(uiThread = false)
    public void turnOffBroadcast(String openRoomId, final UniJSCallback jsCallback) {
        Log.e(TAG, "turnOffBroadcast start : DouyinBroadcastApi.isBroadcastInited()=" + DouyinBroadcastApi.isBroadcastInited());
        // Same init and authorization guard as getRoomStatus.
        if (!DouyinBroadcastApi.isBroadcastInited()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未初始化");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        Log.e(TAG, "turnOffBroadcast start : DouyinBroadcastApi.isAuthorized()=" + DouyinBroadcastApi.isAuthorized());
        if (!DouyinBroadcastApi.isAuthorized()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "未授权");
            jsCallback.invokeAndKeepAlive(jsonObject);
            return;
        }
        Log.e(TAG, "turnOffBroadcast: openRoomId=" + openRoomId);
        // 判断直播间的状态
        RoomStatusResp roomStatusResp = DouyinBroadcastApi.getRoomStatus(openRoomId);
        // If the status lookup returns null, the method does not stop; it goes on and tries to end
        // the room anyway.
        if (roomStatusResp != null) {
            // Comparing from the Finish constant means a null room status simply falls through to
            // the turn-off call.
            if (RoomStatusResp.RoomStatus.Finish.equals(roomStatusResp.getRoomStatus())) {
                // A room that has already finished returns code "0" without calling
                // turnOffBroadcast. Repeating this call after the stream ends therefore still
                // reports success, with desc "直播已结束" and no data.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "0");
                jsonObject.put("desc", "直播已结束");
                jsCallback.invokeAndKeepAlive(jsonObject);
                return;
            }
        }
        // Only reached when the room is not known to be finished, either because the lookup failed
        // or because the status is anything other than Finish.
        EndLiveResp resp = DouyinBroadcastApi.turnOffBroadcast(openRoomId);
        if (resp != null) {
            Log.e(TAG, "turnOffBroadcast resp: " + resp);
            // Only statusCode 0 counts as success. Both the success and the failure replies attach
            // the response as data.
            if (resp.statusCode == 0) {
                Log.e(TAG, "turnOffBroadcast success");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "0");
                jsonObject.put("desc", "关播成功");
                jsonObject.put("data", resp);
                jsCallback.invokeAndKeepAlive(jsonObject);
            } else {
                Log.e(TAG, "turnOffBroadcast failed");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", "1");
                jsonObject.put("desc", "关播失败");
                jsonObject.put("data", resp);
                jsCallback.invokeAndKeepAlive(jsonObject);
            }
        } else {
            // A null response gives "关播失败" without data, so JS cannot read a statusCode in this
            // case.
            Log.e(TAG, "turnOffBroadcast error");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "1");
            jsonObject.put("desc", "关播失败");
            jsCallback.invokeAndKeepAlive(jsonObject);
        }
    }

    /**
     * Left empty: the module holds no resources or fields beyond the constant tag, and the SDK's
     * global state is not reset on destroy.
     */
    @Override
    public void destroy() {
    }
}
