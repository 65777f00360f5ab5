/*
 * A TextureView that plays a stream through IjkMediaPlayer and draws each decoded frame with
 * OpenGL, optionally through a super-resolution pass. Decoded frames land in videoTexture, an
 * external texture owned by initGlContext. Each frame-available signal queues one drawFrame on the
 * renderThread handler, which latches the frame and renders it in renderGlContext onto the view's
 * own SurfaceTexture. renderGlContext and renderer exist only while that host SurfaceTexture does.
 * A playState/targetState pair lets a start() made before preparation take effect once onPrepared
 * arrives.
 */
package sdk.stari.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import loader.NativeLibLoader;
import sdk.stari.av.AnalyticsTracker;
import sdk.stari.av.GlRenderer;
import sdk.stari.av.GlRendererFactory;
import sdk.stari.net.StariNet;
import sdk.stari.xyz.CdnSwitch;
import sr.CustomListener;
import sr.PlayerListener;
import sr.SrPass;
import sr.SrQos;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class SrVideoView extends TextureView implements MediaController.MediaPlayerControl, TextureView.SurfaceTextureListener, JNIPlayer.Listener {

    private static final String TAG = "SrVideoView";

//――实现细节――

    // 视频输入纹理ID
    private final int[] textureIds = new int[1];

    class FrameGate {
        boolean ready = false;
        boolean pending = false;
        boolean idle = true;

        void flushPending() {
            if (pending && !idle) {
                // 当前没有需要通知的监听者
            }
        }
    }

//――Jni回调――

    @Override
    public void onPlayError(JNIPlayer target, String url) {
    }

    @Override
    public void onNetworkSpeed(JNIPlayer target, int speed, int irregular) {
    }

    @Override
    public void onQualityAvailable(JNIPlayer target, int[] qos) {
    }

    @Override
    public void onQualityChanged(JNIPlayer target, int cdn) {
    }

//――Interfaces――

    public void setAspectRatio(int ratio) {
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
    }

    public void setStreamType(StariNet.StreamType streamType) {
        this.streamType = streamType;
    }

    /**
     * Accepts exactly one public method declared by impl's own class that takes a String and
     * returns a String. It returns null when impl is null, when no method matches, or when two or
     * more match. openSource hands the chosen method's name to the native player.
     */
    Method findQueryMethod(CdnSwitch impl) {
        if (impl == null) {
            return null;
        }
        Method queryMethod = null;
        for (Method method : impl.getClass().getMethods()) {
            if (method.getDeclaringClass() == impl.getClass() &&
                    method.getReturnType() == String.class && method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == String.class) {
                if (queryMethod != null) {
                    return null;
                }
                queryMethod = method;
            }
        }
        return queryMethod;
    }

    public void setCdnSwitch(CdnSwitch func) {
        if (func != null && func.toString().isEmpty()) {
            func.query(null);
        }
        cdnSwitch = func;
    }

    /**
     * Without a native handle the flag is only stored; openSource calls setMuted again after
     * attaching, so a value set before playback still applies.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (nativePlayerHandle != 0) {
            JNIPlayer.mute(nativePlayerHandle, muted);
        }
    }

    public void setSrEnabled(boolean enabled) {
        srEnabled.set(enabled);
    }

    /**
     * renderFrame picks up the new pass on the GL thread the next time it takes the SR branch, and
     * it stops the old pass there.
     */
    public void setSrPass(SrPass pass) {
        pendingSrPass.set(pass);
    }

    public Bitmap getScreenShot() {
        return getBitmap();
    }

    public int[] getSongScore() {
        return JNIPlayer.getSongScore(nativePlayerHandle);
    }

    public long getExtraTime() {
        return JNIPlayer.getExtraTime(nativePlayerHandle);
    }

    /**
     * Counters are copied under statsLock so they agree with each other, then nanoseconds become
     * whole milliseconds, e.g. 2,500,000 ns reports 2 ms. frames counts arrivals, while
     * renderFrames counts frames actually drawn.
     */
    public SrQos getSrQos() {
        SrQos result = new SrQos();
        long now = System.nanoTime();
        synchronized (statsLock) {
            result.frames = renderedFrames;
            result.renderMs = totalRenderNanos;
            result.renderFrames = totalFrames;
            result.srMs = srRenderNanos;
            result.srFrames = srFrames;
        }
        result.elapsedMs = (now - startTimeNanos) / 1_000_000L; // 毫秒
        result.renderMs /= 1_000_000L; // 总渲染时长（毫秒）
        result.srMs /= 1_000_000L; // SR 总耗时（毫秒）
        return result;
    }

    private final JNIPlayer jniPlayer = new JNIPlayer(this);

    // 帧门控状态
    private final FrameGate frameGate = new FrameGate();

    /**
     * Owns the Looper behind callbackHandler; drawFrame runs here and hands GL work to the two
     * contexts' GL threads.
     */
    private final HandlerThread renderThread = new HandlerThread("SrVideoView");
    private Handler callbackHandler;

    // 创建 GL 上下文
    AnalyticsTracker initGlContext; // 非空表示 GL 线程已启动
    AnalyticsTracker renderGlContext;

    // 视频渲染器
    private GlRenderer renderer;

    // 宿主纹理
    SurfaceTexture hostTexture;

    // 输入纹理
    SurfaceTexture videoTexture;

    /**
     * Written by onPrepared and onVideoSizeChanged and read by drawFrame, with the Point itself as
     * the lock; a zero width or height means frames are latched but not drawn.
     */
    private final Point videoDims = new Point();
    private final Point outputDims = new Point();
    private Rect cropRect;
    private Point cropSize;
    /**
     * Size of the host SurfaceTexture, and also the lock that orders render-context creation and
     * release against drawFrame.
     */
    private final Point surfaceSize = new Point();
    private IjkMediaPlayer mediaPlayer;
    private AudioManager audioManager;

    // 初始化时间（ns）
    private final long startTimeNanos = System.nanoTime();

    // 用于原子更新统计
    private final Object statsLock = new Object();

    // 帧渲染耗时计数
    private long totalRenderNanos = 0;
    private int totalFrames = 0;

    // 超分耗时计数
    private long srRenderNanos = 0;
    private int srFrames = 0;

    // 每到达一帧计数加 1
    private int renderedFrames = 0;

    /**
     * -------------------- 超分（SR） --------------------
     * srPass: 当前正在使用的 SR，仅在渲染线程中读取
     * pendingSrPass: 外部异步设置新 SR 的线程安全引用
     * srEnabled: 原子开关，关闭时直接旁路，不销毁实例
     */
    private SrPass srPass;
    private final AtomicReference<SrPass> pendingSrPass = new AtomicReference<>(null);
    private final AtomicBoolean srEnabled = new AtomicBoolean(true);

    // 默认不启用 OpenSLES
    boolean openSlesEnabled = false;

    // ---- MediaPlayerControl exposed state (Java-side) ----
    private int bufferPercent;   // MediaController
    private int playState = 0;   // 0 Idle, 1 Opening, 2 Prepared, 3 Playing, 4 Paused, 5 Completed, -1 Error
    private int targetState = 0; // 由 start()/pause() 等更新
    private StariNet.StreamType streamType = StariNet.StreamType.LIVE;
    private CdnSwitch cdnSwitch;
    private boolean muted = false;
    private Uri videoUri;
    private int scaleMode = 4;
    private long nativePlayerHandle = 0;

    public SrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SrVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

//    -------------------- 初始化相关 --------------------

    /**
     * 初始化 View：创建 SurfaceTexture、AudioManager、GL 线程上下文等
     */
    private void init(Context context) {
        // The thread must be running before its Looper backs callbackHandler, which
        // onFrameAvailable posts to.
        renderThread.start();
        callbackHandler = new Handler(renderThread.getLooper());

        setSurfaceTextureListener(this);

        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // 允许获取焦点与触摸事件
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        // 创建独立 GL 线程上下文并生成外部纹理
        try {
            // This context has no output surface; it owns videoTexture and latches frames. If
            // creation fails, init returns early, videoTexture stays null, and openSource then
            // skips setDisplay, so the player gets no surface.
            initGlContext = new AnalyticsTracker(null, null);
        } catch (IOException e) {
            Log.e(TAG, "Failed to create GL context", e);
            return;
        }

        initGlContext.runOnGlThread(this::createTexture);
        videoTexture.setOnFrameAvailableListener(SrVideoView.this::onFrameAvailable);
    }

    /**
     * Playable states are 2 through 5 (Prepared, Playing, Paused, Completed), so position,
     * duration and transport calls are ignored while Idle, Opening or in Error.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                playState != -1 && playState != 0 && playState != 1);
    }

//    -------------------- 视频解码相关 --------------------

    /**
     * 准备并启动播放器：设置解码参数、监听器、SurfaceTexture 等
     */
    private void openSource() {
        if (videoUri == null) {
            return;
        }

        // release(false) drops any previous player but keeps targetState, so a start() requested
        // earlier still takes effect in onPrepared.
        release(false);
        mediaPlayer = new IjkMediaPlayer(SrVideoView::loadNativeLibrary);

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 100 * 1024);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-min-frames", 50);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-min-frames", 15);

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", openSlesEnabled ? 1 : 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", "fcc-_es2");
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        // With start-on-prepared at 0, preparation alone never starts playback; start() does that,
        // either directly or from onPrepared.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
        // The URI is passed as bytes in the platform default charset. The returned handle gates
        // mute and the other JNIPlayer calls and is also given to jniPlayer.
        nativePlayerHandle = StariNet.attachPlayer(
                mediaPlayer, streamType, videoUri.toString().getBytes());
        jniPlayer.updateContext(nativePlayerHandle);
        Method queryMethod = findQueryMethod(cdnSwitch);
        if (queryMethod != null) {
            JNIPlayer.setCdnSwitch(nativePlayerHandle, cdnSwitch, queryMethod.getName());
        }
        setMuted(muted);
        setScaleMode(scaleMode);
        IjkMediaPlayer.native_setLogLevel(4 /* INFO */);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        mediaPlayer.setOnPreparedListener(SrVideoView.this::onPrepared);
        mediaPlayer.setOnVideoSizeChangedListener(SrVideoView.this::onVideoSizeChanged);
        mediaPlayer.setOnCompletionListener(SrVideoView.this::onCompletion);
        mediaPlayer.setOnErrorListener(SrVideoView.this::onError);
        mediaPlayer.setOnInfoListener(SrVideoView.this::onInfo);
        mediaPlayer.setOnBufferingUpdateListener(SrVideoView.this::onBufferingUpdate);
        mediaPlayer.setOnSeekCompleteListener(null);
        mediaPlayer.setOnTimedTextListener(SrVideoView.this::onTimedText);
        mediaPlayer.setOnVideoSeiDataListener(SrVideoView.this::onSeiData);

        // 显示表面：用独立 SurfaceTexture 承接帧，SR/渲染在 GL 上完成后上屏
        if (videoTexture != null) {
            // The adapter's getSurface wraps videoTexture, so decoded frames go to the external
            // texture rather than straight to the view.
            mediaPlayer.setDisplay(new SurfaceHolderAdapter());
            mediaPlayer.setScreenOnWhilePlaying(true);
        }

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        bufferPercent = 0;
        playState = 1; // Opening
        try {
            mediaPlayer.setDataSource(videoUri.toString());
            mediaPlayer.prepareAsync();

        } catch (IOException | IllegalArgumentException ex) {
            // A failed setDataSource ends in the same Error state as a runtime error, and
            // targetState -1 keeps a later start from being resumed by onPrepared.
            playState = -1;
            targetState = -1;
            onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

//    -------------------- 视频显示相关 --------------------

    /**
     * 在 GL 线程中渲染当前帧：视频帧 -> （可选）SR -> 画布；叠加裁剪/缩放；统计与上屏
     */
    private void renderFrame(Point videoSize, long t0) {
        // Layer 0 draws the OES frame with the SurfaceTexture's transform; layer 1 is the crop
        // layer and stays off unless a crop is set.
        renderer.setLayerEnabled(0, true);
        renderer.setLayerEnabled(1, false);

        // 用 base 通道绘制 OES 帧
        float[] tex_matrix = new float[16];
        videoTexture.getTransformMatrix(tex_matrix);
        renderer.setLayerParam(0, GlRenderer.Param.MATRIX, new Object[]{tex_matrix});
        renderer.setInputTexture(videoSize, textureIds[0], GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

        // -------- 超分逻辑 --------

        int finalTexture;
        boolean srAppliedThisFrame = false;
        // SR runs only when enabled and the output exceeds 1.5 times the video size on both axes.
        // For a 640x360 video, 1280x720 qualifies because it exceeds 960 and 540, while 900x720
        // does not. The frame is then first drawn at video size into an offscreen texture for SR
        // to read.
        if (srEnabled.get() && outputDims.x > videoSize.x * 3 / 2 && outputDims.y > videoSize.y * 3 / 2) {
            // 计算所需 viewport
            renderer.setOutputSize(videoSize, GlRenderer.ScaleType.FILL);
            int baseTexture = renderer.getOutputTexture();

            // 超分
            SrPass current = pendingSrPass.get();
            // The swap happens on the GL thread: the old pass is stopped and the new one started
            // before process is called.
            if (current != srPass) {
                // 切换（新旧替换）
                if (srPass != null) srPass.stop();
                srPass = current;
                if (srPass != null) srPass.start();
            }

            finalTexture = (srPass == null
                    ? -1
                    : srPass.process(videoSize, outputDims, baseTexture));
            // A negative result or the unchanged input texture counts as no SR, so the base
            // texture is shown and the frame is left out of the SR statistics.
            if (finalTexture < 0 || finalTexture == baseTexture) {
                finalTexture = baseTexture;
                srAppliedThisFrame = false;
            } else {
                srAppliedThisFrame = true;
            }

            // 画到画布
            renderer.setLayerEnabled(0, false);
            renderer.setInputTexture(videoSize, finalTexture, GLES20.GL_TEXTURE_2D);
        }


        // 把最终纹理合成到 surface（裁剪或铺满）
        if (cropRect != null && cropSize != null) {
            renderer.setLayerEnabled(1, true);  // 内层：裁剪
            // cropRect is in cropSize coordinates and is scaled to video pixels. With cropSize
            // 1000x500, cropRect 0,0,500,250 and a 1920x1080 video, the layer becomes 960x540 and
            // the crop fractions are 0, 0, 0.5, 0.5.
            Point surfaceCrop = new Point(
                    cropRect.width() * videoSize.x / cropSize.x,
                    cropRect.height() * videoSize.y / cropSize.y);
            renderer.setLayerSize(1, surfaceCrop, GlRenderer.ScaleType.FILL);
            renderer.setLayerParam(1, GlRenderer.Param.CROP,
                    (double) cropRect.left / cropSize.x,
                    (double) cropRect.top / cropSize.y,
                    (double) cropRect.right / cropSize.x,
                    (double) cropRect.bottom / cropSize.y);
            renderer.setOutputSize(surfaceSize, GlRenderer.ScaleType.CONTAIN);// 外层：完整显示
        } else {
            // 铺满 -> 裁剪
            renderer.setOutputSize(surfaceSize, GlRenderer.ScaleType.COVER);
        }

        renderer.draw(0);

        // 交换显示缓冲并上报统计
        renderGlContext.swapBuffers();

        // 渲染时间（总耗时）
        long t1 = System.nanoTime();
        long duration = t1 - t0;

        int localTotal;
        synchronized (statsLock) {
            totalFrames++;
            totalRenderNanos += duration;
            localTotal = totalFrames;
            if (srAppliedThisFrame) {
                srFrames++;
                srRenderNanos += duration; // 统计“超分启用帧”的总耗时
            }
        }

        if (localTotal % 20 == 0) {
            SrQos q = getSrQos();
            String srqos = String.format("SR Qos: %d frames, %d ms, Render: %d frames, %d ms, SR: %d frames, %d ms",
                    q.frames, q.elapsedMs, q.renderFrames, q.renderMs, q.srFrames, q.srMs);
        }
    }


    // 创建并绑定渲染上下文
    private void createRenderContext() {
        // Any previous render context is torn down first, so a repeated onSurfaceTextureAvailable
        // leaves only one. Without both the frame-latching context and a host texture, nothing is
        // built.
        releaseRenderContext();
        if (initGlContext == null || hostTexture == null) {
            return;
        }
        try {
            renderGlContext = new AnalyticsTracker(hostTexture, initGlContext);
        } catch (IOException e) {
            Log.e(TAG, "Failed to create GL context", e);
            return;
        }
        renderGlContext.runOnGlThread(this::createRenderer);
    }

    // 释放渲染上下文并清空 SR
    private void releaseRenderContext() {
        if (renderGlContext == null) {
            return;
        }
        // destroyRenderer needs this context alive, so it runs before the context is released.
        renderGlContext.runOnGlThread(this::destroyRenderer);
        renderGlContext.release();
        renderGlContext = null;
    }

    private void updateSurfaceTexture() {
        videoTexture.updateTexImage();
    }

    private void renderFrameOnGl(Point videoSize, long t0) {
        renderFrame(videoSize, t0);
    }

    private void createRenderer() {
        renderer = GlRendererFactory.create(new GlRenderer.Program[]{
                GlRenderer.Program.OES,
                GlRenderer.Program.BASE,
        });
    }

    private void destroyRenderer() {
        // Binding the default framebuffer and clearing before the last swap leaves the surface
        // blank rather than showing the final frame.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderGlContext.swapBuffers();

        // With srPass null, the next renderer's first SR frame sees the pending pass as new and
        // starts it again.
        if (srPass != null) {
            srPass.stop();
            srPass = null;
        }

        renderer.release();
        renderer = null;
    }

    /**
     * 拉取最新帧并交给渲染上下文绘制
     */
    private void drawFrame() {
        long t0 = System.nanoTime();

        // 拉取最新帧到纹理
        initGlContext.runOnGlThread(this::updateSurfaceTexture);

        // 读取当前视频尺寸
        Point videoSize;
        synchronized (videoDims) {
            if (videoDims.x == 0 || videoDims.y == 0) return;
            videoSize = new Point(videoDims);
        }

        // 在渲染上下文中执行绘制与上屏
        synchronized (surfaceSize) {
            // Holding surfaceSize keeps the render context from being released while the draw is
            // posted to it.
            if (renderGlContext == null) return;
            renderGlContext.runOnGlThread(() -> renderFrameOnGl(videoSize, t0));
        }

        frameGate.flushPending();
    }

    /**
     * 创建可作为输入的外部纹理
     */
    private void createTexture() {
        GLES20.glGenTextures(1, textureIds, 0);
        videoTexture = new SurfaceTexture(textureIds[0]);
    }

    /**
     * 释放外部纹理
     */
    private void releaseSurfaceTexture() {
        if (videoTexture != null) {
            videoTexture.release();
            videoTexture = null;
        }
    }

//    -------------------- 播放器监听 --------------------

    /**
     * 初始化播放器时加载 native 库
     */
    private static void loadNativeLibrary(String name) throws UnsatisfiedLinkError, SecurityException {
        // Only a request for ijkffmpeg loads anything, and what it loads is the stari library;
        // every other name ijkplayer asks for is skipped.
        if (name.equals("ijkffmpeg")) {
            NativeLibLoader.load("stari");
        }
    }

//    -------------------- 管线的三路信号 --------------------

    /**
     * MediaController 信号
     */
    void onBufferingUpdate(IMediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    void onCompletion(IMediaPlayer mp) {
        playState = 5; // Completed
        targetState = 5;
    }

    boolean onError(IMediaPlayer mp, int what, int extra) {
        playState = -1;
        targetState = -1;
        return true; // handled
    }

    /**
     * 帧到达信号（SurfaceTexture）
     */
    void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Counts every arrival, including frames later merged into a single draw.
        synchronized (statsLock) {
            ++renderedFrames;
        }

        // Don't allow muti drawFrame() queued in message queue
        callbackHandler.removeCallbacks(frameCallback);
        // Posting at the front puts the draw ahead of other queued messages; a burst of frames
        // yields one drawFrame, which latches only the newest.
        callbackHandler.postAtFrontOfQueue(frameCallback);
    }

    private final Runnable frameCallback = () -> {
        drawFrame();
    };

    boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return true;
    }

    /**
     * 初始化信号：获取分辨率、尺寸协商。
     */
    public void onPrepared(IMediaPlayer mediaPlay) {
        // 缓存视频尺寸
        synchronized (videoDims) {
            videoDims.set(mediaPlay.getVideoWidth(), mediaPlay.getVideoHeight());
        }

        playState = 2; // Prepared

        // 若外部在 Prepared 前调用过 start()，这里继续起播
        if (targetState == 3) {
            start();
        }
    }

    void onSeiData(IMediaPlayer mediaPlayer, int i, byte[] bytes, boolean b) {
    }

    void onTimedText(IMediaPlayer mp, IjkTimedText text) {
    }

    void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        synchronized (videoDims) {
            videoDims.set(width, height);
        }
    }

    /**
     * Synchronized on the view, so concurrent releases run one after another. Audio focus is
     * abandoned only when a player existed, and false, as openSource passes, keeps a pending
     * start.
     */
    public synchronized void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 0;
            if (clearTargetState) {
                targetState = 0;
            }
            audioManager.abandonAudioFocus(null);
        }
    }

