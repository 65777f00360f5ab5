/*
 * Drives a software H.264 encoder (AvEncoder) from frames delivered by a VideoScheduler. The
 * constructor records the initial config and registers this object with the scheduler as encoder
 * and frame listener. It also creates the AvEncoder with sink and errorWatcher as its output and
 * error callbacks. setupEncoder builds a MediaFormat and an option string, configures the encoder
 * and stores its input surface. start then prepares and starts the scheduler, onFrameAvailable
 * signals the encoder for each frame, and sink forwards the sequence header and frames to the
 * FrameCallback. hotConfig and hotConfigEncoder change bitrate, frame rate and key-frame interval,
 * and stop detaches from the scheduler.
 */
package com.jalbetec.video.encoder;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.view.Surface;

import com.lorrenia.stvideosdk.core.VideoScheduler;
import com.lorrenia.stvideosdk.core.encoder.EncoderConfig;
import com.lorrenia.stvideosdk.core.encoder.FrameAvailableListener;
import com.lorrenia.stvideosdk.core.encoder.SurfaceVideoEncoder;
import com.lorrenia.stvideosdk.core.exception.STVideoException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import sdk.stari.av.AvEncoder;
import sdk.stari.av.AvEncoderFactory;

import vg.Logger;

import xg.AppConfig;
import xg.LogManager;
import xg.ObjectUtils;
import xg.ToStringMap;

@TargetApi(18)
public class SoftwareVideoSurfaceEncoder extends SoftwareVideoBaseEncoder implements VideoEncoderApi, FrameAvailableListener, SurfaceVideoEncoder {
    public static final int DEFAULT_VALUE = 0;
    private static final String TAG = "SoftwareVideoEncoder";
    /**
     * Working copy of the current settings. hotConfig edits it in place, and start passes it to
     * the scheduler's prepare.
     */
    private EncoderConfig mEncoderConfig;
    private EncoderListener mEncoderListener;
    private AvEncoder mEncoder;
    private FrameEncodeCallbacks.FrameCallback mFrameCallback;
    private Surface mInputSurface;
    private VideoScheduler mVideoScheduler;
    /**
     * Set by release and cleared by setupEncoder; while it is set, hotConfigEncoder returns
     * without touching the encoder.
     */
    private boolean mIsReleased = false;
    /**
     * Last frame rate pushed to the scheduler, so hotConfigEncoder only calls setFrameRate when
     * the rate actually changes.
     */
    private int mLastFrameRate = 0;
    /**
     * Chooses which static option map setupEncoder copies: the performance map when true, the
     * quality map when false.
     */
    private boolean mPerformanceMode = true;
    /**
     * Codec name last seen in encoder output; sink compares each output's "codec-name" with it to
     * detect a switch.
     */
    private String mCodecName = "openh264";

    public SoftwareVideoSurfaceEncoder(VideoScheduler videoScheduler, int width, int height, int bitrate, int frameRate, int iFrameInterval, boolean performanceMode) {
        this.mVideoScheduler = videoScheduler;
        this.mEncoderConfig = EncoderConfig.create();
        this.mEncoderConfig.setWidth(width);
        this.mEncoderConfig.setHeight(height);
        this.mEncoderConfig.setFrameRate(frameRate);
        this.mEncoderConfig.setBitrate(bitrate);
        // An interval below 1 is raised to 1, so 0 becomes 1; larger values pass through
        // unchanged.
        this.mEncoderConfig.setIFrameInterval(Math.max(iFrameInterval, 1));
        // stop undoes both of these scheduler registrations.
        this.mVideoScheduler.setVideoEncoder(this);
        this.mVideoScheduler.setFrameAvailableListener(this);
        this.mVideoScheduler.setFrameRate(frameRate);
        this.mLastFrameRate = frameRate;
        this.mPerformanceMode = performanceMode;
        LogManager.getInstance().info(TAG, "desiredBitRate=" + (bitrate / 1000) + " encFramerate=" + frameRate);
        // The lambdas route encoder output to sink and error reports to errorWatcher. Both read
        // this instance's listener and callback fields at the time of each call.
        this.mEncoder = AvEncoderFactory.create(AvEncoder.Type.SOFTWARE_VIDEO_ENCODER,
                (mediaFormat, flags, pts, dts, byteBuffer) -> sink(mediaFormat, flags, pts, dts, byteBuffer),
                (reset, message) -> errorWatcher(reset, message));
    }

