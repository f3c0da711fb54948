// Stand-in for React Native's ReadableMap, the props a component gets from JS.
package com.facebook.react.bridge;

public interface ReadableMap {
    int getInt(String name);

    boolean getBoolean(String name);

    String getString(String name);
}