//    -------------------- MediaPlayerControl --------------------

    public boolean canPause() {
        return false;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    public int getAudioSessionId() {
        return 0;
    }

    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercent;
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getDuration();
        }
        return -1;
    }

    public View getView() {
        return this;
    }

    public boolean isPlaying() {
        return (isInPlaybackState() && mediaPlayer.isPlaying());
    }

    public void pause() {
        if (isInPlaybackState()) {
            // When nothing is actually playing, playState stays as it is, but targetState 4 stops
            // a later onPrepared from starting playback.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playState = 4; // Paused
            }
        }
        targetState = 4; // Paused
    }

    public void seekTo(int msec) {
    }

    public void start() {
        // Before preparation only the intent is stored. Called while Opening (1), it sets
        // targetState to 3; onPrepared then sets state 2 and calls start again, which now passes
        // the check and plays.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            playState = 3; // Playing
        }
        targetState = 3; // Playing
    }

//    -------------------- Lifecycles --------------------

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The pending draw is removed before the looper quits, so no drawFrame runs against
        // contexts being released.
        callbackHandler.removeCallbacks(frameCallback);

        renderThread.getLooper().quit();
        renderThread.interrupt();

        // 退出时释放外部纹理
        if ((initGlContext) != null) {
            // The external texture is released on the GL thread that created it, before that
            // context itself goes.
            initGlContext.runOnGlThread(this::releaseSurfaceTexture);
            initGlContext.release();
        }
    }

