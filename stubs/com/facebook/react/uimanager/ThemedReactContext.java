// Stand-in for React Native's ThemedReactContext: the context of the Activity that hosts the components.
package com.facebook.react.uimanager;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(Activity activity) {
        super(activity);
    }
}
