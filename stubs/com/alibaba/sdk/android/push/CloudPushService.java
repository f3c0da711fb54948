// Stand-in for the push SDK's cloud channel, in place of its server: registration gives this install a device id,
// made once and kept, and the vendor channels record themselves here. Each step is logged.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudPushService {
    private static final String TAG = "CloudPushService";

    private Context context;
    private int logLevel;
    private String deviceId;
    private final List<String> vendorChannels = new CopyOnWriteArrayList<>();

    /** Called by PushServiceFactory.init. */
    public void init(Context context) {
        Log.i(TAG, "init");
        this.context = context;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /** Answers on the main thread, as the server's reply would arrive. */
    public void register(Context context, CommonCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.context == null) {
                callback.onFailed("NOT_INIT", "PushServiceFactory.init was not called");
                return;
            }
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            Log.i(TAG, "registered " + deviceId + " logLevel=" + logLevel);
            callback.onSuccess("success");
        });
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** Called by the vendor registers. */
    public void addVendorChannel(String channel) {
        Log.i(TAG, "vendor channel " + channel);
        vendorChannels.add(channel);
    }

    // What the app has done to the push SDK, for the start and the tests.

    public boolean isInitialised() {
        return context != null;
    }

    public List<String> getVendorChannels() {
        return vendorChannels;
    }

    /** Forgets all state, as a new install would. */
    public void reset() {
        context = null;
        logLevel = 0;
        deviceId = null;
        vendorChannels.clear();
    }
}
