/*
 * Registers the pad with React Native as the native component YsPtzControl. It creates each view
 * with a fully transparent background and passes the playerParam prop's deviceSerial and channelNo
 * to setPlayer. It also exports onNativeEventPtzControl as a bubbling event, so the emitted event
 * reaches the JavaScript prop of that name.
 */
package com.solrerix;

import android.graphics.Color;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class YsPtzControlViewManager extends ViewGroupManager<YsPtzControlViewGroup> {

    @Override
    protected YsPtzControlViewGroup createViewInstance(ThemedReactContext context) {
        YsPtzControlViewGroup viewGroup = new YsPtzControlViewGroup(context);
        viewGroup.setBackgroundColor(Color.argb(0, 0, 0, 0));
        return viewGroup;
    }

    @ReactProp(name = "playerParam")
    public void setPlayerParam(YsPtzControlViewGroup viewGroup, ReadableMap playerParam) throws Exception {
        // playerParam must supply both keys, because they are read directly with no fallback.
        int channelNo = playerParam.getInt("channelNo");
        String deviceSerial = playerParam.getString("deviceSerial");
        viewGroup.setPlayer(deviceSerial, channelNo);
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.builder()
                .put("onNativeEventPtzControl",MapBuilder.of(
                        "phasedRegistrationNames", MapBuilder.of("bubbled","onNativeEventPtzControl")))
                .build();
    }

    @Override
    public String getName() {
        return "YsPtzControl";
    }
}
