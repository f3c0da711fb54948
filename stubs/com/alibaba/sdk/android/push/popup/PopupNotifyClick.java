// Stand-in for the push SDK's popup click handler: hands the title, content and extras of the notification that an
// intent carries (extras "title", "content" and "extraMap", a JSON object) to its listener.
package com.alibaba.sdk.android.push.popup;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PopupNotifyClick {
    private final PopupNotifyClickListener listener;

    public PopupNotifyClick(PopupNotifyClickListener listener) {
        this.listener = listener;
    }

    public void onCreate(Activity activity, Intent intent) {
        if (intent == null || !(intent.hasExtra("title") || intent.hasExtra("content") || intent.hasExtra("extraMap"))) {
            return;
        }
        Map<String, String> extraMap = new HashMap<>();
        try {
            JSONObject extras = new JSONObject(intent.hasExtra("extraMap") ? intent.getStringExtra("extraMap") : "{}");
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extraMap.put(key, extras.getString(key));
            }
        } catch (JSONException e) {
            Log.w("PopupNotifyClick", "extraMap is not a JSON object", e);
            return;
        }
        listener.onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("content"), extraMap);
    }
}
