/*
 * Draws a pan-tilt-zoom pad for a camera device as a React Native native view: four quarter-ring
 * sector buttons for up, down, left and right, plus two round zoom buttons. initButtons builds the
 * children once with default sizes. onLayout rescales every size from the view's width and
 * restyles the children before placing them. Pressing a zoom button queues a START command through
 * ptzOption, and releasing it queues STOP; the sector buttons get the device serial and channel
 * through setPlayer. Each press also notifies the optional ViewGroupCallback and, when the context
 * is a ReactContext, emits onNativeEventPtzControl to JavaScript.
 */
package com.solrerix;

import android.content.Context;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 萤石云ptz转向组件
public class YsPtzControlViewGroup extends ViewGroup {

    /**
     * Half the horizontal extent of the pad, measured from its centre to the ring's outer left
     * edge and to the zoom buttons' right edge.
     */
    private int mWidth;
    /**
     * Ring radius and half the pad's height; the sectors' shared square has a side of twice this.
     */
    private int mHeight;
    /**
     * Thickness of the coloured outer band of the ring.
     */
    private int mCircleWidth;
    /**
     * Half the side of each zoom button's square; it is also used for that button's padding and
     * corner radius.
     */
    private int mImgBtnSize;
    private String mDeviceSerial;
    private int mChannelNo;
    private ReactContext mReactContext;
    private Vibrator mVibrator;

    /**
     * Optional native listener told of each press; when it is null, only the JavaScript event is
     * sent.
     */
    ViewGroupCallback gcallback;
    private SectorView btn_right;
    private SectorView btn_down;
    private SectorView btn_left;
    private SectorView btn_up;
    private ImageButton btn_magnify;
    private ImageButton btn_minify;
    public boolean isHorizontal = false;
    /**
     * Static, so a single worker thread serves every instance and runs commands from all pads in
     * the order they are submitted.
     */
    private static final ExecutorService PTZ_EXECUTOR = Executors.newSingleThreadExecutor();

    public YsPtzControlViewGroup(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initButtons(context);
    }

