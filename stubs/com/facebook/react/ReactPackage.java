// Stand-in for React Native's ReactPackage: hands React Native the view managers of a library.
package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
