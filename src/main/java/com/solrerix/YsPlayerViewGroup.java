/*
 * Shows a live camera stream from the EZOpenSDK in a SurfaceView, with an auto-hiding toolbar, a
 * pan-tilt control panel and a loading spinner, all placed by hand in onLayout. JS passes camera
 * details to setPlayer, which creates an EZPlayer bound to the surface, and the surface callbacks
 * recreate or release that player as the surface comes and goes. Player messages arrive on the
 * main thread and enable the buttons once video is up. Button taps send events back to JS through
 * RCTEventEmitter under this view's id. The fullscreen flag is state shared by layout, corner
 * radius, screen orientation and panel visibility.
 */
package com.solrerix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class YsPlayerViewGroup extends ViewGroup {

    /**
     * Set only when the construction context is a ReactContext, otherwise null; every event sent
     * to JS goes through it.
     */
    private ReactContext mReactContext;

    private SurfaceHolder playerSH;
    private SurfaceView playerSV;

    /**
     * Gradient stops for the toolbar backdrop, top to bottom: the first has alpha 0, the second
     * alpha 0xaa.
     */
    private final int colors[] = {0x00ffffff, 0xaa000000};
    /**
     * Timestamp pattern for screenshot file names; the time part uses underscores rather than
     * colons.
     */
    private final SimpleDateFormat df   = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");

    private ImageButton btn_ctl;
    private ImageButton btn_exit;
    private MyImageButton btn_screenshot;
    private MyImageButton btn_clarity;
    private MyImageButton btn_photo;
    private MyImageButton btn_fullscreen;
    private MyImageButton btn_favorite;

    /**
     * Camera identity taken from setPlayer; it is used to create the player, to change the video
     * level and to name screenshots.
     */
    private String mDeviceSerial = "";
    private int mChannelNo = 0;

    private View toolsView;
    private YsPtzControlViewGroup ysPtzControlView;
    private ImageView loadingView;
    private Animation rotating;

    private EZPlayer player;//播放类

    /**
     * Set true by startPlay and false by stopPlay, and flipped by the play/pause button;
     * screenshot and clarity taps do nothing while it is false.
     */
    private boolean playing = false;
    /**
     * True when level 2 was last requested, false for level 0.
     */
    private boolean hd = false;
    /**
     * Toggled by the fullscreen and exit buttons; read by onLayout, the outline provider, the
     * orientation requests and the panel visibility checks.
     */
    private boolean fullscreen = false;
    private boolean mPtzControl = true;

    /**
     * Two timer groups: the toolbar backdrop with its buttons, and the pan-tilt panel on its own.
     */
    private HideControl mHideControl;
    private HideControl mHideYsPtzView;


    /**
     * Every constructor installs the outline provider before init builds the children.
     */
    public YsPlayerViewGroup(Context context) {
        super(context);
        setRoundCorner();
        init(context);
    }

    public YsPlayerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRoundCorner();
        init(context);
    }

    public YsPlayerViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRoundCorner();
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests the orientation that matches the current fullscreen state, and shows again the
        // surface that onDetachedFromWindow hid, so a new surface can be created and
        // surfaceCreated can start a player.
        getActivity(getContext()).setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(playerSV != null){
            playerSV.setVisibility(View.VISIBLE);
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching forces portrait and hides the SurfaceView; hiding it destroys its surface,
        // which reaches surfaceDestroyed and releases the player.
        getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playerSV.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this view's own specs, and super then sizes this view from
        // the same specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each layout pass restarts the toolbar hide timer.
        setTools(true);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int left = 0;
        int top = 0;
        boolean horizontal = false;
        // 全屏时按16:9计算视频区域，l/t/r/b 用作云台控件的位置
        if(fullscreen) {
            // Example: a measured 2000x900 view gives 900*16/9 = 1600, which fits, so the video is
            // 1600 wide with left = 200, and the panel takes the bottom-right quarter from (1000,
            // 450) to (2000, 900).
            if (width >= height * 16/9) {
                width = height * 16/9;
                horizontal = true;
                left = (getMeasuredWidth() - width) / 2;
                l = getMeasuredWidth() / 2;
                t = getMeasuredHeight() / 2;
                r = getMeasuredWidth();
                b = getMeasuredHeight();
            } else {
                // Example: a 1000x900 view would need 1600 width, so height = 1000*9/16 = 562 and
                // top = 169; the panel keeps the passed l and r and runs from t = 400, 50 above
                // the middle, to the bottom.
                height = width * 9 / 16;
                horizontal = false;
                top = (getMeasuredHeight() - height) / 2;
                t = getMeasuredHeight() / 2 - 50;
                b = getMeasuredHeight();
            }
        }

        // The spinner box spans the middle fifth of the width and is centered vertically, twice as
        // tall as it is wide.
        loadingView.layout(getMeasuredWidth() * 2 / 5, getMeasuredHeight() / 2 - getMeasuredWidth() / 5, getMeasuredWidth() * 3 / 5, getMeasuredHeight() / 2 + getMeasuredWidth() / 5);
        playerSV.layout(left, top, left + width, top + height);
        toolsView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The play/pause button is a 200x200 square centered on the video area.
        btn_ctl.layout(left + width / 2 - 100, top + height / 2 - 100, left + width / 2 + 100, top + height / 2 + 100);
        ysPtzControlView.setVisibility(fullscreen && mPtzControl ? View.VISIBLE : View.INVISIBLE);
        if(fullscreen){
            btn_exit.layout(50, 50, 200, 200);
            ysPtzControlView.isHorizontal = horizontal;
            ysPtzControlView.layout(l, t, r, b);
        }else{
            // Outside fullscreen the exit button gets a zero-size box at the right edge, so it
            // takes no space.
            btn_exit.layout(getMeasuredWidth(), 0, getMeasuredWidth(), 0);
        }

        // When the panel shows in fullscreen, the bottom buttons use only the left half of the
        // video width.
        if(fullscreen && mPtzControl){
            width = width/2;
        }

        // The five bottom buttons split the video width into fifths, on a strip at the bottom
        // whose height is a fifth of the smaller side; for example a width of 1600 with the panel
        // becomes 800, so each button is 160 wide.
        btn_screenshot.layout(left, getMeasuredHeight() - Math.min(getMeasuredHeight(), getMeasuredWidth()) / 5, left + width / 5 , getMeasuredHeight());
        btn_clarity.layout(left + width / 5, getMeasuredHeight() - Math.min(getMeasuredHeight(), getMeasuredWidth()) / 5, left + width * 2 / 5, getMeasuredHeight());
        btn_photo.layout(left + width * 2 / 5, getMeasuredHeight() - Math.min(getMeasuredHeight(), getMeasuredWidth()) / 5, left + width * 3 / 5, getMeasuredHeight());
        btn_fullscreen.layout(left + width * 3 / 5, getMeasuredHeight() - Math.min(getMeasuredHeight(), getMeasuredWidth()) / 5, left + width * 4 / 5, getMeasuredHeight());
        btn_favorite.layout(left + width * 4 / 5, getMeasuredHeight() - Math.min(getMeasuredHeight(), getMeasuredWidth()) / 5, left + width, getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch. Each finger lift restarts the toolbar timer and, in fullscreen
        // with the panel enabled, the panel timer too.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:{
                setTools(true);
                setYsPtzViewShow(fullscreen && mPtzControl);
                break;
            }
        }

        return true;

    }

    private void setRoundCorner(){
        setClipToOutline(true);
        // The radius is read from fullscreen each time the outline is computed: 16 px corners
        // normally, square corners in fullscreen.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect selfRect = new Rect(0, 0, view.getWidth(), view.getHeight());

                outline.setRoundRect(selfRect, fullscreen ? 0 : 16);
            }
        });
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        if (context instanceof ReactContext) {
            mReactContext = (ReactContext) context;
        } else {
            mReactContext = null;
        }

        // Children are added surface first, then toolbar and panel, then spinner; later children
        // draw above earlier ones and get touches first.
        playerSV = new SurfaceView(context);
        playerSH = playerSV.getHolder();
        addView(playerSV);

        initToolsView(context);

        // The HideControl groups are built after initToolsView because they hold the views it
        // creates; setTools(false) then starts the toolbar hidden.
        mHideControl = new HideControl(new View[]{toolsView, btn_ctl, btn_exit, btn_screenshot, btn_clarity, btn_photo, btn_fullscreen, btn_favorite});
        mHideYsPtzView = new HideControl(new View[]{ysPtzControlView});
        setTools(false);

        loadingView = new ImageView(context);
        loadingView.setImageResource(R.drawable.loading);
        rotating = AnimationUtils.loadAnimation(context, R.anim.rotating);
        rotating.setInterpolator(new LinearInterpolator());
        // The spinner rotates from construction until the player reports that video has loaded.
        loadingView.startAnimation(rotating);

        addView(loadingView);

        initBtnEnable();
    }

    public void initBtnEnable() {
        // Play/pause, screenshot and fullscreen stay disabled until the message handler enables
        // them on load, while clarity, album and favorite stay usable.
        btn_ctl.setEnabled(false);
        btn_clarity.setEnabled(true);
        btn_screenshot.setEnabled(false);
        btn_photo.setEnabled(true);
        btn_fullscreen.setEnabled(false);
        btn_favorite.setEnabled(true);
    }

    /**
     * 设置萤石云播放器
     *
     * @throws Exception
     */
    public void setPlayer(String accessToken, String deviceSerial, int channelNo) throws Exception {
        // Resets the buttons and drops any old player before taking the new camera details, then
        // restarts the spinner.
        initBtnEnable();
        releasePlayer();
        loadingView.startAnimation(rotating);

        this.mDeviceSerial = deviceSerial;
        this.mChannelNo = channelNo;

        // The panel gets the details even when they fail the check below.
        ysPtzControlView.setPlayer(mDeviceSerial, mChannelNo);
        // The token and video level are set only when the token and serial are non-empty and the
        // channel is nonzero. A failure shows a toast instead of throwing. Each new camera starts
        // at level 0, so hd and the clarity button are reset.
        if (accessToken != null && !accessToken.isEmpty() && mChannelNo != 0 && mDeviceSerial != null && !mDeviceSerial.isEmpty()) {
            try {
                EZOpenSDK.getInstance().setAccessToken(accessToken);
                EZOpenSDK.getInstance().setVideoLevel(mDeviceSerial, mChannelNo, 0);
                hd = false;
                btn_clarity.setDrawableRes(R.mipmap.sd);
                btn_clarity.setTextRes(R.string.btn_sd);
            } catch (Exception e) {
                Toast.makeText(mReactContext, R.string.video_load_failed, Toast.LENGTH_SHORT).show();
            }
        }

        playerSV.getHolder().addCallback(shCallback);
        // Starts with the current holder now; surfaceCreated calls initPlayer again once a surface
        // exists, which releases this player for a new one.
        initPlayer(playerSV.getHolder());
    }

    /**
     * Only swaps the star icon; the state itself comes from the favorite prop.
     */
    public void setFavorite(boolean favorite){
        btn_favorite.setDrawableRes(favorite ? R.mipmap.star_fill : R.mipmap.star);
        invalidate();
    }

    public void setPtzControl(boolean ptzControl){
        // Takes effect at the next layout pass or touch; nothing is relaid out here.
        this.mPtzControl = ptzControl;
    }

    /**
     * 关闭播放器
     */
    private void releasePlayer() {
        // Stops, detaches the surface and releases, then clears the field so the released player
        // is not used again.
        if (null != player) {
            stopPlay();
            player.setSurfaceHold(null);
            player.release();
            player = null;
        }
    }
    /**
     * 初始化播放器
     */
    private void initPlayer(final SurfaceHolder surfaceHolder) {
        // Any existing player is released first, so each call leaves at most one player.
        initBtnEnable();
        releasePlayer();
        try {
            player = EZOpenSDK.getInstance().createPlayer(mDeviceSerial, mChannelNo);
        } catch (Exception e) {
            // A createPlayer that throws counts as a null return, which sends
            // onInvalidCameraParameters to JS.
            player = null;
        }

        if (player == null) {
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                    getId(),
                    "onInvalidCameraParameters",
                    null);
            return;
        }
        // Player messages go to myHandler on the main thread. Sound is turned off, and startPlay
        // marks playing true before any video has actually arrived.
        player.setHandler(myHandler);
        player.closeSound();
        player.setSurfaceHold(surfaceHolder);
        startPlay();
        playerSH = surfaceHolder;
    }

    private void setTools(boolean isShow){
        // Showing only restarts the shared hide timer; hiding stops the timer and sets every
        // toolbar view to GONE at once.
        if(isShow) {
            mHideControl.startHideTimer();
        }else{
            mHideControl.endHideTimer();
            toolsView.setVisibility(GONE);
            btn_ctl.setVisibility(GONE);
            btn_screenshot.setVisibility(GONE);
            btn_clarity.setVisibility(GONE);
            btn_photo.setVisibility(GONE);
            btn_fullscreen.setVisibility(GONE);
            btn_favorite.setVisibility(GONE);
            btn_exit.setVisibility(GONE);
        }
    }

    private void setYsPtzViewShow(boolean isShow){
        // Same scheme as setTools, for the pan-tilt panel alone.
        if(isShow){
            mHideYsPtzView.startHideTimer();
        }else{
            mHideYsPtzView.endHideTimer();
            ysPtzControlView.setVisibility(GONE);
        }
    }

    /**
     * Ties the player to the surface's lifetime: a new surface gets a fresh player, a size or
     * format change rebinds the current player and restarts playback, and a destroyed surface
     * releases it.
     */
    private SurfaceHolder.Callback shCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            initPlayer(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if(player != null){
                player.setSurfaceHold(holder);
                startPlay();
            }
            playerSH = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releasePlayer();
            playerSH = null;
        }
    };

    /**
     * 播放事件处理回调
     */
    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so its view changes happen on the UI thread. Message 102
            // stops the spinner, enables the six buttons from initBtnEnable, shows the toolbar and
            // sends onVideoLoaded. Message 103 only prints the fields of its ErrorInfo. Other
            // codes are ignored.
            switch (msg.what) {
                case 102:
                    // 视频加载完成
                    loadingView.clearAnimation();
                    loadingView.setVisibility(GONE);
                    btn_ctl.setEnabled(true);
                    btn_clarity.setEnabled(true);
                    btn_screenshot.setEnabled(true);
                    btn_photo.setEnabled(true);
                    btn_fullscreen.setEnabled(true);
                    btn_favorite.setEnabled(true);
                    setTools(true);
                    mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            getId(),
                            "onVideoLoaded",
                            null);
                    break;
                case 103:
                    // 播放出错
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    int errorCode = errorInfo.errorCode;
                    String moduleCode = errorInfo.moduleCode;
                    String description = errorInfo.description;
                    String sulution = errorInfo.sulution;
                    System.out.println("[" + errorCode + "]" + "[" + moduleCode + "]" + description + "--" + sulution);
                    break;

                default:
                    break;
            }
        }
    };

    private final View.OnTouchListener screenshotListener = (v, event) -> {
        // Acts only while playing. Without storage permission it shows a toast; otherwise it saves
        // a PNG and sends its path, which is empty when saving failed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (playing) {
                if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getContext(), R.string.storage_permission_denied, Toast.LENGTH_SHORT).show();
                } else {
                    String filePath = savePic();
                    WritableMap params = Arguments.createMap();
                    params.putString("path", filePath);
                    mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            getId(),
                            "onNativeEventScreenshot",
                            params);
                }
            }
        }
        return true;
    };


    private final View.OnTouchListener clarityListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(playing) {
                // hd flips before the worker starts, and the worker reads the field when it runs:
                // level 2 for HD, 0 for standard.
                hd = !hd;
                // The SDK call and the playback restart run off the UI thread, on the player of this
                // tap, as releasePlayer may clear the field meanwhile. The icon and the JS event
                // update immediately, without waiting for the result.
                final EZPlayer tappedPlayer = player;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EZOpenSDK.getInstance().setVideoLevel(mDeviceSerial, mChannelNo, hd ? 2 : 0);
                            tappedPlayer.stopRealPlay();
                            tappedPlayer.startRealPlay();

                        } catch (BaseException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
                btn_clarity.setDrawableRes(hd ? R.mipmap.hd : R.mipmap.sd);
                btn_clarity.setTextRes(hd ? R.string.btn_hd : R.string.btn_sd);
                invalidate();

                WritableMap params = Arguments.createMap();
                params.putBoolean("hd", hd);
                mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        "onNativeEventClarity",
                        params);

            }
        }
        return true;
    };

    private final View.OnTouchListener photoListener = (v, event) -> {
        // Forwards the tap as onNativeEventPhotoAlbum with an empty map; it takes no native
        // action.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mReactContext != null) {
                WritableMap params = Arguments.createMap();
                mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        "onNativeEventPhotoAlbum",
                        params);
            }
        }
        return true;
    };

    /**
     * Shared by the exit and fullscreen buttons. It flips fullscreen, tells JS, reinstalls the
     * outline provider so the corner radius follows, and requests landscape or portrait.
     */
    private final View.OnTouchListener fullscreenListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mReactContext != null) {
                fullscreen = !fullscreen;

                WritableMap params = Arguments.createMap();
                params.putBoolean("fullscreen", fullscreen);

                mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        "onNativeEventFullscreen",
                        params);

                setRoundCorner();
                getActivity(getContext()).setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        }
        return true;
    };


    private final View.OnTouchListener favoriteListener = (v, event) -> {
        // Sends onNativeEventFavoriteCamera with no data; the icon changes only when JS sets the
        // favorite prop.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mReactContext != null) {
                mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        "onNativeEventFavoriteCamera",
                        null);
            }
        }
        return true;
    };

    private final View.OnTouchListener ctlListener = (v, event) -> {
        // Calls the player directly rather than through stopPlay or startPlay, then flips playing
        // itself; the icon shows the action the next tap will take.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (playing) {
                player.stopRealPlay();
                btn_ctl.setImageResource(R.mipmap.play);
            } else {
                player.startRealPlay();
                btn_ctl.setImageResource(R.mipmap.pause);
            }
            invalidate();
            playing = !playing;
        }
        return true;
    };



    /**
     * 截图保存
     */
    private String savePic() {
        // Writes serial-channel-timestamp.png into the app cache directory. PNG is lossless, so
        // the quality value of 100 has no effect. On failure it shows a toast and returns an empty
        // string.
        Bitmap bitmap = player.capturePicture();
        String time = df.format(new Date());
        String FileName = mDeviceSerial + "-" + mChannelNo + "-" + time;

        String path = getContext().getCacheDir().getAbsolutePath();
        try (FileOutputStream out = new FileOutputStream(path + "/" + FileName + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return path + "/" + FileName + ".png";
        } catch (Exception e) {
            Toast.makeText(getContext(), "截图保存失败", Toast.LENGTH_SHORT).show();
        }
        return "";
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // Keeps playing in step with the player; it needs a non-null player, as does startPlay.
        player.stopRealPlay();
        playing = false;
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        player.startRealPlay();
        playing = true;
    }

    /**
     * 工具栏背景及按钮
     */
    private void initToolsView(Context context) {
        // The full-size backdrop sits under the buttons. Lifting a finger on it hides the toolbar
        // at once and, in fullscreen, the panel too.
        toolsView = new View(context);
        GradientDrawable bg_drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        toolsView.setBackground(bg_drawable);
        toolsView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setTools(false);
                if(fullscreen){
                    setYsPtzViewShow(false);
                }
            }
            return true;
        });
        addView(toolsView);

        // The panel and buttons are added after the backdrop, so they draw above it and get
        // touches before it.
        initYsPtzControlView(context);
        initButtons(context);
    }

    private void initYsPtzControlView(Context context){
        ysPtzControlView = new YsPtzControlViewGroup(context);
        // The panel reports its own actions through this callback, which sends
        // onNativeEventPtzControl.
        ViewGroupCallback callback = () -> mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "onNativeEventPtzControl",
                null);
        ysPtzControlView.setCallback(callback);
        // Lifting a finger on the panel hides it and the toolbar, as the backdrop does.
        ysPtzControlView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setTools(false);
                if(fullscreen){
                    setYsPtzViewShow(false);
                }
            }
            return true;
        });
        addView(ysPtzControlView);

    }

    private void initButtons(Context context){
        btn_ctl = new ImageButton(context);
        // Starts with the pause icon because setPlayer starts playback.
        btn_ctl.setImageResource(R.mipmap.pause);
        btn_ctl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_shape_round, null));
        btn_ctl.setOnTouchListener(ctlListener);
        addView(btn_ctl);

        btn_exit = new ImageButton(context);
        btn_exit.setPadding(10, 10, 10, 10);
        btn_exit.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btn_exit.setImageResource(R.mipmap.close);
        btn_exit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_shape_round, null));
        // The exit button reuses the fullscreen toggle, and onLayout gives it a real box only in
        // fullscreen.
        btn_exit.setOnTouchListener(fullscreenListener);
        addView(btn_exit);

        btn_screenshot= new MyImageButton(context, R.mipmap.screenshot, R.string.btn_screenshot);
        btn_screenshot.setOnTouchListener(screenshotListener);
        addView(btn_screenshot);

        btn_clarity = new MyImageButton(context, R.mipmap.sd, R.string.btn_sd);
        btn_clarity.setOnTouchListener(clarityListener);
        addView(btn_clarity);

        btn_photo = new MyImageButton(context, R.mipmap.photo, R.string.btn_photo);
        btn_photo.setOnTouchListener(photoListener);
        addView(btn_photo);

        btn_fullscreen = new MyImageButton(context, R.mipmap.fullscreen, R.string.btn_fullscreen);
        btn_fullscreen.setOnTouchListener(fullscreenListener);
        addView(btn_fullscreen);

        btn_favorite = new MyImageButton(context, R.mipmap.star, R.string.btn_favorite);
        btn_favorite.setOnTouchListener(favoriteListener);
        addView(btn_favorite);
    }

    /**
     * Returns the context itself when it is an Activity, or the current Activity of a
     * ReactContext; any other context gives null.
     */
    private Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ReactContext) {
            return ((ReactContext) context).getCurrentActivity();
        }

        return null;
    }
}
