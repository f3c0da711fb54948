// Stand-in for React Native's WritableMap, the params of an event sent to JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);
}
