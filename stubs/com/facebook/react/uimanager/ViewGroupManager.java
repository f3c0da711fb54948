// Stand-in for React Native's ViewGroupManager, the manager of a component that holds child views.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