    private void sink(MediaFormat mediaFormat, EnumSet<AvEncoder.Flag> flags, long pts, long dts, ByteBuffer byteBuffer) {
        int frameType;
        String string = mediaFormat.getString("codec-name");
        // A change reports the old and new manufacturer codes before the stored name is replaced.
        // This includes the first output whose name differs from the initial "openh264"; switching
        // to "h264_tsc", for example, reports (3, 2).
        if (TextUtils.isEmpty(this.mCodecName) || !this.mCodecName.equals(string)) {
            new StringBuilder().append("sink old mCodecName: ").append(this.mCodecName).append(" new codecName:").append(string);
            EncoderListener encoderListener = this.mEncoderListener;
            if (encoderListener != null) {
                encoderListener.onManufacturerChanged(convertCodecNameToManufacturer(this.mCodecName), convertCodecNameToManufacturer(string));
            }
            this.mCodecName = string;
        }
        // Codec-config output is copied into a new array of limit() bytes and handed over as the
        // sequence header; it is not sent as a frame.
        if (flags.contains(AvEncoder.Flag.CODEC_CONFIG)) {
            byte[] seqHeader = new byte[byteBuffer.limit()];
            byteBuffer.get(seqHeader);
            FrameEncodeCallbacks.FrameCallback frameCallback = this.mFrameCallback;
            if (frameCallback != null) {
                frameCallback.setVideoSeqHeader(seqHeader);
                return;
            }
            return;
        }
        // Key frames and all other frames are sent with two distinct type codes.
        if (flags.contains(AvEncoder.Flag.KEY_FRAME)) {
            frameType = 42;
        } else {
            frameType = 41;
        }
        FrameEncodeCallbacks.FrameCallback frameCallback2 = this.mFrameCallback;
        if (frameCallback2 != null) {
            // The timestamp is pts multiplied by 10000, so pts 33 becomes 330000. The -1 and 1
            // arguments are the same for every frame.
            frameCallback2.sendVideoFrame(byteBuffer, frameType, pts * 10000, -1L, 1);
        }
    }

    /**
     * Every report is logged, but the listener is told only when reset is true, the manufacturer
     * is 2 and a listener is set.
     */
    private void errorWatcher(boolean reset, String message) {
        String describe = ObjectUtils.describe(this.mEncoderListener);
        Logger.debug(TAG, "errorWatcher reset=" + reset + " message=" + message + " listener=" + describe);
        if (!reset) {
            return;
        }
        int manufacturer = this.videoEncoderManufacturer;
        if (manufacturer != 2 || this.mEncoderListener == null) {
            return;
        }
        this.mEncoderListener.onEncoderError(manufacturer, reset, message);
    }

    @Override
    public void forceKeyFrame() {
    }

    @Override
    public void forceGenKeyFrame() {
    }

    /**
     * Wall-clock time, not a timestamp taken from encoder output.
     */
    @Override
    public long getTimestampMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public int getEncoderManufacturer() {
        return this.videoEncoderManufacturer;
    }

    @Override
    public void setEncoderListener(EncoderListener encoderListener) {
        this.mEncoderListener = encoderListener;
    }

    @Override
    public int getFaceNum() {
        return this.faceNum;
    }

    @Override
    public void setVideoFrameEncodeCallback(FrameEncodeCallbacks.FrameCallback frameCallback) {
        this.mFrameCallback = frameCallback;
    }

    @Override
    public int getEncodeDataSource() {
        return 1;
    }

    @Override
    public void setVideoEncoderManufacturer(int manufacturer) {
        this.videoEncoderManufacturer = manufacturer;
    }

    /**
     * The instance is marked released before the encoder is freed, so a later hotConfigEncoder
     * call returns early; setupEncoder clears the mark.
     */
    @Override
    public void release() {
        this.mIsReleased = true;
        this.mEncoder.release();
    }

    @Override
    public void setControlBitrate(int bitrate) {
    }

