/*
 * Starts third-party services when the application is created. The push factory is set up every
 * time, but the other services start only when a stored privacy-consent flag is true.
 * initThirdPartSdk does the full setup: push channels, crash reporting, a debug hook tied to the
 * React Native instance manager, and the camera SDK. It is public and static, so it can be called
 * with any Application instance.
 */
package com.solrerix;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.facebook.react.ReactInstanceManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.openapi.EZOpenSDK;

public class ThirdSdkRegisterApplication extends Application {
    private static final String TAG = "register";
    //隐私弹框是否已同意的存储键
    private String SP_PRIVACY = "sp_privacy" ;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs whatever the consent flag says; actual registration with the push service happens
        // only in registerPush.
        PushServiceFactory.init(this);
        // A missing flag returns the default false, so nothing beyond the push factory starts
        // until consent has been stored.
        boolean sign = (boolean)SPUtil.get(this, SP_PRIVACY,false);
        Log.d(TAG,"onCreate: sign = " +sign);
        if(sign){
            initThirdPartSdk(this);
        }
    }

    // 初始化第三方sdk
    public static void initThirdPartSdk(Application app) {
        // 注册推送
        registerPush(app);
        // Bugly(安卓)
        CrashReport.initCrashReport(app.getApplicationContext(), app.getResources().getString(R.string.bugly_app_key), true);
        // Flipper
        initializeFlipper(app.getApplicationContext(), MainApplication.getMainApplication().getReactNativeHost().getReactInstanceManager());
        // 萤石云
        EZOpenSDK.showSDKLog(false);
        //开启p2p
        EZOpenSDK.enableP2P(true);
        // Log output and P2P are switched before initLib, which reads the app key from resources.
        EZOpenSDK.initLib(app,app.getResources().getString(R.string.app_key));
    }

    /**
     * Registers with the cloud push service, then with each phone-vendor channel. The cloud result
     * arrives later through the callback and is only logged, so a failure there does not stop the
     * vendor registrations that follow.
     */
    public static void registerPush(Application application) {
        //初始化云推送通道
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        //打开控制台日志
        pushService.setLogLevel(2);
        pushService.register(application, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
                // The device id is read only after registration reports success.
                Log.d(TAG, "DeviceId = " + PushServiceFactory.getCloudPushService().getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

        //小米推送
        MiPushRegister.register(application, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        //华为推送
        HuaWeiRegister.register(application);
        //oppo推送
        OppoRegister.register(application, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        //VIVO推送
        VivoRegister.register(application);
    }

    public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
    }
}
