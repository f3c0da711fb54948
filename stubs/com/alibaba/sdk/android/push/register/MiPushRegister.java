// Stand-in for the push SDK's Xiaomi channel: records the channel with the push service.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class MiPushRegister {
    public static void register(Context context, String xiaomiId, String xiaomiKey) {
        PushServiceFactory.getCloudPushService().addVendorChannel("xiaomi " + xiaomiId);
    }
}