    /**
     * Only faceNum is used from the frame report; the encoder is simply signalled that a frame is
     * ready.
     */
    @Override
    public void onFrameAvailable(boolean updated, int textureWidth, int textureHeight, int faceNum, Rect[] faceRects, long timestamp) {
        this.faceNum = faceNum;
        this.mEncoder.signalFrameAvailable();
    }

    /**
     * Returns null on every path; the reconfigured input surface is kept in mInputSurface, which
     * getInputSurface exposes.
     */
    @Override
    public Surface hotConfigEncoder(EncoderConfig config) throws STVideoException {
        if (this.mIsReleased) {
            return null;
        }
        if (this.mLastFrameRate != config.getFrameRate()) {
            int frameRate = config.getFrameRate();
            this.mLastFrameRate = frameRate;
            VideoScheduler videoScheduler = this.mVideoScheduler;
            if (videoScheduler != null) {
                videoScheduler.setFrameRate(frameRate);
            }
        }
        MediaFormat createVideoFormat = MediaFormat.createVideoFormat("video/avc", config.getWidth(), config.getHeight());
        // These rate-control limits apply only with manufacturer 2 and tscEnabled, the same
        // condition as in setupEncoder. The buffer size is 1.2 times the bitrate.
        if (this.videoEncoderManufacturer == 2 && AppConfig.getInstance().tscEnabled) {
            createVideoFormat.setInteger("vbv-max-rate", config.getBitrate());
            createVideoFormat.setInteger("vbv-buffer-size", (int) (config.getBitrate() * 1.2f));
        }
        LogManager logManager = LogManager.getInstance();
        String str = TAG;
        logManager.info(str, "desiredBitRate=" + (config.getBitrate() / 1000) + " encFramerate:" + config.getFrameRate());
        createVideoFormat.setInteger("bitrate", config.getBitrate());
        createVideoFormat.setInteger("frame-rate", config.getFrameRate());
        createVideoFormat.setInteger("i-frame-interval", config.getIFrameInterval());
        StringBuilder sb = new StringBuilder();
        sb.append("hot-config encoder:");
        sb.append(createVideoFormat.toString());
        try {
            this.mInputSurface = this.mEncoder.reconfigure(createVideoFormat);
            return null;
        } catch (IOException e) {
            FrameEncodeCallbacks.FrameCallback frameCallback = this.mFrameCallback;
            if (frameCallback != null) {
                frameCallback.createEncoderSuccess(false);
            }
            throw new STVideoException(e.getMessage(), e);
        }
    }

