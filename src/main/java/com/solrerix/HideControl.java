package com.solrerix;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows a group of views and hides them again once a timer on the main thread runs out.
 */
public class HideControl {
    private static final long HIDE_DELAY_MS = 5000;

    private final View[] mViews;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            for (View view : mViews) {
                view.setVisibility(View.GONE);
            }
        }
    };

    public HideControl(View[] views) {
        mViews = views;
    }

    /**
     * Shows the views and (re)starts the timer that hides them.
     */
    public void startHideTimer() {
        mHandler.removeCallbacks(mHideRunnable);
        for (View view : mViews) {
            view.setVisibility(View.VISIBLE);
        }
        mHandler.postDelayed(mHideRunnable, HIDE_DELAY_MS);
    }

    /**
     * Cancels a pending hide.
     */
    public void endHideTimer() {
        mHandler.removeCallbacks(mHideRunnable);
    }
}
