/*
 * Tests the YsPlayer component under Robolectric. Each test mounts it through ReactHost at
 * 1080x608 and drives it with taps, prop updates and surface callbacks. It then checks the events
 * JS received, the icons, visibility and layout of the player's children, and what the camera SDK
 * recorded. Children are reached by index, so the constants must follow the order in which the
 * player adds them. Tests that need a playing video first start the app after consent, because the
 * camera SDK refuses when it was not initialised.
 */
package com.solrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext.JSEvent;
import com.facebook.react.bridge.WritableMap;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class YsPlayerTest {
    // The player's children, in the order YsPlayerViewGroup adds them.
    private static final int SURFACE = 0, TOOLS = 1, PTZ = 2, CTL = 3, EXIT = 4, SCREENSHOT = 5, CLARITY = 6,
            PHOTO = 7, FULLSCREEN = 8, FAVORITE = 9, LOADING = 10;
    /**
     * The camera every test plays; channel 1 loads, while channel 0 is rejected as invalid
     * parameters.
     */
    private static final String SERIAL = "C12345678";

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final EZOpenSDK sdk = EZOpenSDK.getInstance();
    /**
     * A new host per test gives a fresh Activity and root view, and view tags that start again at
     * 1.
     */
    private final ReactHost host = new ReactHost();
    private YsPlayerViewGroup player;

    @After
    public void tearDown() {
        ReactHost.resetSdks();
    }

    /** Mounts YsPlayer at 1080x608 with these props, as the start does, and runs what is due. */
    private void mount(WritableMap playerParam, Object... props) throws Exception {
        // props are name, value pairs: props[0] is a name, props[1] its value, and so on; an odd
        // count throws ArrayIndexOutOfBoundsException on the last name.
        Map<String, Object> map = new HashMap<>();
        map.put("playerParam", playerParam);
        for (int i = 0; i < props.length; i += 2) {
            map.put((String) props[i], props[i + 1]);
        }
        player = host.mount("YsPlayer", map, 0, 0, 1080, 608);
        // Running the due main-thread work completes the load, so tests see onVideoLoaded and the
        // loading view gone.
        ReactHost.idleFor(Duration.ZERO);
    }

    /** Mounts a player of camera SERIAL/1 with the app started after consent. */
    private void mountLoaded(Object... props) throws Exception {
        // Consent must be stored before mounting, or the camera SDK was never initialised and the
        // load fails with a toast.
        ReactHost.startWithConsent(app);
        mount(ReactHost.playerParam(SERIAL, 1, "at.token"), props);
    }

    private View child(int index) {
        return player.getChildAt(index);
    }

    private void tap(int index) {
        // The tap is dispatched through the player rather than the child, so the player's own
        // touch handling sees it as a finger's would.
        ReactHost.tap(player, child(index));
    }

    private List<String> events() {
        return host.context.getReceivedEvents().stream().map(JSEvent::name).collect(Collectors.toList());
    }

    /** The last event JS received, which must be this player's. */
    private JSEvent lastEvent() {
        List<JSEvent> events = host.context.getReceivedEvents();
        // Checking the view tag keeps an event from another view, such as the PTZ control, from
        // passing as the player's.
        assertEquals(player.getId(), events.get(events.size() - 1).viewTag());
        return events.get(events.size() - 1);
    }

    private static int resourceOf(ImageView image) {
        // Robolectric's shadow keeps the resource id a drawable was created from, which tells
        // which icon a button shows.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private int radius() {
        // Reads the corner radius from the player's outline: 16 in portrait and 0 in fullscreen.
        Outline outline = new Outline();
        player.getOutlineProvider().getOutline(player, outline);
        return (int) outline.getRadius();
    }

    @Test
    public void managersExportEveryEventTheViewsSend() {
        // Each event must be exported as bubbling, with a bubbled registration name equal to the
        // event name, so JS can take it through a prop of that name.
        Map<?, ?> player = ReactHost.manager("YsPlayer").getExportedCustomBubblingEventTypeConstants();
        for (String name : Arrays.asList("onNativeEventScreenshot", "onNativeEventPhotoAlbum", "onNativeEventFullscreen",
                "onNativeEventFavoriteCamera", "onNativeEventClarity", "onInvalidCameraParameters", "onVideoLoaded",
                "onNativeEventPtzControl")) {
            assertEquals(name, ((Map<?, ?>) ((Map<?, ?>) player.get(name)).get("phasedRegistrationNames")).get("bubbled"));
        }
        Map<?, ?> ptz = ReactHost.manager("YsPtzControl").getExportedCustomBubblingEventTypeConstants();
        assertEquals("onNativeEventPtzControl",
                ((Map<?, ?>) ((Map<?, ?>) ptz.get("onNativeEventPtzControl")).get("phasedRegistrationNames")).get("bubbled"));
    }

    @Test
    public void playerParamStartsTheCameraAndLoads() throws Exception {
        mountLoaded();

        // The token from playerParam reaches the SDK, the video level starts at 0, and SERIAL/1 is
        // streaming.
        assertEquals("at.token", sdk.getAccessToken());
        assertEquals(Integer.valueOf(0), sdk.getVideoLevel(SERIAL, 1));
        assertTrue(sdk.isStreaming(SERIAL, 1));
        assertEquals(View.GONE, child(LOADING).getVisibility());
        // Indices 3 to 9, CTL through FAVORITE, are the control buttons, all enabled once the
        // video has loaded.
        for (int button = CTL; button <= FAVORITE; button++) {
            assertTrue(child(button).isEnabled());
        }
        assertEquals(List.of("onVideoLoaded"), events());
        assertEquals(player.getId(), lastEvent().viewTag());
    }

    @Test
    public void invalidCameraAndRefusingSdk() throws Exception {
        ReactHost.startWithConsent(app);
        mount(ReactHost.playerParam(SERIAL, 0, "at.token"));
        // Channel 0 is reported as invalid parameters, and no video level is set for it.
        assertEquals(List.of("onInvalidCameraParameters"), events());
        assertNull(sdk.getVideoLevel(SERIAL, 0));

        // Without consent the camera SDK was never initialised, so it refuses the video level.
        ReactHost.resetSdks();
        // resetSdks dropped the initialisation done at the consented start while the stored
        // consent stays, so this mount meets an uninitialised SDK.
        mount(ReactHost.playerParam(SERIAL, 1, "at.token"));
        assertEquals(app.getString(R.string.video_load_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(sdk.isStreaming(SERIAL, 1));
    }

    @Test
    public void playbackErrorIsOnlyLogged() throws Exception {
        ReactHost.startWithConsent(app);
        // System.out is swapped for a buffer to catch the SDK's printed error; the finally
        // restores it even if mount throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            mount(ReactHost.playerParam(SERIAL, 1, ""));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("[400002][EZOpenSDK]no access token--call setAccessToken first"));
        // With an empty token the player sends no event at all, neither loaded nor invalid
        // parameters.
        assertTrue(events().isEmpty());
    }

    @Test
    public void playPauseStopsAndStartsTheStream() throws Exception {
        mountLoaded();
        ImageView ctl = (ImageView) child(CTL);

        // The first tap pauses, stopping the stream and showing the play icon; the second restarts
        // it and shows pause again.
        tap(CTL);
        assertFalse(sdk.isStreaming(SERIAL, 1));
        assertEquals(R.mipmap.play, resourceOf(ctl));

        tap(CTL);
        assertTrue(sdk.isStreaming(SERIAL, 1));
        assertEquals(R.mipmap.pause, resourceOf(ctl));
    }

    @Test
    public void screenshotNeedsStoragePermission() throws Exception {
        mountLoaded();
        // Without WRITE_EXTERNAL_STORAGE the screenshot is refused with a toast and no event is
        // sent, so only onVideoLoaded is present.
        tap(SCREENSHOT);
        assertEquals(app.getString(R.string.storage_permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("onVideoLoaded"), events());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(SCREENSHOT);
        String path = lastEvent().params().getString("path");
        File file = new File(path);
        assertEquals(app.getCacheDir(), file.getParentFile());
        // The name is the serial, the channel, a four-digit and two two-digit date fields, then
        // four two-digit fields joined by underscores, with a .png suffix.
        assertTrue(file.getName().matches(SERIAL + "-1-\\d{4}-\\d\\d-\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.png"));
        byte[] png = Files.readAllBytes(file.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The saved picture is 640x360, whatever size the view has.
        assertEquals(640, picture.getWidth());
        assertEquals(360, picture.getHeight());
    }

    @Test
    public void clarityTogglesHdAndSd() throws Exception {
        mountLoaded();
        MyImageButton clarity = (MyImageButton) child(CLARITY);
        // The first tap switches to HD and the second back to SD; each sends onNativeEventClarity
        // with a matching hd flag and swaps the icon and label.
        for (boolean hd : new boolean[]{true, false}) {
            int loads = events().size();
            tap(CLARITY);
            assertEquals("onNativeEventClarity", lastEvent().name());
            assertEquals(hd, lastEvent().params().getBoolean("hd"));
            assertEquals(hd ? R.mipmap.hd : R.mipmap.sd, resourceOf((ImageView) clarity.getChildAt(0)));
            assertEquals(app.getString(hd ? R.string.btn_hd : R.string.btn_sd), ((TextView) clarity.getChildAt(1)).getText().toString());

            // The level is set and the stream restarted off the main thread; the restart loads again.
            ReactHost.idleUntil(() -> events().size() == loads + 2);
            // loads + 2 counts the clarity event and the reload's onVideoLoaded; HD sets video
            // level 2 and SD sets level 0.
            assertEquals("onVideoLoaded", lastEvent().name());
            assertEquals(Integer.valueOf(hd ? 2 : 0), sdk.getVideoLevel(SERIAL, 1));
            assertTrue(sdk.isStreaming(SERIAL, 1));
        }
    }

    @Test
    public void photoAlbumTapIsSentToJs() throws Exception {
        mountLoaded();
        tap(PHOTO);
        assertEquals("onNativeEventPhotoAlbum", lastEvent().name());
    }

    @Test
    public void fullscreenAndExitToggle() throws Exception {
        // Both values run in one test, each mounting a new player on the same host; lastEvent
        // still checks the newest player's tag.
        for (boolean ptzControl : new boolean[]{true, false}) {
            mountLoaded("ptzControl", ptzControl);
            tap(FULLSCREEN);
            assertTrue(lastEvent().params().getBoolean("fullscreen"));
            // Fullscreen requests landscape from the Activity and drops the rounded corners.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
            assertEquals(0, radius());

            // The host lays the player out again in landscape: a 16:9 video, the PTZ pad on the right.
            ReactHost.layout(player, 0, 0, 2400, 1080);
            SurfaceView video = (SurfaceView) child(SURFACE);
            // A 16:9 video at the full height of 1080 is 1920 wide, centred in 2400: (2400 - 1920)
            // / 2 = 240.
            assertEquals(240, video.getLeft());
            assertEquals(1920, video.getWidth());
            assertEquals(1080, video.getHeight());
            View ptz = child(PTZ);
            // The pad takes the right half, 1200 to 2400; without ptzControl it is INVISIBLE,
            // which keeps its place in the layout.
            assertEquals(ptzControl ? View.VISIBLE : View.INVISIBLE, ptz.getVisibility());
            assertEquals(1200, ptz.getLeft());
            assertEquals(2400, ptz.getRight());

            tap(EXIT);
            assertFalse(lastEvent().params().getBoolean("fullscreen"));
            // Exit requests portrait again and restores the 16 px corner radius.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
            assertEquals(16, radius());
        }
    }

    @Test
    public void favoriteTapAndProp() throws Exception {
        mountLoaded("favorite", true);
        ImageView star = (ImageView) ((MyImageButton) child(FAVORITE)).getChildAt(0);
        // The favorite prop picks the icon: star_fill for true, star for false.
        assertEquals(R.mipmap.star_fill, resourceOf(star));
        tap(FAVORITE);
        assertEquals("onNativeEventFavoriteCamera", lastEvent().name());

        // updateProperties applies a prop to the mounted view as a re-render from JS would.
        ReactHost.manager("YsPlayer").updateProperties(player, Map.of("favorite", false));
        assertEquals(R.mipmap.star, resourceOf(star));
    }

    @Test
    public void toolOverlayShowsAndHides() throws Exception {
        ReactHost.startWithConsent(app);
        // Mounted without running the main thread, so the overlay can be checked before loading
        // completes.
        player = host.mount("YsPlayer", Map.of("playerParam", ReactHost.playerParam(SERIAL, 1, "at.token")), 0, 0, 1080, 608);
        View tools = child(TOOLS);
        assertEquals("shown by the layout", View.VISIBLE, tools.getVisibility());

        // A tap while the overlay shows hides it; a tap while it is hidden shows it again.
        ReactHost.touch(player, MotionEvent.ACTION_DOWN, 10, 10);
        ReactHost.touch(player, MotionEvent.ACTION_UP, 10, 10);
        assertEquals("hidden by a tap on it", View.GONE, tools.getVisibility());

        // Loading shows the tools and favorite button again, and after 5 s without a touch both
        // are hidden.
        ReactHost.idleFor(Duration.ZERO);
        assertEquals("shown by loading", View.VISIBLE, tools.getVisibility());
        assertEquals(View.VISIBLE, child(FAVORITE).getVisibility());
        ReactHost.idleFor(Duration.ofSeconds(5));
        assertEquals("hidden by the timer", View.GONE, tools.getVisibility());
        assertEquals(View.GONE, child(FAVORITE).getVisibility());

        ReactHost.touch(player, MotionEvent.ACTION_DOWN, 10, 10);
        ReactHost.touch(player, MotionEvent.ACTION_UP, 10, 10);
        assertEquals("shown by a tap on the video", View.VISIBLE, tools.getVisibility());
    }

    @Test
    public void ptzPressInFullscreenIsThePlayersEvent() throws Exception {
        mountLoaded();
        tap(FULLSCREEN);
        ReactHost.layout(player, 0, 0, 2400, 1080);
        // The player is drawn once at the landscape size before the touch.
        player.draw(new Canvas(Bitmap.createBitmap(2400, 1080, Bitmap.Config.ARGB_8888)));

        // The pad is 1200x540 at 1200,540; its up sector is at the top of a ring of radius 283 about 420,270.
        ReactHost.touch(player, MotionEvent.ACTION_DOWN, 1200 + 420, 540 + 30);
        // The touch lands at 1620,570, which is 240 above the ring's centre at 1620,810 and inside
        // its radius of 283, so it falls in the up sector.
        JSEvent press = host.context.getReceivedEvents().stream()
                .filter(event -> event.name().equals("onNativeEventPtzControl")).findFirst().get();
        // In fullscreen, the pad's press is reported with the player's tag, not the PTZ control's.
        assertEquals(player.getId(), press.viewTag());
        // The command reaches the SDK from another thread, so the test polls for up to 5 s.
        ReactHost.idleUntil(() -> !sdk.getPtzCommands().isEmpty());
        // Only ACTION_DOWN was sent, so only the START of the up move is recorded.
        assertEquals(List.of(SERIAL + "/1 EZPTZCommandUp EZPTZActionSTART"), sdk.getPtzCommands());
    }

    @Test
    public void surfaceLifecycle() throws Exception {
        mountLoaded();
        tap(FULLSCREEN);
        SurfaceView video = (SurfaceView) child(SURFACE);
        // Robolectric's fake holder keeps the callbacks registered on the surface; the test drives
        // the first one.
        SurfaceHolder.Callback callback = shadowOf(video).getFakeSurfaceHolder().getCallbacks().iterator().next();

        // The surface comes after setPlayer started a player; the player made for it replaces that one.
        callback.surfaceCreated(video.getHolder());
        callback.surfaceDestroyed(video.getHolder());
        // After surfaceDestroyed, nothing streams for SERIAL/1.
        assertFalse("the players are released", sdk.isStreaming(SERIAL, 1));

        host.root.removeView(player);
        // Detaching the player requests portrait and hides the video, although fullscreen was
        // never exited.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        assertEquals(View.GONE, video.getVisibility());
        // JS may point the detached player at another camera.
        ReactHost.manager("YsPlayer").updateProperties(player, Map.of("playerParam", ReactHost.playerParam(SERIAL, 2, "at.token")));

        // Reattaching requests landscape again, since the player is still in fullscreen, and shows
        // the video.
        host.root.addView(player);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, video.getVisibility());
        // The surface shown again is created anew, which starts a new player.
        callback.surfaceCreated(video.getHolder());
        // The new player plays channel 2, set while the player was detached, and channel 1 no
        // longer streams.
        assertTrue(sdk.isStreaming(SERIAL, 2));
        assertFalse(sdk.isStreaming(SERIAL, 1));
    }
}
