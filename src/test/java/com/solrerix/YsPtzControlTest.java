package com.solrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext.JSEvent;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YsPtzControlTest {
    private final List<String> commands = EZOpenSDK.getInstance().getPtzCommands();
    private final ReactHost host = new ReactHost();
    private View pad;

    @Before
    public void setUp() throws Exception {
        ReactHost.startWithConsent((MainApplication) RuntimeEnvironment.getApplication());
        // The token is set by the YsPlayer that the app mounts beside the pad.
        EZOpenSDK.getInstance().setAccessToken("at.token");
        pad = host.mount("YsPtzControl", Map.of("playerParam", ReactHost.playerParam("C1", 2, "at.token")), 0, 0, 1080, 600);
        // A sector knows its ring once drawn.
        pad.draw(new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)));
    }

    @After
    public void tearDown() {
        ReactHost.resetSdks();
    }

    /** Presses at x, y and releases, each once the camera has taken the command before it. */
    private void press(float x, float y, String command) throws Exception {
        press(x, y, command, MotionEvent.ACTION_UP);
    }

    /** Presses at x, y and ends the gesture with endAction, each once the camera has taken the command before it. */
    private void press(float x, float y, String command, int endAction) throws Exception {
        int before = commands.size();
        assertTrue(ReactHost.touch(pad, MotionEvent.ACTION_DOWN, x, y));
        ReactHost.idleUntil(() -> commands.size() == before + 1);
        ReactHost.touch(pad, endAction, x, y);
        ReactHost.idleUntil(() -> commands.size() == before + 2);
        assertEquals(List.of("C1/2 " + command + " EZPTZActionSTART", "C1/2 " + command + " EZPTZActionSTOP"),
                commands.subList(before, commands.size()));
        JSEvent event = host.context.getReceivedEvents().get(host.context.getReceivedEvents().size() - 1);
        assertEquals("onNativeEventPtzControl", event.name());
        assertEquals(pad.getId(), event.viewTag());
    }

    @Test
    public void pressesMoveTheCamera() throws Exception {
        // At 1080x600 the ring has radius 255 (band 91) about 379,300; the zoom buttons are 176 px
        // squares at x 780, y 45 and 379.
        press(379, 90, "EZPTZCommandUp");
        press(379, 510, "EZPTZCommandDown");
        press(169, 300, "EZPTZCommandLeft");
        press(589, 300, "EZPTZCommandRight");
        press(868, 133, "EZPTZCommandZoomIn");
        press(868, 467, "EZPTZCommandZoomOut");
    }

    @Test
    public void cancelledPressStopsLikeARelease() throws Exception {
        // A parent that takes the gesture over sends a cancel in place of the release.
        press(379, 90, "EZPTZCommandUp", MotionEvent.ACTION_CANCEL);
        press(868, 133, "EZPTZCommandZoomIn", MotionEvent.ACTION_CANCEL);
        for (int i = 0; i < ((ViewGroup) pad).getChildCount(); i++) {
            assertEquals(1f, ((ViewGroup) pad).getChildAt(i).getScaleX(), 0f);
        }
    }

    @Test
    public void pressOutsideTheRingMovesNothing() {
        assertFalse(ReactHost.touch(pad, MotionEvent.ACTION_DOWN, 379, 300));
        ReactHost.touch(pad, MotionEvent.ACTION_UP, 379, 300);
        assertTrue(commands.isEmpty());
        assertTrue(host.context.getReceivedEvents().isEmpty());
    }
}
