// Stand-in for the camera SDK's entry point. The cameras and their cloud are a device and a server that can't be had
// here: this keeps, per camera (serial and channel), what the app has done to it, answers from that, and logs each call.
package com.videogo.openapi;

import android.app.Application;
import android.util.Log;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EZOpenSDK {
    private static final String TAG = "EZOpenSDK";
    private static final EZOpenSDK instance = new EZOpenSDK();

    private boolean sdkLogShown;
    private boolean p2pEnabled;
    private String appKey;
    private String accessToken;
    private final Map<String, Integer> videoLevels = new ConcurrentHashMap<>();
    /** Open streams per camera: each player that plays adds one. */
    private final Map<String, Integer> streams = new ConcurrentHashMap<>();
    private final List<String> ptzCommands = new CopyOnWriteArrayList<>();

    public static void showSDKLog(boolean show) {
        instance.sdkLogShown = show;
    }

    public static void enableP2P(boolean enable) {
        instance.p2pEnabled = enable;
    }

    public static boolean initLib(Application application, String appKey) {
        Log.i(TAG, "initLib appKey=" + appKey + " log=" + instance.sdkLogShown + " p2p=" + instance.p2pEnabled);
        instance.appKey = appKey;
        return true;
    }

    public static EZOpenSDK getInstance() {
        return instance;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        throwIfRefused(deviceSerial, cameraNo);
        Log.i(TAG, "setVideoLevel " + camera(deviceSerial, cameraNo) + " " + videoLevel);
        videoLevels.put(camera(deviceSerial, cameraNo), videoLevel);
        return true;
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        throwIfRefused(deviceSerial, cameraNo);
        String ptzCommand = camera(deviceSerial, cameraNo) + " " + command + " " + action;
        Log.i(TAG, "controlPTZ " + ptzCommand + " speed=" + speed);
        ptzCommands.add(ptzCommand);
        return true;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return isValidCamera(deviceSerial, cameraNo) ? new EZPlayer(deviceSerial, cameraNo) : null;
    }

    /** Why the SDK refuses to serve this camera now, or null when it serves it. */
    ErrorInfo refusal(String deviceSerial, int cameraNo) {
        if (appKey == null) {
            return new ErrorInfo(400001, TAG, "SDK not initialised", "call EZOpenSDK.initLib first");
        }
        if (accessToken == null || accessToken.isEmpty()) {
            return new ErrorInfo(400002, TAG, "no access token", "call setAccessToken first");
        }
        if (!isValidCamera(deviceSerial, cameraNo)) {
            return new ErrorInfo(400003, TAG, "invalid camera " + camera(deviceSerial, cameraNo), "give a serial and a channel from 1");
        }
        return null;
    }

    private void throwIfRefused(String deviceSerial, int cameraNo) throws BaseException {
        ErrorInfo refusal = refusal(deviceSerial, cameraNo);
        if (refusal != null) {
            throw new BaseException(refusal.description, refusal.errorCode);
        }
    }

    private static boolean isValidCamera(String deviceSerial, int cameraNo) {
        return deviceSerial != null && !deviceSerial.isEmpty() && cameraNo >= 1;
    }

    static String camera(String deviceSerial, int cameraNo) {
        return deviceSerial + "/" + cameraNo;
    }

    void setStreaming(String deviceSerial, int cameraNo, boolean streaming) {
        streams.merge(camera(deviceSerial, cameraNo), streaming ? 1 : -1, Integer::sum);
    }

    // What the app has done to the SDK and its cameras, for the start and the tests.

    public boolean isSDKLogShown() {
        return sdkLogShown;
    }

    public boolean isP2PEnabled() {
        return p2pEnabled;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The camera's video level, or null when none was set. */
    public Integer getVideoLevel(String deviceSerial, int cameraNo) {
        return videoLevels.get(camera(deviceSerial, cameraNo));
    }

    public boolean isStreaming(String deviceSerial, int cameraNo) {
        return streams.getOrDefault(camera(deviceSerial, cameraNo), 0) > 0;
    }

    /** Each PTZ command in order, as "serial/channel command action". */
    public List<String> getPtzCommands() {
        return ptzCommands;
    }

    /** Forgets all state, as a new process would. */
    public static void reset() {
        instance.sdkLogShown = false;
        instance.p2pEnabled = false;
        instance.appKey = null;
        instance.accessToken = null;
        instance.videoLevels.clear();
        instance.streams.clear();
        instance.ptzCommands.clear();
    }
}
