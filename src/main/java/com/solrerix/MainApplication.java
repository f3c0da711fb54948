package com.solrerix;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The app's Application: ThirdSdkRegisterApplication starts the SDKs, and this holds the React
 * Native host with the app's packages.
 */
public class MainApplication extends ThirdSdkRegisterApplication {
    private static MainApplication mainApplication;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(new YsReactPackage());
        }
    };

    public static MainApplication getMainApplication() {
        return mainApplication;
    }

    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        // Set first: super.onCreate() may start the SDKs, which reach the host through here.
        mainApplication = this;
        super.onCreate();
    }
}
