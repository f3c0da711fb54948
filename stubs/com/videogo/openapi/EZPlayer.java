// Stand-in for the camera SDK's player. It has no device to stream from: it tells its handler whether the SDK
// serves its camera (102 loaded, 103 with the reason), and captures a plain frame of the camera's resolution.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

public class EZPlayer {
    private static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    private static final int MSG_REALPLAY_PLAY_FAIL = 103;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private boolean playing;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public boolean setHandler(Handler handler) {
        this.handler = handler;
        return true;
    }

    public boolean closeSound() {
        return true;
    }

    public boolean setSurfaceHold(SurfaceHolder surfaceHolder) {
        return true;
    }

    public boolean startRealPlay() {
        ErrorInfo refusal = EZOpenSDK.getInstance().refusal(deviceSerial, cameraNo);
        playing = refusal == null;
        if (playing) {
            EZOpenSDK.getInstance().setStreaming(deviceSerial, cameraNo, true);
            handler.sendEmptyMessage(MSG_REALPLAY_PLAY_SUCCESS);
        } else {
            handler.obtainMessage(MSG_REALPLAY_PLAY_FAIL, refusal).sendToTarget();
        }
        return playing;
    }

    public boolean stopRealPlay() {
        if (playing) {
            EZOpenSDK.getInstance().setStreaming(deviceSerial, cameraNo, false);
        }
        playing = false;
        return true;
    }

    public boolean release() {
        stopRealPlay();
        handler = null;
        return true;
    }

    /** The current frame, sized by the camera's video level (0: 640x360, 1: 1280x720, 2: 1920x1080). */
    public Bitmap capturePicture() {
        if (!playing) {
            return null;
        }
        Integer level = EZOpenSDK.getInstance().getVideoLevel(deviceSerial, cameraNo);
        int height = level == null || level == 0 ? 360 : level == 1 ? 720 : 1080;
        Bitmap frame = Bitmap.createBitmap(height * 16 / 9, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        return frame;
    }
}
