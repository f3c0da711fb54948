// Stand-in for React Native's Arguments: its maps are native in React Native, a plain Java map here.
package com.facebook.react.bridge;

import java.util.HashMap;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /**
     * getInt and getBoolean on a missing key throw NullPointerException here, where React Native
     * throws NoSuchKeyException.
     */
    private static class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {
        @Override
        public int getInt(String name) {
            return (Integer) get(name);
        }

        @Override
        public boolean getBoolean(String name) {
            return (Boolean) get(name);
        }

        @Override
        public String getString(String name) {
            return (String) get(name);
        }

        @Override
        public void putInt(String key, int value) {
            put(key, value);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            put(key, value);
        }

        @Override
        public void putString(String key, String value) {
            put(key, value);
        }
    }
}
