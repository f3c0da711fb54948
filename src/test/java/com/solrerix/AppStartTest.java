/*
 * Checks under Robolectric how the app's start sets up the third-party SDKs. Without a stored
 * privacy consent, only push is initialised: it has no vendor channels, no crash-report app id and
 * no camera app key. After consent, push, crash reporting and the camera SDK are configured. The
 * tests also check a push registration made before init, and what XXXActivity logs when a
 * notification click opens it. Each test resets the SDKs' recorded state afterwards, so the next
 * one starts as a new process would.
 */
package com.solrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Robolectric has already created this application and run its onCreate, which is why
     * getMainApplication returns it.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final CloudPushService push = PushServiceFactory.getCloudPushService();

    @After
    public void tearDown() {
        ReactHost.resetSdks();
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void withoutConsentOnlyPushIsInitialised() {
        assertSame(app, MainApplication.getMainApplication());
        assertTrue(push.isInitialised());
        assertTrue(push.getVendorChannels().isEmpty());
        assertNull(CrashReport.getAppId());
        assertNull(EZOpenSDK.getInstance().getAppKey());
    }

    @Test
    public void withConsentEverySdkStarts() {
        // Stores the consent flag and calls onCreate again, then runs the main thread so work
        // posted during the start completes before the checks.
        ReactHost.startWithConsent(app);

        assertTrue(logged("register", "DeviceId = " + push.getDeviceId()));
        // List equality also compares order, so the channels must be registered in exactly this
        // order.
        assertEquals(Arrays.asList("xiaomi YOUR_MI_APP_ID", "huawei", "oppo YOUR_OPPO_APP_KEY", "vivo"), push.getVendorChannels());
        assertEquals(app.getString(R.string.bugly_app_key), CrashReport.getAppId());
        EZOpenSDK sdk = EZOpenSDK.getInstance();
        assertFalse(sdk.isSDKLogShown());
        assertTrue(sdk.isP2PEnabled());
        assertEquals(app.getString(R.string.app_key), sdk.getAppKey());
    }

    @Test
    public void pushRegistrationBeforeInitFails() {
        // After reset, registerPush meets an uninitialised service and reports NOT_INIT; idleFor
        // runs what it left on the main thread before the log is read.
        push.reset();
        ThirdSdkRegisterApplication.registerPush(app);
        ReactHost.idleFor(Duration.ZERO);

        assertTrue(logged("register", "init cloudchannel failed -- errorcode:NOT_INIT -- errorMessage:PushServiceFactory.init was not called"));
        assertNull(push.getDeviceId());
    }

    @Test
    public void notificationClickLogsItsTitleContentAndExtras() {
        Intent click = new Intent(app, XXXActivity.class)
                .putExtra("title", "Door").putExtra("content", "Motion").putExtra("extraMap", "{\"camera\":\"C1\"}");
        Robolectric.buildActivity(XXXActivity.class, click).setup();
        assertTrue(logged("xxx", "Receive notification, title: Door, content: Motion, extraMap: {\"camera\":\"C1\"}"));

        // Clearing the log isolates the second launch: an Intent without notification extras must
        // log nothing under the tag.
        ShadowLog.clear();
        Robolectric.buildActivity(XXXActivity.class, new Intent(app, XXXActivity.class)).setup();
        assertTrue(ShadowLog.getLogsForTag("xxx").isEmpty());
    }
}
