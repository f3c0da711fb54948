// Stand-in for React Native's ReactContext: the JS side of the bridge is native code that cannot load on a JVM,
// so this context keeps the events the JS side receives, logs each one, and lets the start and the tests read them.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    /** An event as the JS side received it. */
    public record JSEvent(int viewTag, String name, WritableMap params) {}

    private final List<JSEvent> receivedEvents = new CopyOnWriteArrayList<>();
    private final RCTEventEmitter eventEmitter = (viewTag, eventName, params) -> {
        Log.i("ReactNativeJS", "receiveEvent " + viewTag + " " + eventName + " " + params);
        receivedEvents.add(new JSEvent(viewTag, eventName, params));
    };

    public ReactContext(Context base) {
        super(base);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(eventEmitter);
    }

    public Activity getCurrentActivity() {
        return getBaseContext() instanceof Activity ? (Activity) getBaseContext() : null;
    }

    public List<JSEvent> getReceivedEvents() {
        return receivedEvents;
    }
}
