/*
 * Registers the view as the React Native component "YsPlayer". It creates a YsPlayerViewGroup for
 * each instance and passes the playerParam, favorite and ptzControl props to the view's setters.
 * It also declares every event name the view sends, so JS can receive each one as a bubbling
 * event.
 */
package com.solrerix;

import android.graphics.Color;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

@ReactModule(name = YsPlayerViewManager.REACT_CLASS)
public class YsPlayerViewManager extends ViewGroupManager<YsPlayerViewGroup> {
  protected static final String REACT_CLASS = "YsPlayer";

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  protected YsPlayerViewGroup createViewInstance(ThemedReactContext reactContext) {
    YsPlayerViewGroup ysPlayerViewGroup = new YsPlayerViewGroup(reactContext);
    // A fully transparent background, so only the view's children draw.
    ysPlayerViewGroup.setBackgroundColor(Color.argb(0, 0, 0, 0));
    return ysPlayerViewGroup;
  }
  @ReactProp(name = "playerParam")
  public void setPlayerParam(YsPlayerViewGroup ysPlayerViewGroup, ReadableMap param) throws Exception {
      // Reads channelNo, deviceSerial and accessToken from the prop map and hands them to
      // setPlayer; any exception from setPlayer propagates.
      int channelNo = param.getInt("channelNo");
      String deviceSerial = param.getString("deviceSerial");
      String accessToken = param.getString("accessToken");
      ysPlayerViewGroup.setPlayer(accessToken, deviceSerial, channelNo);
  }

  @ReactProp(name = "favorite")
  public void setFavorite(YsPlayerViewGroup ysPlayerViewGroup, boolean favorite){
      ysPlayerViewGroup.setFavorite(favorite);
  }

  @ReactProp(name = "ptzControl")
  public void setPtzControl(YsPlayerViewGroup ysPlayerViewGroup, boolean ptzControl){
      ysPlayerViewGroup.setPtzControl(ptzControl);
  }

  @Override
  public Map getExportedCustomBubblingEventTypeConstants() {
    // Each event maps to a bubbled registration name equal to itself. A name the view passes to
    // receiveEvent has to be listed here for JS to get it, and all eight names the view sends are
    // listed.
    return MapBuilder.builder()
        .put(
            "onNativeEventScreenshot",
            MapBuilder.of(
                "phasedRegistrationNames",
                MapBuilder.of("bubbled", "onNativeEventScreenshot")))
        .put(
            "onNativeEventPhotoAlbum",
            MapBuilder.of(
                "phasedRegistrationNames",
                MapBuilder.of("bubbled", "onNativeEventPhotoAlbum")))
        .put(
            "onNativeEventFullscreen",
            MapBuilder.of(
                "phasedRegistrationNames",
                MapBuilder.of("bubbled", "onNativeEventFullscreen")))
        .put(
            "onNativeEventFavoriteCamera",
            MapBuilder.of(
                "phasedRegistrationNames",
                MapBuilder.of("bubbled", "onNativeEventFavoriteCamera")))
        .put(
            "onNativeEventClarity",
            MapBuilder.of(
                "phasedRegistrationNames",
                MapBuilder.of("bubbled", "onNativeEventClarity")))
        .put(
            "onInvalidCameraParameters",
            MapBuilder.of(
                "phasedRegistrationNames",
                MapBuilder.of("bubbled", "onInvalidCameraParameters")))
        .put(
            "onVideoLoaded",
            MapBuilder.of(
                "phasedRegistrationNames",
                MapBuilder.of("bubbled", "onVideoLoaded")))
        .put(
          "onNativeEventPtzControl",
          MapBuilder.of(
            "phasedRegistrationNames",
            MapBuilder.of("bubbled", "onNativeEventPtzControl")))
        .build();
  }
}
