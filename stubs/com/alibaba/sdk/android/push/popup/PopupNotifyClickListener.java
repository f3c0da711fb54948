// Stand-in for the push SDK's listener of a notification opened from a push popup.
package com.alibaba.sdk.android.push.popup;

import java.util.Map;

public interface PopupNotifyClickListener {
    void onSysNoticeOpened(String title, String content, Map<String, String> extraMap);
}
