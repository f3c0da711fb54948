// Stand-in for the push SDK's factory. The push server can't be had here: see CloudPushService.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService cloudPushService = new CloudPushService();

    public static void init(Context context) {
        cloudPushService.init(context.getApplicationContext());
    }

    public static CloudPushService getCloudPushService() {
        return cloudPushService;
    }
}
