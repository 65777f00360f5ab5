/*
 * Drives camera capture, preview and encoding by wrapping a VideoScheduler built in the
 * constructor, and passes camera failures on to an AlbumImageLoadUtil listener. Surface events
 * from CameraPreviewView arrive here: onSurfaceChanged attaches the surface to the scheduler,
 * starts preview and, if encoding was enabled at construction, builds and starts an encoder
 * through MapBuilder.create. startEncoding and hotConfig let callers replace or retune that
 * encoder. Teardown is split between destroy and onSurfaceDestroyed: whichever runs last after
 * stopped is set releases the scheduler and sets it to null, after which the methods that check
 * for a null scheduler do nothing.
 */
package com.jalbetec.video;

import android.content.Context;
import android.opengl.EGLContext;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.jalbetec.model.EncodeInitParam;
import com.jalbetec.video.preview.CameraPreviewView;
import com.lorrenia.stvideosdk.core.VideoScheduler;
import com.lorrenia.stvideosdk.core.VideoSdkManager;
import com.lorrenia.stvideosdk.core.encoder.ActivityStack;
import com.lorrenia.stvideosdk.core.exception.STCameraException;
import com.lorrenia.stvideosdk.core.exception.STVideoException;

import effect.VideoEffectParam;

import render.FilterListener;
import render.FrameCallback;
import render.RoomsInteractor;
import render.StatusCallback;

import java.util.HashMap;

import filter.FilterConfig;
import filter.FilterParam;

import encoding.MapBuilder;
import encoding.MomentsHeaderCountViewHolder;
import encoding.NetworkUtils;

import videosdk.AlbumImageLoadUtil;

/**
 * The type Video recording controller.
 */
public class VideoRecordingController implements CameraPreviewView.CameraPreviewCallback, FilterListener, VideoEffectParam {
    /**
     * The Listener.
     */
    private AlbumImageLoadUtil listener;
    private Context context;
    private CameraPreviewView previewView;
    /**
     * Taken from the constructor's previewEnabled argument; when true, onSurfaceChanged builds an
     * encoder by itself if none exists yet.
     */
    private boolean encodeEnabled = false;
    /**
     * At most one encoder is held; startEncoding stops the old one before building a new one, and
     * stopEncoding sets this to null so onSurfaceChanged can build another.
     */
    private NetworkUtils encoder;
    /**
     * Kept here as well as in the scheduler so releaseTextureCallback can check it; only value 2
     * makes that method clear the frame callback.
     */
    private int encodeType;
    private VideoScheduler scheduler;
    private int frameRate;
    private int keyFrameInterval;
    private boolean forceKeyFrame;
    private MomentsHeaderCountViewHolder.AlbumImageLoadUtil encoderCallback;
    private int width = 0;
    private int height = 0;
    /**
     * Held in units of 1000: startEncoding divides the incoming rate by 1000 (integer division, so
     * 1500500 becomes 1500) and onSurfaceChanged multiplies it back to 1500000 before building an
     * encoder.
     */
    private int bitRate = 0;
    /**
     * 0 when hardware encoding is chosen; 1 or 2 select a software path, picked by videoEncMode in
     * startEncoding or by encoderMode in onSurfaceChanged.
     */
    private int videoEncoderType = 0;
    private boolean vbrEnabled = true;
    /**
     * Only the value 1 changes behaviour in onSurfaceChanged: it clears forceKeyFrame and enables
     * the software encoder types.
     */
    private int encodeMode = 1;
    /**
     * The Bitrate mode.
     */
    public int bitrateMode = 0;
    /**
     * The Encoder mode.
     */
    public int encoderMode = 0;
    private boolean flashlightOn = false;
    /**
     * Source of truth for the camera side; both the constructor and restartPreview pass it to
     * setCameraParams, so it must be flipped before switchCamera forwards it.
     */
    private boolean frontCamera = true;
    /**
     * Set only by destroy; tells onSurfaceDestroyed to do the full release instead of only
     * detaching the surface.
     */
    private boolean stopped = false;
    /**
     * Set in onSurfaceCreated and cleared in onSurfaceDestroyed; destroy uses it to decide whether
     * it can release the scheduler at once or must leave that to onSurfaceDestroyed.
     */
    private boolean surfaceCreated = false;
    /**
     * 0 空闲, 1 运行, 2 出错
     */
    private int status = 0;