    public YsPtzControlViewGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initButtons(context);
    }

    public YsPtzControlViewGroup(Context context) {
        super(context);
        initButtons(context);
    }

    void setCallback(ViewGroupCallback gcallback) {
        this.gcallback = gcallback;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the parent's specs, but onLayout ignores their measured sizes
        // and gives them explicit bounds.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = this.getWidth();
        int h = this.getHeight();

        // 尺寸按宽度355为基准等比缩放
        mHeight = 84 * w / 355;
        // At w = 355 this gives height 84, width 137, band 30 and button half-size 29. Integer
        // division truncates, so w = 300 gives mHeight 70, and any w below 5 gives mHeight 0.
        mWidth = 137 * w / 355;
        mCircleWidth = 30 * w / 355;
        mImgBtnSize = 29 * w / 355;

        // The children are restyled before they are placed because their backgrounds, padding and
        // gradients depend on the sizes just recomputed.
        layoutImgButton(btn_magnify);
        layoutImgButton(btn_minify);
        layoutSectorButton(btn_up);
        layoutSectorButton(btn_left);
        layoutSectorButton(btn_down);
        layoutSectorButton(btn_right);

        // All four sectors share one square of side 2 * mHeight, centred vertically, with its left
        // edge mWidth left of the centre; their start angles, not their bounds, separate them. At
        // w = 355 and h = 200 the square runs from (40, 16) to (208, 184).
        btn_up.layout(w/2 - mWidth, h/2 - mHeight, w/2 - mWidth + mHeight*2, h/2 + mHeight);
        btn_down.layout(w/2 - mWidth, h/2 - mHeight, w/2 - mWidth + mHeight*2, h/2 + mHeight);
        btn_left.layout(w/2 - mWidth, h/2 - mHeight, w/2 - mWidth + mHeight*2, h/2 + mHeight);
        btn_right.layout(w/2 - mWidth, h/2 - mHeight, w/2 - mWidth + mHeight*2, h/2 + mHeight);

        // Both zoom buttons are squares of side 2 * mImgBtnSize whose right edge is at the centre
        // plus mWidth; zoom-in is aligned with the ring's top and zoom-out with its bottom. At w =
        // 355 both span x 256 to 314.
        btn_magnify.layout(w/2 + mWidth - mImgBtnSize*2, h/2 - mHeight, w/2 + mWidth, h/2 - mHeight + mImgBtnSize*2);
        btn_minify.layout(w/2 + mWidth - mImgBtnSize*2, h/2 + mHeight - mImgBtnSize*2, w/2 + mWidth, h/2 + mHeight);

        // Each pivot, in the square's local coordinates, lies on the square's centre line,
        // mCircleWidth in from that sector's own outer edge: the top for up, the bottom for down,
        // and the left or right side for the other two.
        btn_up.setPivotX(mHeight);
        btn_up.setPivotY(mCircleWidth);

        btn_down.setPivotX(mHeight);
        btn_down.setPivotY(mHeight*2 - mCircleWidth);

        btn_left.setPivotX(mCircleWidth);
        btn_left.setPivotY(mHeight);

        btn_right.setPivotX(mHeight*2 - mCircleWidth);
        btn_right.setPivotY(mHeight);
    }

    /**
     * The stored fields are read by the zoom buttons' touch listener at press time, so a new
     * device takes effect on the next press; the sectors receive their own copies.
     */
    public void setPlayer(String deviceSerial, int channelNo) {
        mDeviceSerial = deviceSerial;
        mChannelNo = channelNo;
        // initSectorButton returns null for a zero radius, so the sectors are updated only when
        // all four exist.
        if (btn_up != null && btn_down != null && btn_left != null && btn_right != null) {
            btn_up.setPlayer(mDeviceSerial, mChannelNo);
            btn_left.setPlayer(mDeviceSerial, mChannelNo);
            btn_down.setPlayer(mDeviceSerial, mChannelNo);
            btn_right.setPlayer(mDeviceSerial, mChannelNo);
        }
    }

    private void initButtons(Context context) {
        if (context instanceof ReactContext) {
            mReactContext = (ReactContext) context;
        } else {
            mReactContext = null;
        }

        // These defaults hold until the first layout. They must be set before the children are
        // created because both init helpers read them, and the non-zero mHeight keeps
        // initSectorButton from returning null.
        mHeight = 168;
        mWidth = 274;
        mCircleWidth = 30;
        mImgBtnSize = 58;

        mVibrator = ContextCompat.getSystemService(context, Vibrator.class);

        btn_magnify = initImageButton(context, R.mipmap.magnify, EZConstants.EZPTZCommand.EZPTZCommandZoomIn);
        btn_minify = initImageButton(context, R.mipmap.minify, EZConstants.EZPTZCommand.EZPTZCommandZoomOut);
        addView(btn_magnify);
        addView(btn_minify);
        // Start angles -45, 45, 135 and 225, each with a 90 degree sweep, split one full circle
        // into four adjacent quarters, one for each direction command.
        btn_right = initSectorButton(context, mHeight, mCircleWidth, -45, 90, EZConstants.EZPTZCommand.EZPTZCommandRight);
        // setPlayer has not run yet at this point, so this passes a null serial and channel 0
        // until real values arrive.
        btn_right.setPlayer(mDeviceSerial, mChannelNo);
        addView(btn_right);
        btn_down = initSectorButton(context, mHeight, mCircleWidth, 45, 90, EZConstants.EZPTZCommand.EZPTZCommandDown);
        btn_down.setPlayer(mDeviceSerial, mChannelNo);
        addView(btn_down);
        btn_left = initSectorButton(context, mHeight, mCircleWidth, 135, 90, EZConstants.EZPTZCommand.EZPTZCommandLeft);
        btn_left.setPlayer(mDeviceSerial, mChannelNo);
        addView(btn_left);
        btn_up = initSectorButton(context, mHeight, mCircleWidth, 225, 90, EZConstants.EZPTZCommand.EZPTZCommandUp);
        btn_up.setPlayer(mDeviceSerial, mChannelNo);
        addView(btn_up);
    }

    /**
     * Builds a pill-shaped zoom button whose left-to-right gradient background and padding come
     * from the current mImgBtnSize; layoutImgButton replaces both once the size is scaled.
     */
    private ImageButton initImageButton(Context context, int imgSrcId, EZConstants.EZPTZCommand command) {
        ImageButton imageButton = new ImageButton(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientCenter(0f, mImgBtnSize/2f);
        gradientDrawable.setSize(mImgBtnSize, mImgBtnSize);
        gradientDrawable.setColors(new int[]{getResources().getColor(R.color.btn_gradient_start), getResources().getColor(R.color.btn_gradient_end)});
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setCornerRadius(mImgBtnSize);

        imageButton.setBackground(gradientDrawable);
        imageButton.setImageResource(imgSrcId);
        imageButton.setPadding(mImgBtnSize/2, mImgBtnSize/2, mImgBtnSize/2, mImgBtnSize/2);
        imageButton.setAdjustViewBounds(true);
        // Returning false lets the ImageButton's own touch handling run. Being clickable, it takes
        // the gesture, so ACTION_UP, or ACTION_CANCEL when a parent takes the gesture over, still
        // arrives here after ACTION_DOWN. Press starts the command and release or cancel stops it.
        imageButton.setOnTouchListener((v, event) -> {
            // Press feedback is a 30 ms vibration and a shrink to 90%; listeners are notified only
            // on press, never on release.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mVibrator.vibrate(30);
                v.setScaleX(0.9f);
                v.setScaleY(0.9f);
                ptzOption(mDeviceSerial, mChannelNo, command, EZConstants.EZPTZAction.EZPTZActionSTART);
                if(gcallback != null) {
                    gcallback.onEventPtzControlCallback();
                }
                if (mReactContext != null) {
                    mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            getId(),
                            "onNativeEventPtzControl",
                            null);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setScaleX(1f);
                v.setScaleY(1f);
                ptzOption(mDeviceSerial, mChannelNo, command, EZConstants.EZPTZAction.EZPTZActionSTOP);
            }
            return false;
        });
        return imageButton;
    }

    /**
     * Repeats initImageButton's styling with the scaled mImgBtnSize, so the pill shape and padding
     * follow the view's width.
     */
    private void layoutImgButton(ImageButton imageButton) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientCenter(0f, mImgBtnSize/2f);
        gradientDrawable.setSize(mImgBtnSize, mImgBtnSize);
        gradientDrawable.setColors(new int[]{getResources().getColor(R.color.btn_gradient_start), getResources().getColor(R.color.btn_gradient_end)});
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setCornerRadius(mImgBtnSize);

        imageButton.setPadding(mImgBtnSize/2, mImgBtnSize/2, mImgBtnSize/2, mImgBtnSize/2);
        imageButton.setBackground(gradientDrawable);
    }

    private SectorView initSectorButton(Context context, float radius, float thickness, float startAngle, float sweepAngle, EZConstants.EZPTZCommand command) {
        // A zero radius would divide by zero in thickness / radius below.
        if (radius == 0) {
            return null;
        }
        SectorView sectorButton = new SectorView(context);
        // When the sector invokes this callback, it sends the same two notifications as a
        // zoom-button press: the native listener and the JavaScript event.
        sectorButton.setCallback(() -> {
            if(gcallback != null) {
                gcallback.onEventPtzControlCallback();
            }
            if (mReactContext != null) {
                mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        "onNativeEventPtzControl",
                        null);
            }
        });
        // Centred in the square of side 2 * radius and spanning its full radius: transparent at
        // the centre, then the two button colours across the outer band of width thickness. For
        // 168 and 30 the middle stop is 1 - 30/168 ≈ 0.82.
        RadialGradient gradient = new RadialGradient(radius, radius, radius,
                new int[]{getResources().getColor(R.color.transparent), getResources().getColor(R.color.btn_gradient_start), getResources().getColor(R.color.btn_gradient_end)},
                new float[]{0, 1 - (thickness / radius), 1},
                Shader.TileMode.CLAMP
        );
        sectorButton.setGradientParams(radius, thickness, startAngle, sweepAngle, gradient, mVibrator, command);
        return sectorButton;
    }

    private void layoutSectorButton(SectorView sectorButton) {
        // For widths below 5, mHeight truncates to 0; returning early avoids dividing by zero in
        // the gradient stops and skips setLayout.
        if (mHeight == 0) {
            return;
        }
        // The float cast keeps the ratio fractional. At w = 355 the middle stop is 1 - 30/84 ≈
        // 0.64, whereas integer division would give 0 and a stop of 1.
        RadialGradient gradient = new RadialGradient(mHeight, mHeight, mHeight,
                new int[]{getResources().getColor(R.color.transparent), getResources().getColor(R.color.btn_gradient_start), getResources().getColor(R.color.btn_gradient_end)},
                new float[]{0, 1 - ((float) mCircleWidth / mHeight), 1},
                Shader.TileMode.CLAMP
        );
        sectorButton.setLayout(mHeight, mCircleWidth, gradient);
    }

    /**
     * Static, so it can run without a view. The arguments are captured when the task is queued, so
     * later setPlayer calls do not change commands that are already waiting.
     */
    public static void ptzOption(String deviceSerial, int channelNo, EZConstants.EZPTZCommand ptzCommand, EZConstants.EZPTZAction ptzAction) {
        // The SDK requests run off the UI thread, one at a time in call order, so a STOP never
        // overtakes its START. Failures are only printed.
        PTZ_EXECUTOR.execute(() -> {
            try {
                // 启动/停止ptz控制雲台转向
                EZOpenSDK.getInstance().controlPTZ(deviceSerial, channelNo, ptzCommand, ptzAction, 1);
            } catch (BaseException e) {
                e.printStackTrace();
            }
        });
    }

}
