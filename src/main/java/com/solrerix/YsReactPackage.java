/*
 * Supplies React Native with one view manager each for the player and the PTZ control;
 * MainApplication's host returns this package from getPackages.
 */
package com.solrerix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the native components "YsPlayer" and "YsPtzControl" with React Native.
 */
public class YsReactPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.asList(new YsPlayerViewManager(), new YsPtzControlViewManager());
    }
}
