// Stand-in for React Native's ReactNativeHost: makes the app's ReactInstanceManager from its packages.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(getPackages());
        }
        return reactInstanceManager;
    }

    protected abstract List<ReactPackage> getPackages();
}
