// Stand-in for React Native's ReactInstanceManager: here it only keeps the app's packages.
package com.facebook.react;

import java.util.List;

public class ReactInstanceManager {
    private final List<ReactPackage> packages;

    ReactInstanceManager(List<ReactPackage> packages) {
        this.packages = packages;
    }

    public List<ReactPackage> getPackages() {
        return packages;
    }
}