    @Override
    public void setupEncoder(EncoderConfig config) throws STVideoException {
        // Clearing the released mark first lets a released instance be set up again.
        this.mIsReleased = false;
        MediaFormat createVideoFormat = MediaFormat.createVideoFormat("video/avc", config.getWidth(), config.getHeight());
        createVideoFormat.setInteger("bitrate", config.getBitrate());
        createVideoFormat.setInteger("frame-rate", config.getFrameRate());
        createVideoFormat.setInteger("i-frame-interval", config.getIFrameInterval());
        createVideoFormat.setInteger("color-format", 2130708361);
        createVideoFormat.setInteger("external-render", 1);
        // toStringMap becomes the flat string stored under "extra". linkedHashMap gathers the
        // entries first, so the order is the mode options followed by any "libten264" entry.
        ToStringMap toStringMap = new ToStringMap();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (this.mPerformanceMode) {
            linkedHashMap.putAll(SoftwareVideoBaseEncoder.performanceModeOptionsMap);
        } else {
            linkedHashMap.putAll(SoftwareVideoBaseEncoder.qualityModeOptionsMap);
        }
        // Manufacturer 2 with tscEnabled selects the libten264 path. The codec name becomes
        // "h264_tsc", so sink reports no switch for that output, a nested option map is added and
        // the vbv limits are set. A bitrate of 1000000, for example, gives a buffer of 1200000.
        if (this.videoEncoderManufacturer == 2 && AppConfig.getInstance().tscEnabled) {
            this.mCodecName = "h264_tsc";
            ToStringMap toStringMap2 = new ToStringMap();
            toStringMap2.put("preset", 10);
            toStringMap2.put("tune", "meetingCamera");
            toStringMap2.put("threads", 2);
            StringBuilder tscParams = new StringBuilder().append("ipratio=1.1").append(":");
            tscParams.append("copyright-sei=0");
            toStringMap2.put("tsc-params", tscParams.toString());
            // The app and auth ids are concatenated onto an empty string, so they are stored as
            // strings.
            toStringMap2.put("appid", "" + AppConfig.getInstance().getAppId());
            toStringMap2.put("auth_id", "" + AppConfig.getInstance().getAuthId());
            linkedHashMap.put("libten264", toStringMap2);
            createVideoFormat.setInteger("vbv-max-rate", config.getBitrate());
            createVideoFormat.setInteger("vbv-buffer-size", (int) (config.getBitrate() * 1.2f));
            createVideoFormat.setString("codec", "libten264");
        }
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            toStringMap.put((String) entry.getKey(), entry.getValue());
            new StringBuilder().append((String) entry.getKey()).append(":").append(entry.getValue());
        }
        createVideoFormat.setString("extra", toStringMap.toString());
        Logger.event(TAG, "publish", "setupEncoder", "setup-encoder:" + createVideoFormat.toString());
        try {
            // The surface returned by configure is what getInputSurface hands out.
            this.mInputSurface = this.mEncoder.configure(createVideoFormat);
        } catch (IOException e) {
            Logger.event(TAG, "publish", "setupEncoder_error_SoftwareVideoSurfaceEncoder", "msg:" + e.getMessage());
            FrameEncodeCallbacks.FrameCallback frameCallback = this.mFrameCallback;
            if (frameCallback != null) {
                frameCallback.createEncoderSuccess(false);
            }
            throw new STVideoException(e.getMessage(), e);
        }
        // Success is reported only after configure has returned, so createEncoderSuccess gets at
        // most one call per setupEncoder.
        FrameEncodeCallbacks.FrameCallback frameCallback2 = this.mFrameCallback;
        if (frameCallback2 != null) {
            frameCallback2.createEncoderSuccess(true);
        }
    }

    @Override
    public void start() {
        // prepare runs with the current config before start; without a scheduler, both calls are
        // skipped.
        VideoScheduler videoScheduler = this.mVideoScheduler;
        if (videoScheduler != null) {
            videoScheduler.prepare(this.mEncoderConfig);
            this.mVideoScheduler.start();
        }
    }

    @Override
    public void stop() {
        // The scheduler is stopped first, then both registrations made in the constructor are
        // cleared. The encoder itself is freed only by release.
        VideoScheduler videoScheduler = this.mVideoScheduler;
        if (videoScheduler != null) {
            videoScheduler.stop();
            this.mVideoScheduler.setVideoEncoder(null);
            this.mVideoScheduler.setFrameAvailableListener(null);
        }
    }

    @Override
    public Surface getInputSurface() {
        return this.mInputSurface;
    }

    @Override
    public void hotConfig(int bitrate, int frameRate, int iFrameInterval) {
        // A value of -1 for any argument leaves that setting unchanged; hotConfig(800000, -1, -1),
        // for example, changes only the bitrate.
        if (bitrate != -1) {
            this.mEncoderConfig.setBitrate(bitrate);
        }
        if (frameRate != -1) {
            this.mEncoderConfig.setFrameRate(frameRate);
        }
        if (iFrameInterval != -1) {
            this.mEncoderConfig.setIFrameInterval(iFrameInterval);
        }
        // The merged settings are copied into a fresh EncoderConfig for the scheduler, so
        // mEncoderConfig itself is not handed over.
        EncoderConfig newConfig = EncoderConfig.create();
        newConfig.setWidth(this.mEncoderConfig.getWidth());
        newConfig.setHeight(this.mEncoderConfig.getHeight());
        newConfig.setFrameRate(this.mEncoderConfig.getFrameRate());
        newConfig.setBitrate(this.mEncoderConfig.getBitrate());
        newConfig.setIFrameInterval(this.mEncoderConfig.getIFrameInterval());
        VideoScheduler videoScheduler = this.mVideoScheduler;
        if (videoScheduler != null) {
            videoScheduler.updateEncoderConfig(newConfig);
        }
    }
}