//    -------------------- Callbacks --------------------

    /**
     * 外部 SurfaceTexture 生命周期回调
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Size, host texture and new render context change together under the lock drawFrame uses,
        // so a draw sees either no context or one matching this surface.
        synchronized (surfaceSize) {
            surfaceSize.set(width, height);
            hostTexture = surface;
            createRenderContext();
        }
    }

    /**
     * 外部 SurfaceTexture 改变
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Only the size changes; the next frame draws to the same host texture at the new output
        // size.
        synchronized (surfaceSize) {
            surfaceSize.set(width, height);
        }
    }

    /**
     * 外部 SurfaceTexture 销毁回调：同步释放 SR 与渲染上下文
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (surfaceSize) {
            // Returning true leaves releasing the SurfaceTexture to TextureView once the render
            // context is gone.
            releaseRenderContext();
            return true;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setCustomListener(CustomListener l) {}

    public void setListener(PlayerListener l) {}

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        openSource();
        requestLayout();
        invalidate();
    }

//--------------------SurfaceHolderAdapter--------------------

    class SurfaceHolderAdapter implements SurfaceHolder {
        @Override
        public void addCallback(Callback callback) {}

        @Override
        public Surface getSurface() {
            // Each call makes a new Surface over videoTexture, which the player uses as its
            // output.
            return new Surface(videoTexture);
        }

        @Nullable
        @Override
        public Rect getSurfaceFrame() {
            return null;
        }

        @Override
        public boolean isCreating() {return false;}

        @Nullable
        @Override
        public Canvas lockCanvas() {
            return null;
        }

        @Nullable
        @Override
        public Canvas lockCanvas(Rect rect) {
            return null;
        }


        @Override
        public void removeCallback(Callback callback) {}


        @Override
        public void setFixedSize(int width, int height) {}

        @Override
        public void setFormat(int format) {}

        @Override
        public void setKeepScreenOn(boolean screenOn) {
            // Forwarded to the view so that setScreenOnWhilePlaying acts on the view itself.
            SrVideoView.this.setKeepScreenOn(screenOn);
        }

        @Override
        public void setSizeFromLayout() {}

        @Override
        public void setType(int type) {}

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {}
    }
}
