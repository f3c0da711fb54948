package com.solrerix;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tool-bar button of the player: an image above a text label, filling the bounds the player
 * lays it out at.
 */
public class MyImageButton extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public MyImageButton(Context context, int drawableRes, int textRes) {
        super(context);
        setOrientation(VERTICAL);

        imageView = new ImageView(context);
        imageView.setImageResource(drawableRes);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        textView = new TextView(context);
        textView.setText(textRes);
        textView.setGravity(Gravity.CENTER);
        // White on the overlay's dark gradient.
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The player lays the buttons out without measuring them at these bounds, so that is done
        // here before the image and the label are placed.
        measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        super.onLayout(changed, l, t, r, b);
    }

    public void setDrawableRes(int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    public void setTextRes(int textRes) {
        textView.setText(textRes);
    }
}
