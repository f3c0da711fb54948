package com.solrerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.openapi.EZOpenSDK;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host part of React Native, for the start and the tests: mounts the app's native components
 * in a ReactRootView of a launched Activity, through the view managers of MainApplication's
 * packages, and lays each out at the size it is given.
 */
class ReactHost {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final ThemedReactContext context = new ThemedReactContext(activity);
    final ReactRootView root = new ReactRootView(context);
    private int nextTag = 1;

    ReactHost() {
        activity.setContentView(root);
    }

    static ViewManager manager(String name) {
        MainApplication app = MainApplication.getMainApplication();
        for (ReactPackage reactPackage : app.getReactNativeHost().getReactInstanceManager().getPackages()) {
            for (ViewManager manager : reactPackage.createViewManagers(new ReactApplicationContext(app))) {
                if (manager.getName().equals(name)) {
                    return manager;
                }
            }
        }
        throw new AssertionError("no view manager named " + name);
    }

    /** Creates the component with the next view tag, sets its props, adds it and lays it out. */
    @SuppressWarnings("unchecked")
    <T extends View> T mount(String name, Map<String, Object> props, int left, int top, int width, int height) throws Exception {
        ViewManager manager = manager(name);
        View view = manager.createView(nextTag++, context);
        manager.updateProperties(view, props);
        root.addView(view);
        layout(view, left, top, width, height);
        return (T) view;
    }

    static void layout(View view, int left, int top, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(left, top, left + width, top + height);
    }

    static WritableMap playerParam(String deviceSerial, int channelNo, String accessToken) {
        WritableMap param = Arguments.createMap();
        param.putString("deviceSerial", deviceSerial);
        param.putInt("channelNo", channelNo);
        param.putString("accessToken", accessToken);
        return param;
    }

    /**
     * Stores the privacy consent under ThirdSdkRegisterApplication's SP_PRIVACY key and starts the
     * app again, as the next start after the user agreed.
     */
    static void startWithConsent(MainApplication app) {
        app.getSharedPreferences(SPUtil.FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean("sp_privacy", true).commit();
        app.onCreate();
        idleFor(Duration.ZERO);
    }

    /** Runs what is due on the main thread, then waits the given time. */
    static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main thread until done holds, for work that other threads hand it; 5 s at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idleFor(Duration.ZERO);
        }
    }

    /** A finger's press or release at x, y of the view. */
    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap on the middle of child, dispatched through parent as a finger would be. */
    static void tap(View parent, View child) {
        float x = (child.getLeft() + child.getRight()) / 2f;
        float y = (child.getTop() + child.getBottom()) / 2f;
        touch(parent, MotionEvent.ACTION_DOWN, x, y);
        touch(parent, MotionEvent.ACTION_UP, x, y);
    }

    /** Forgets what the SDK stand-ins recorded, as a new process would: for the next test. */
    static void resetSdks() {
        EZOpenSDK.reset();
        PushServiceFactory.getCloudPushService().reset();
        CrashReport.reset();
    }
}
