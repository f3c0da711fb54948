// Stand-in for the push SDK's Huawei channel: records the channel with the push service.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class HuaWeiRegister {
    public static void register(Application application) {
        PushServiceFactory.getCloudPushService().addVendorChannel("huawei");
    }
}
