/*
 * Activity opened from a push popup notification. It passes its launching intent to
 * PopupNotifyClick, which calls the listener with the notification's title, content and extras;
 * here they are only logged.
 */
package com.solrerix;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.popup.PopupNotifyClick;
import com.alibaba.sdk.android.push.popup.PopupNotifyClickListener;

import java.util.Map;

import org.json.JSONObject;

public class XXXActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xxx_activity);
        PopupNotifyClick popupNotifyClick = new PopupNotifyClick(new PopupNotifyClickListener() {
            @Override
            public void onSysNoticeOpened(String title, String content, Map<String, String> extraMap) {
                // Wrapping the extras map in a JSONObject prints it in JSON form for the log.
                Log.d("xxx", "Receive notification"
                        + ", title: " + title
                        + ", content: " + content
                        + ", extraMap: " + new JSONObject(extraMap));
            };
        });
        // The listener is already attached when this reads the launching intent.
        popupNotifyClick.onCreate(this,getIntent());
    }
}
