/*
 * Draws one ring-shaped sector of a circle and turns presses on it into pan/tilt commands for a
 * camera. One of setColorParams or setGradientParams sets the shape, fill and PTZ command, and
 * setPlayer names the device and channel. Each onDraw builds the sector outline and fills it. It
 * also draws a triangle pointing out along the sector's middle angle and stores the outline as a
 * Region. onTouchEvent reads that Region, which only onDraw assigns, to hit-test touches: a press
 * inside starts the command, and a release or cancel stops it.
 */
package com.solrerix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.videogo.openapi.EZConstants;

public class SectorView extends View {

    /**
     * Hit area in view coordinates, rebuilt from the drawn path on every onDraw, so it follows the
     * latest size and angles.
     */
    private Region mRegion;

    public void setCallback(ViewGroupCallback callback) {
        this.callback = callback;
    }

    /**
     * Told after a press inside the sector has started a move; it may stay null, which the touch
     * code checks.
     */
    private ViewGroupCallback callback;

    //mRadius 半径      mWidth 整体宽度     mStartAngle 开始角度     mSweepAngle 扫过角度
    private float mRadius, mWidth, mStartAngle, mSweepAngle;

    //是否需要渐变
    private boolean mGradient;

    //渐变色
    private Shader mShader;

    //颜色
    private int mColor;

    //震动初始化
    private Vibrator mVibrator;

    /**
     * Device serial and channel passed to every ptzOption call; both stay null/zero until
     * setPlayer runs.
     */
    private String mDeviceSerial;
    private int mChannelNo;
    /**
     * The same command is sent with START on press and with STOP on release.
     */
    private EZConstants.EZPTZCommand mCommand;

    public SectorView(Context context) {
        super(context);
    }

    public SectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SectorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets up a solid-colour sector: radius is the outer radius, width the ring thickness, and the
     * angles are in degrees clockwise from the positive x-axis. Clearing mGradient makes onDraw
     * use mColor even if a shader was set before.
     */
    public void setColorParams(float radius, float width, float startAngle, float sweepAngle, int color, Vibrator vibrator, EZConstants.EZPTZCommand command) {
        mRadius = radius;
        mWidth = width;
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
        mColor = color;
        mGradient = false;
        mVibrator = vibrator;
        mCommand = command;
    }

    /**
     * Like setColorParams, but sets mGradient, so onDraw paints with the shader and ignores
     * mColor.
     */
    public void setGradientParams(float radius, float width, float startAngle, float sweepAngle, Shader shader, Vibrator vibrator, EZConstants.EZPTZCommand command) {
        mRadius = radius;
        mWidth = width;
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
        mShader = shader;
        mGradient = true;
        mVibrator = vibrator;
        mCommand = command;
    }

    public void setPlayer(String deviceSerial, int channelNo) {
        mDeviceSerial = deviceSerial;
        mChannelNo = channelNo;
    }

    /**
     * 设置尺寸等基本参数
     *
     * @param radius 半径
     * @param width  宽度
     * @param shader 渐变色
     */
    public void setLayout(float radius, float width, Shader shader) {
        // Leaves mGradient and the angles as they were, so this shader is only painted once
        // setGradientParams has turned gradient mode on.
        mRadius = radius;
        mWidth = width;
        mShader = shader;
    }

    /**
     * 事件触发
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //只处理扇形区域内的按下事件
        if (mRegion.contains(Math.round(event.getX()), Math.round(event.getY()))) {
            // A down outside the region returns false below, so the touch can go to views lying
            // under this one, such as neighbouring sectors whose bounds overlap.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 30 ms buzz plus shrinking to 90% about the view's pivot gives press feedback;
                // both are undone on up or cancel.
                mVibrator.vibrate(30);
                setScaleX(0.90F);
                setScaleY(0.90F);
                //开始云台控制
                YsPtzControlViewGroup.ptzOption(mDeviceSerial,mChannelNo,mCommand, EZConstants.EZPTZAction.EZPTZActionSTART);

                if (callback != null)
                    callback.onEventPtzControlCallback();
                // Consuming the down is what makes the later up or cancel reach this view and stop
                // the move.
                return true;
            }
        }

        // A release, or a cancel when a parent takes the gesture over, stops the move wherever the
        // finger is, so a press that slides out of the sector still stops.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setScaleX(1.0F);
            setScaleY(1.0F);
                //停止云台控制
                YsPtzControlViewGroup.ptzOption(mDeviceSerial,mChannelNo,mCommand, EZConstants.EZPTZAction.EZPTZActionSTOP);

            return true;
        }

        // Moves, and downs outside the sector, are left unhandled.
        return false;
    }

    /**
     * 输出视图
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle's bounding square starts at the view origin, so the sector's centre is at
        // (mRadius, mRadius).
        RectF rect = new RectF(0, 0, mRadius * 2, mRadius * 2);
        Paint paint = new Paint();

        if (mGradient) {
            paint.setShader(mShader);
        } else {
            paint.setColor(mColor);
        }

        Path path = new Path();
        // On an empty path, arcTo starts at the arc's first point and runs clockwise along the
        // outer edge.
        path.arcTo(rect, mStartAngle, mSweepAngle);
        // Shrinks the square to the inner circle of radius mRadius - mWidth; with radius 100 and
        // width 40, it goes from 0..200 to 40..160 (inner radius 60).
        rect.inset(mWidth, mWidth);    //参数向内缩进（正）或向外扩展（负）
        // Runs the inner arc backwards, from the end angle to the start angle, so the outline does
        // not cross itself; arcTo joins it to the outer arc with a straight edge.
        path.arcTo(rect, mStartAngle + mSweepAngle, -mSweepAngle);
        //计算路径的边界矩形，结果写入rect
        path.computeBounds(rect, true);
        // Closes the last radial edge, from the inner arc's end back to the outer arc's start.
        path.close();
        //扇形点击范围（不规则范围）
        Region region = new Region();
        //构造一个矩形
        Region clip = new Region(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        //用路径和裁剪矩形生成区域
        region.setPath(path, clip);
        // Anti-aliasing only smooths the painted edges; the touch Region is still the integer clip
        // of the path.
        paint.setAntiAlias(true);
        //画扇面
        canvas.drawPath(path, paint);

        Drawable triangle = ResourcesCompat.getDrawable(getResources(), R.drawable.round_triangle, null);
        // A square of side mWidth centred on the circle centre; with radius 100 and width 40 it is
        // 80..120.
        triangle.setBounds(
                Math.round(mRadius - mWidth / 2),
                Math.round(mRadius - mWidth / 2),
                Math.round(mRadius + mWidth / 2),
                Math.round(mRadius + mWidth / 2));

        // The middle of the sweep; start 45 and sweep 90 give 90 degrees.
        float pointAngle = mStartAngle + mSweepAngle / 2;

        //设置画布旋转角度
        canvas.rotate(pointAngle, mRadius, mRadius);
        // In the rotated frame this moves the triangle's centre mRadius - mWidth/2 from the circle
        // centre, the middle of the ring; with radius 100 and width 40 that is 80, between the
        // inner 60 and the outer 100.
        canvas.translate(mRadius - mWidth / 2, 0);
        //绘制三角
        triangle.draw(canvas);
        //画布还原
        canvas.translate(-mRadius + mWidth / 2, 0);
        // Undoing the translate and then the rotation, in reverse order, returns the canvas to its
        // starting matrix.
        canvas.rotate(-pointAngle, mRadius, mRadius);

        //保存当前的区域
        mRegion = region;

    }




}
