// Stand-in for the crash-report SDK, in place of its servers and native code: records the app id it was started
// with, and logs it.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "initCrashReport appId=" + appId + " debug=" + isDebug);
        CrashReport.appId = appId;
    }

    /** The app id it was started with, or null when not started; for the start and the tests. */
    public static String getAppId() {
        return appId;
    }

    /** Forgets the start, as a new process would. */
    public static void reset() {
        appId = null;
    }
}
