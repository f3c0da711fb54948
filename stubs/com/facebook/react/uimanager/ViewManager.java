// Stand-in for React Native's ViewManager: creates a view for a view tag and hands it props through its
// @ReactProp setters, as React Native's UIManager does.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public Map getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    public void updateProperties(T view, Map<String, Object> props) throws Exception {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && props.containsKey(prop.name())) {
                method.invoke(this, view, props.get(prop.name()));
            }
        }
    }
}