    /**
     * Instantiates a new Video recording controller.
     *
     * @param context           the context
     * @param view              the view
     * @param previewEnabled    the preview enabled
     * @param encodeInitParam   the encode init param
     * @param videoSdkListener4 the video sdk listener 4
     */
    public VideoRecordingController(Context context, CameraPreviewView view,
                                    boolean previewEnabled,
                                    EncodeInitParam encodeInitParam,
                                    AlbumImageLoadUtil videoSdkListener4) {
        this.context = context;
        // The previewEnabled argument is stored as the flag that lets onSurfaceChanged start an
        // encoder automatically.
        encodeEnabled = previewEnabled;
        width = encodeInitParam.width;
        height = encodeInitParam.height;
        bitRate = encodeInitParam.bitRate;
        encodeMode = encodeInitParam.encodeMode;
        bitrateMode = encodeInitParam.bitrateMode;
        encoderMode = encodeInitParam.encoderMode;
        forceKeyFrame = encodeInitParam.forceKeyFrame;

        previewView = view;
        if (null != previewView) {
            // Registering here routes the view's surface created, changed and destroyed events
            // into this controller.
            previewView.setCallback(this);
        }

        this.listener = videoSdkListener4;
        try {
            // onResourcePrepared fires only if SDK init succeeds; on STVideoException the error
            // code and message are reported at level 5 and construction goes on to build the
            // scheduler anyway.
            VideoSdkManager.getInstance().init(this.context);
            if (null != this.listener) {
                this.listener.onResourcePrepared();
            }
        } catch (STVideoException e) {
            logging.AlbumImageLoadUtil.report("VideoRecordingController", 5, "publish", "prepareResource_VideoRecordingController", new HashMap<String, Object>() {{
                put("msg", e.toString());
                put("error", e.getErrorCode());
            }});
        }

        scheduler = new VideoScheduler(this.context);
        scheduler.setMode(20001);
        scheduler.setCameraListener(this);
        // The camera starts on the front lens, with a preset chosen from the initial encode size
        // by getEncodePreset.
        scheduler.setCameraParams(frontCamera, getEncodePreset(width, height));
        scheduler.setPreviewConfig(encodeInitParam.previewConfig);
        // This controller is both camera listener and error listener, so camera failures come back
        // through the on...Failed callbacks and video errors through onVideoError.
        scheduler.setErrorListener(this);
    }

    /**
     * Sets encoder callback.
     * 设置编码回调
     *
     * @param videoEncodeConfigListener the video encode config listener
     */
    public void setEncoderCallback(MomentsHeaderCountViewHolder.AlbumImageLoadUtil videoEncodeConfigListener) {
        encoderCallback = videoEncodeConfigListener;
    }

    /**
     * Sets media encode listener.
     * 设置编码监听事件
     *
     * @param encoderListener the encoder listener
     */
    public void setEncoderListener(ActivityStack encoderListener) {
        if (null != scheduler) {
            scheduler.setEncoderListener(encoderListener);
        }
    }

    /**
     * Start encoding.
     * 开启编码
     *
     * @param width                       the width
     * @param height                      the height
     * @param videoBitRate                the video bit rate
     * @param frameRate                   the frame rate
     * @param iframe                      the iframe
     * @param forceKeyFrame               the force key frame
     * @param hardware                    the hardware
     * @param hwEncdingBitrateModeVbr     the hw encdingBitrateMode vbr
     * @param videoEncMode                the video enc mode
     * @param videoMediaStreamListener4   the video media stream listener 4  视频流监听器
     */
    public void startEncoding(int width, int height, int videoBitRate, int frameRate,
                              int iframe, boolean forceKeyFrame,
                              boolean hardware, boolean hwEncdingBitrateModeVbr, int videoEncMode,
                              MomentsHeaderCountViewHolder.AlbumImageLoadUtil videoMediaStreamListener4) {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "startEncoding: " + width + "x" + height + ", videoBitRate:" + videoBitRate + ", frameRate:" + frameRate + ", iframe:" + iframe + ", forceKeyFrame:" + forceKeyFrame + ", vbr:" + hwEncdingBitrateModeVbr + ", hardware:" + hardware + ", videoEncMode:" + videoEncMode);

        // Replaces any callback set through setEncoderCallback, and is also used by later
        // automatic encoder builds in onSurfaceChanged.
        encoderCallback = videoMediaStreamListener4;

        this.width = width;
        this.height = height;
        // Only the divided copy is stored; the full videoBitRate is what the new encoder receives.
        bitRate = videoBitRate / 1000;
        videoEncoderType = 0;
        // Example: hardware false with videoEncMode 0 gives type 1, hardware false with any other
        // mode gives 2, hardware true stays 0.
        if (!hardware) {
            if (videoEncMode == 0) {
                videoEncoderType = 1;
            } else {
                videoEncoderType = 2;
            }
        }

