/*
 * Runs one start of the app end to end, driven by -D system properties. It optionally records
 * consent, opens XXXActivity as a notification click would, and mounts YsPlayer with YsPtzControl
 * directly below it through ReactHost. It then prints the events JS received and the state each
 * SDK recorded, and saves a picture of the mounted views. Options that are not set are left out,
 * or default to an empty string or channel 0.
 */
package com.solrerix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.react.bridge.ReactContext;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: Android has started MainApplication from the manifest; this does the hosts' part.
 * Run with mvn -q test -Dtest=Example and the -D options of the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Example {
    /**
     * At the xxhdpi density of 3 set by the qualifiers, 1080 pixels is the full 360dp width.
     */
    private static final int WIDTH = 1080;
    /**
     * 1080 x 608 is close to 16:9, since 1080 * 9 / 16 = 607.5.
     */
    private static final int PLAYER_HEIGHT = 608;
    private static final int PTZ_HEIGHT = 600;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        MainApplication app = MainApplication.getMainApplication();
        // Boolean.getBoolean is true only when the property equals "true", ignoring case;
        // otherwise the app keeps the start without consent it launched with.
        if (Boolean.getBoolean("consent")) {
            ReactHost.startWithConsent(app);
        }

        // A click on a push notification opens XXXActivity.
        Intent click = new Intent(app, XXXActivity.class);
        // The -Dextras option travels under the Intent key "extraMap"; only options that are set
        // become extras.
        for (String extra : new String[]{"title", "content", "extras"}) {
            if (System.getProperty(extra) != null) {
                click.putExtra(extra.equals("extras") ? "extraMap" : extra, System.getProperty(extra));
            }
        }
        Robolectric.buildActivity(XXXActivity.class, click).setup();

        // React Native mounts the components in the Activity that hosts them.
        ReactHost host = new ReactHost();
        String serial = System.getProperty("deviceSerial", "");
        int channel = Integer.getInteger("channelNo", 0);
        Map<String, Object> playerProps = new HashMap<>();
        playerProps.put("playerParam", ReactHost.playerParam(serial, channel, System.getProperty("accessToken", "")));
        // An unset prop is not put at all, so the view manager keeps its default; a set one is
        // true only for "true".
        for (String prop : new String[]{"favorite", "ptzControl"}) {
            if (System.getProperty(prop) != null) {
                playerProps.put(prop, Boolean.getBoolean(prop));
            }
        }
        View player = host.mount("YsPlayer", playerProps, 0, 0, WIDTH, PLAYER_HEIGHT);
        // The PTZ control shares the player's camera parameters and is laid out below it, from top
        // 608.
        View ptz = host.mount("YsPtzControl", Map.of("playerParam", playerProps.get("playerParam")), 0, PLAYER_HEIGHT, WIDTH, PTZ_HEIGHT);
        // Runs the main-thread work the mounts left due, such as loading, before the events are
        // read.
        ReactHost.idleFor(Duration.ZERO);

        System.out.println("== Events received by JS (view tag " + player.getId() + " YsPlayer, " + ptz.getId() + " YsPtzControl):");
        for (ReactContext.JSEvent event : host.context.getReceivedEvents()) {
            System.out.println(event);
        }
        CloudPushService push = PushServiceFactory.getCloudPushService();
        EZOpenSDK sdk = EZOpenSDK.getInstance();
        System.out.println("== Push: initialised " + push.isInitialised() + ", device id " + push.getDeviceId()
                + ", vendor channels " + push.getVendorChannels());
        System.out.println("== Crash report: app id " + CrashReport.getAppId());
        System.out.println("== Camera SDK: app key " + sdk.getAppKey() + ", SDK log " + sdk.isSDKLogShown()
                + ", P2P " + sdk.isP2PEnabled() + ", token " + sdk.getAccessToken()
                + "; camera " + serial + "/" + channel + ": video level " + sdk.getVideoLevel(serial, channel)
                + ", streaming " + sdk.isStreaming(serial, channel) + ", PTZ " + sdk.getPtzCommands());

        // One bitmap holds both views, 608 + 600 = 1208 rows; drawing the root paints each view at
        // its laid-out position.
        Bitmap picture = Bitmap.createBitmap(WIDTH, PLAYER_HEIGHT + PTZ_HEIGHT, Bitmap.Config.ARGB_8888);
        host.root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/example.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Picture of the mounted views: target/example.png");
    }
}