        vbrEnabled = hwEncdingBitrateModeVbr;

        this.frameRate = frameRate;
        this.keyFrameInterval = iframe;
        this.forceKeyFrame = forceKeyFrame;

        // The old encoder is stopped first so two encoders never feed from the scheduler at once.
        if (null != encoder) {
            encoder.stop();
            encoder = null;
        }
        encoder = MapBuilder.create(scheduler,
                this.width, this.height, videoBitRate, this.frameRate, this.keyFrameInterval, this.forceKeyFrame, vbrEnabled, videoEncoderType);
        // The callback is attached before start so no output is produced without a receiver.
        encoder.setCallback(encoderCallback);

        encoder.start();
    }

    /**
     * Stop encoding.
     * 停止编码
     */
    public void stopEncoding() {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "stopEncoding videoSDK LiveEncodeType: " + encodeType);
        if (null != encoder) {
            encoder.stop();
            // Clearing the reference is what allows onSurfaceChanged to create a fresh encoder
            // later.
            encoder = null;
        }
    }

    @Override
    public void onScore(int score) {

        // Defers entirely to the default method of VideoEffectParam.
        VideoEffectParam.super.onScore(score);
    }

    /**
     * Stop preview.
     * 停止预览
     */
    public void stopPreview() {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "stopPreview");
        scheduler.stopPreview();
    }

    /**
     * Switch camera.
     * 切换相机
     */
    public void switchCamera() {
        // The flag is flipped before the call and is not reverted if onSwitchCameraFailed follows.
        frontCamera = !frontCamera;
        scheduler.switchCamera(frontCamera);
    }

    /**
     * Toggle flashlight.
     * 切换闪光灯
     */
    public void toggleFlashlight() {
        flashlightOn = !flashlightOn;
        scheduler.setFlashlight(flashlightOn);
    }

    /**
     * 重启预览
     *
     * @param width  the width
     * @param height the height
     */
    public void restartPreview(int width, int height) {
        // The new size only picks a camera preset; the width and height fields used for encoding
        // stay unchanged.
        if (null != scheduler) {
            scheduler.stopPreview();
            scheduler.setCameraParams(frontCamera, getEncodePreset(width, height));
            scheduler.startPreview();
        }
    }

    /**
     * 设置模式
     *
     * @param mode 当前工作流模式
     */
    public void setMode(int mode) {
        if (null != scheduler) {
            scheduler.setMode(mode);
        }
    }

    /**
     * 设置特效参数
     *
     * @param param the param
     * @param value the value
     */
    public void setEffectParam(int param, float value) {
        if (null != scheduler) {
            scheduler.setEffectParam(param, value);
        }
    }

    /**
     * Start preview.
     * 开始预览
     */
    public void startPreview() {
        // Calls the scheduler's start rather than startPreview.
        scheduler.start();
    }

    @Override
    public void onSetPreviewTextureFailed(STCameraException error) {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "onSetPreviewTextureCallback" + error);
        if (null != listener) {
            listener.onSetPreviewTextureFailed(error);
        }
    }

    /**
     * Log engine status.
     * 检查引擎状态
     */
    public void logEngineStatus() {
        // Does nothing once the scheduler has been released.
        if (null == scheduler) {
            return;
        }
        logging.AlbumImageLoadUtil.info("VideoRecordingController", "mainstreamer", "checkEngineStatus_VideoRecordingController", "cameraFps=" + scheduler.getCameraFps()
                + ", cameraStatus=" + scheduler.getCameraStatus()
                + ", renderFps=" + scheduler.getRenderFps()
                + ", renderStatus=" + scheduler.getRenderStatus()
                + ", encodeFps=" + scheduler.getEncodeFps()
                + ", encodeStatus=" + scheduler.getEncodeStatus());
    }

    @Override
    public void onToggleFlashlightFailed(STCameraException error) {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "onToggleFlashlightFailed" + error);
        if (null != listener) {
            listener.onToggleFlashlightFailed(error);
        }
    }

    @Override
    public void onSurfaceCreated(Surface surface, int width, int height) {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "createSurface");
        // Only records that a surface exists; the surface is handed to the scheduler later, in
        // onSurfaceChanged.
        surfaceCreated = true;
    }

    @Override
    public void onSwitchCameraFailed(STCameraException error) {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "onSwitchCameraFailed" + error);
        // Marks the error state read through getStatus.
        status = 2;
        if (null != listener) {
            listener.onSwitchCameraFailed(error);
        }
    }

    @Override
    public void onOpenCameraFailed(STCameraException error) {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "onOpenCameraFailed" + error);
        status = 2;
        if (null != listener) {
            listener.onOpenCameraFailed(error);
        }
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        if (null == scheduler) {
            return;
        }

        // Status follows the requested state, 1 for running and 0 for idle, before the scheduler
        // is told.
        status = previewEnabled ? 1 : 0;
        if (previewEnabled) {
            scheduler.startPreview();
        } else {
            scheduler.stopPreview();
        }
    }

    public void requestKeyFrame() {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "forceGenKeyFrame");
        if (null != encoder) {
            encoder.forceKeyFrame();
        }
    }

    public float getCameraFps() {
        if (null != scheduler) {
            return scheduler.getCameraFps();
        }

        // 0 is returned once the scheduler has been released or was never available.
        return 0;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "resetRenderSize");
        // Each guard returns silently, so preview starts only when the view, holder, a valid
        // surface and the scheduler are all present.
        if (null == previewView) {
            return;
        }

        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (null == surfaceHolder) {
            return;
        }

        Surface surface = surfaceHolder.getSurface();
        if (null == surface || !surface.isValid()) {
            return;
        }

        if (null == scheduler) {
            return;
        }

        // The surface is sized from the callback's width and height, while the encoder below uses
        // the stored encode size.
        scheduler.createSurface(surface, width, height);

        // Status becomes running before preview starts, even if encoding is never enabled.
        status = 1;

        scheduler.startPreview();

        // Because of the null check, repeated surface changes build the encoder only once until
        // stopEncoding clears it.
        if (null == encoder && encodeEnabled) {
            // Automatic builds always use 15 fps and a key frame interval of 1, overwriting values
            // from any earlier startEncoding.
            frameRate = 15;
            keyFrameInterval = 1;
            if (encodeMode == 1) {
                // When encodeMode is not 1, forceKeyFrame keeps the constructor or last
                // startEncoding value.
                forceKeyFrame = false;
            }
            // bitrateMode 0 enables VBR; any other value turns it off.
            vbrEnabled = bitrateMode == 0;
            videoEncoderType = 0;
            // Example: encodeMode 1 with encoderMode 0 gives type 1, encodeMode 1 with encoderMode
            // 3 gives 2, any other encodeMode keeps 0.
            if (1 == encodeMode) {
                if (encoderMode == 0) {
                    videoEncoderType = 1;
                } else {
                    videoEncoderType = 2;
                }
            }
            logging.AlbumImageLoadUtil.debug("VideoRecordingController", "resetRenderSize VideoSurfaceEncoder.create width:" + this.width + " height:" + this.height + " mBitRate:" + bitRate + " mFramerate:" + frameRate + " mKeyFrameInterval:" + keyFrameInterval + " forceGenKeyFrame:" + forceKeyFrame + " mHwEncdingBitrateModeVbr:" + vbrEnabled + " mVideoEncoderType:" + videoEncoderType);
            encoder = MapBuilder.create(scheduler,
                    this.width, this.height, bitRate * 1000, frameRate, keyFrameInterval, forceKeyFrame, vbrEnabled, videoEncoderType);
            encoder.setCallback(encoderCallback);

            encoder.start();
        }
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void onVideoError(final int error, final STVideoException e) {
        // Failures are only reported, with level 5; status is not changed here.
        logging.AlbumImageLoadUtil.report("VideoRecordingController", 5, "publish", "onVideoError_VideoRecordingController", new HashMap<String, Object>() {{
            put("msg", e.toString());
            put("error", error);
        }});
    }

    /**
     * Gets preview view.
     * 获取预览视图
     *
     * @return the preview view
     */
    public CameraPreviewView getPreviewView() {
        return previewView;
    }

    /**
     * 获取EGL context
     *
     * @return the egl context
     */
    public EGLContext getEglContext() {
        return scheduler.getEglContext();
    }

    /**
     * 热配置，动态调整编码参数
     *
     * @param kbps    the kbps
     * @param fps     the fps
     * @param bitRate the bit rate
     * @param gop     图像组，表示帧内编码和帧间编码的时间间隔, 知道有多少个P帧会出现一个I帧
     */
    public void hotConfig(int kbps, int fps, int bitRate, int gop) {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "hotConfig, bitrate:" + kbps + ", fps:" + fps + ", iframe:" + gop);
        // Forwards kbps, fps and gop to the running encoder; without an encoder the call only
        // logs.
        if (null != encoder) {
            encoder.hotConfig(kbps, fps, gop);
        }
    }

    /**
     * 释放纹理回调
     */
    public void releaseTextureCallback() {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "TEXTURE_CALLBACK release");
        // Only encode type 2 clears the scheduler's frame callback here.
        if (encodeType == 2) {
            if (null != scheduler) {
                scheduler.setFrameCallback(null);
            }
        }
    }

    /**
     * Sets encode type.
     * 设置编码类型
     *
     * @param encodeType the encode type
     */
    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
        if (null != scheduler) {
            // The type is stored even when the scheduler is gone, so releaseTextureCallback still
            // sees it.
            scheduler.setEncodeType(this.encodeType);
        }
    }

    /**
     * Sets frame callback.
     * 设置帧回调
     *
     * @param callback the callback
     */
    public void setFrameCallback(FrameCallback callback) {
        scheduler.setFrameCallback(callback);
    }

    /**
     * Sets event callback.
     * 事件回调，如果需要设置回调调用该方法
     *
     * @param eventCallback the event callback
     */
    public void setEventCallback(RoomsInteractor eventCallback) {
        scheduler.setEventCallback(eventCallback);
    }

    /**
     * Sets render config.
     * 设置渲染配置
     *
     * @param provider the provider
     * @param param    the param
     */
    public void setRenderConfig(FilterParam provider, FilterConfig param) {
        if (null != scheduler) {
            scheduler.setRenderConfig(provider, param);
        }
    }

    /**
     * Sets status callback.
     * 设置状态回调
     *
     * @param callback the callback
     */
    public void setStatusCallback(StatusCallback callback) {
        if (null != scheduler) {
            scheduler.setStatusCallback(callback);
        }
    }

    /**
     * Start live.
     */
    public void startLive() {
        // Logs whether an encoder exists before starting the live stream on the scheduler.
        logging.AlbumImageLoadUtil.info("VideoRecordingController", "publish", "startLive_VideoRecordingController", "objIsEmpty=" + (null == encoder) + " videoSDKEncodeType=" + encodeType);

        if (null != scheduler) {
            scheduler.startLive();
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "destroySurface");
        // When destroy ran while the surface still existed, the full release happens here: encoder
        // stopped, texture callback cleared, preview stopped, surface destroyed, scheduler
        // released and nulled.
        if (stopped) {
            stopEncoding();
            if (null != scheduler) {
                releaseTextureCallback();
                scheduler.stopPreview();
                scheduler.destroySurface();
                scheduler.release();
                scheduler = null;
                logging.AlbumImageLoadUtil.debug("VideoRecordingController", "STVideoScheduler == null -> destroySurface");
            }
        } else {
            if (null != scheduler) {
                // Otherwise only the surface is detached, so a later onSurfaceChanged can attach a
                // new surface and resume preview.
                scheduler.destroySurface();
            }
        }

        surfaceCreated = false;
    }

    /**
     * Destroy.
     * 停止
     */
    public void destroy() {
        logging.AlbumImageLoadUtil.debug("VideoRecordingController", "stop");
        // Must be set before the checks below so a still-live surface knows to finish the release
        // in onSurfaceDestroyed.
        stopped = true;

        stopEncoding();

        // With no surface there is no onSurfaceDestroyed to wait for, so the scheduler is released
        // here; otherwise release is left to onSurfaceDestroyed.
        if (!surfaceCreated) {
            if (null != scheduler) {
                releaseTextureCallback();
                scheduler.stopPreview();
                scheduler.release();
                scheduler = null;
                logging.AlbumImageLoadUtil.debug("VideoRecordingController", "STVideoScheduler == null -> stop");
            }
        }

        // Clearing the listener stops later camera failure callbacks from reaching it.
        listener = null;
    }

    private int getEncodePreset(int width, int height) {
        // Every branch below overwrites this initial value.
        int preset = 301;

        // Both dimensions must fit each bound: 360x640 gives 301, 480x640 gives 201, 540x960 gives
        // 202, and 1080x1920 falls through to 302.
        if (width <= 360 && height <= 640) {
            preset = 301;
        } else if (width <= 480 && height <= 640) {
            preset = 201;
        } else if (width <= 720 && height <= 960) {
            preset = 202;
        } else {
            preset = 302;
        }

        return preset;
    }
}
