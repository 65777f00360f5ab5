/*
 * Wraps a software H.264 media encoder so that it fits the scheduler-driven frame pipeline. The
 * constructor stores size, bitrate, frame rate and key-frame interval in an EncoderConfig,
 * registers this object with the scheduler as source and frame listener, and creates the encoder
 * with sink and errorWatcher as its callbacks. setupEncoder configures the encoder from a config,
 * onFrameAvailable asks it to encode each frame, and encoded output comes back through sink to the
 * FrameCallback. hotConfig and hotConfigEncoder change bitrate, frame rate and key-frame interval
 * while running.
 */
package com.jalbetec.video.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.jalbetec.video.encoder.VideoFrameEncoder.FrameCallback;
import com.lorrenia.stvideosdk.core.VideoScheduler;
import com.lorrenia.stvideosdk.core.encoder.EncodeSourceProvider;
import com.lorrenia.stvideosdk.core.encoder.EncoderConfig;
import com.lorrenia.stvideosdk.core.encoder.FrameSink;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

import frame.ColorUtils;

import common.AppLogger;
import common.LogFormatter;
import common.ToStringMap;
import common.RemoteConfig;

import sdk.stari.av.MediaEncoder;
import sdk.stari.av.MediaEncoderFactory;

import trace.TraceLog;

public class SoftwareVideoYuvEncoder extends SoftwareVideoBaseEncoder
        implements VideoEncoderApi, EncodeSourceProvider, FrameSink {
    private final static String TAG = "SoftwareVideoYuvEncoder";

    /**
     * Constant that getEncodeDataSource always returns.
     */
    public static final int DEFAULT_VALUE = 0;
    private EncoderConfig mEncoderConfig;
    private VideoScheduler mVideoScheduler;
    private MediaEncoder mEncoder;
    /**
     * Frame rate last pushed to the scheduler; hotConfigEncoder compares against it so the
     * scheduler is only updated when the rate really changes.
     */
    private int mLastFrameRate;

    private FrameCallback mFrameCallback;

    /**
     * Set by release and cleared only by setupEncoder; while true, hotConfigEncoder ignores
     * reconfiguration requests.
     */
    private boolean mIsReleased = false;
    private EncoderListener mEncoderListener;

    /**
     * Codec name seen most recently; sink compares each output buffer's codec name against it to
     * report manufacturer changes, and setupEncoder overwrites it when it picks the alternative
     * codec branch.
     */
    private String mCodecName = "openh264";

    /**
     * Selects which inherited option map (performance or quality) setupEncoder copies into the
     * encoder's extra options.
     */
    private boolean mPerformanceMode;

    public SoftwareVideoYuvEncoder(VideoScheduler videoScheduler, int w, int h, int controlBitrate, int frameRate,
                                   int gopSize, boolean performanceMode) {
        mVideoScheduler = videoScheduler;


        mEncoderConfig = EncoderConfig.create();
        mEncoderConfig.setWidth(w);
        mEncoderConfig.setHeight(h);
        mEncoderConfig.setFrameRate(frameRate);
        mEncoderConfig.setBitRate(controlBitrate);
        // The key-frame interval is clamped to at least 1, so a gopSize of 0 or -5 is stored as 1.
        int keyFrameInterval = gopSize;
        gopSize = Math.max(keyFrameInterval, 1);
        mEncoderConfig.setKeyFrameInterval(gopSize);

        mVideoScheduler.attachSource(this, 1, 1);
        mVideoScheduler.setFrameListener(this);
        mVideoScheduler.setFrameRate(frameRate);
        mLastFrameRate = frameRate;

        mPerformanceMode = performanceMode;
        // Bitrate is logged divided by 1000, so 1500000 is logged as 1500.
        AppLogger.getInstance()
                 .log(TAG, "desiredBitRate=" + controlBitrate / 1000 + " encFramerate=" + frameRate);



        // sink receives every encoded buffer and errorWatcher every error report from the encoder;
        // both run with this object's current fields.
        mEncoder = MediaEncoderFactory.create(MediaEncoder.EncoderType.SOFTWARE_VIDEO_ENCODER,
                this::sink, this::errorWatcher);
    }

    private void errorWatcher(boolean reset, String msg) {
        TraceLog.d(TAG, "errorWatcher reset=" + reset
                + " message=" + msg
                + " listener=" + LogFormatter.describe(mEncoderListener));
        // Only resetting errors with manufacturer 2 and a registered listener are forwarded; all
        // others are just traced.
        if (reset && videoEncoderManufacturer == 2
                && mEncoderListener != null) {
            mEncoderListener.onEncoderError(videoEncoderManufacturer, reset, msg);
        }
    }

    private void sink(MediaFormat format, EnumSet<MediaEncoder.BufferFlag> flags,
                      long pts, long offset, ByteBuffer buffer) {
        String codecName = format.getString(MediaFormat.KEY_CODEC_NAME);
        // An empty stored name also counts as a change, so the listener is told old and new
        // manufacturer, then the stored name is updated so later buffers with the same codec name
        // report nothing.
        if (TextUtils.isEmpty(mCodecName) || !mCodecName.equals(codecName)) {
            if (mEncoderListener != null) {
                mEncoderListener.onEncoderManufacturerChanged(convertCodecNameToManufacturer(mCodecName),
                        convertCodecNameToManufacturer(codecName));
            }
            mCodecName = codecName;
        }

        // Codec-config buffers carry the sequence header: they are copied into a byte array sized
        // by the buffer's limit and passed on instead of being sent as a frame.
        if (flags.contains(MediaEncoder.BufferFlag.CODEC_CONFIG)) {
            byte[] spsPpsBytes = new byte[buffer.limit()];
            buffer.get(spsPpsBytes);
            if (mFrameCallback != null) {
                mFrameCallback.setVideoSeqHeader(spsPpsBytes);
            }
        } else {
            int isKeyFrame = flags.contains(MediaEncoder.BufferFlag.KEY_FRAME) ? 42 : 41;
            if (mFrameCallback != null) {
                // The encoder's pts is scaled by 10000 before sending, so a pts of 5 becomes
                // 50000.
                mFrameCallback.sendVideoFrame(buffer, isKeyFrame, pts * 10000, -1L, 1);
            }
        }
    }

    @Override
    public void forceKeyFrame() {

    }

    @Override
    public void forceGenKeyFrame() {

    }

    @Override
    public void setControlBitrate(int bitrate) {

    }

    @Override
    public void setVideoFrameEncodeCallback(FrameCallback callback) {
        mFrameCallback = callback;
    }

    @Override
    public void start() {
        if (mVideoScheduler != null) {
            mVideoScheduler.startEncoding(mEncoderConfig);
            mVideoScheduler.start();
        }
    }

    @Override
    public void stop() {
        if (mVideoScheduler != null) {
            // The frame listener is removed here, and only the constructor sets it, so start after
            // stop does not reattach it.
            mVideoScheduler.stop();
            mVideoScheduler.setFrameListener(null);
        }
    }

    @Override
    public void release() {
        mIsReleased = true;
        // mIsReleased is set first, so a hotConfigEncoder call arriving afterwards returns without
        // touching the released encoder.
        mEncoder.release();
    }

    @Override
    public int getEncodeDataSource() {
        return DEFAULT_VALUE;
    }

    @Override
    public long getTimestampMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public void setVideoEncoderManufacturer(int videoEncoderManufacturer) {
        this.videoEncoderManufacturer = videoEncoderManufacturer;
        TraceLog.report(TAG, "publish", "setVideoEncoderManufacturer",
                "videoEncoderManufacturer:" + videoEncoderManufacturer);
    }

    @Override
    public void setupEncoder(EncoderConfig encoderConfig) {
        mIsReleased = false;

        MediaFormat format = MediaFormat.createVideoFormat("video/avc",
                encoderConfig.getWidth(), encoderConfig.getHeight());
        format.setInteger(MediaFormat.KEY_BIT_RATE, encoderConfig.getBitRate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, encoderConfig.getFrameRate());
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, encoderConfig.getKeyFrameInterval());
        // Input frames are declared as planar YUV 4:2:0.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        format.setInteger("external-render", 1);
        // Options go into an insertion-ordered map first, then into a ToStringMap whose string
        // form is stored under the "extra" key.
        ToStringMap extraOptions = new ToStringMap();
        Map<String, Object> optionsMap = new LinkedHashMap<>();
        if (mPerformanceMode) {
            optionsMap.putAll(performanceModeOptionsMap);
        } else {
            optionsMap.putAll(qualityModeOptionsMap);
        }
        // With manufacturer 2 and the remote flag enabled, the codec name is replaced, a nested
        // option map is added, and VBV limits are derived from the bitrate: 1000000 gives a max
        // rate of 1000000 and a buffer size of 1200000, with the float product truncated by the
        // int cast.
        if (videoEncoderManufacturer == 2 && RemoteConfig.getInstance().isEnabled) {
            mCodecName = "h264_tsc";

            ToStringMap optionsTscMap = new ToStringMap();
            optionsTscMap.put("preset", 10);
            optionsTscMap.put("tune", "meetingCamera");
            optionsTscMap.put("threads", 2);
            optionsTscMap.put("tsc-params", "ipratio=1.1:copyright-sei=0");
            optionsTscMap.put("appid",
                    "" + RemoteConfig.getInstance().getAppId());
            optionsTscMap.put("auth_id",
                    "" + RemoteConfig.getInstance().getAuthId());
            optionsMap.put("libten264", optionsTscMap);
            format.setInteger("vbv-max-rate", encoderConfig.getBitRate());
            format.setInteger("vbv-buffer-size", (int) (encoderConfig.getBitRate() * 1.2f));

            format.setString("codec", "libten264");
        }

        for (Map.Entry<String, Object> entry : optionsMap.entrySet()) {
            extraOptions.put(entry.getKey(), entry.getValue());
        }

        format.setString("extra", extraOptions.toString());
        TraceLog.report(TAG, "publish", "setupEncoder", "setup-encoder:" + format.toString());

        // On a configure failure the callback gets createEncoderSuccess(false) and the method
        // returns, so it reports true only after configure has succeeded.
        try {
            mEncoder.configure(format);
        } catch (IOException e) {
            TraceLog.report(TAG, "publish", "setupEncoder_error_SoftwareVideoSurfaceEncoder",
                    "msg:" + e.getMessage());
            if (mFrameCallback != null) {
                mFrameCallback.createEncoderSuccess(false);
            }
            return;
        }

        if (mFrameCallback != null) {
            mFrameCallback.createEncoderSuccess(true);
        }
    }

    @Override
    public void onFrameAvailable(ColorUtils videoFrame) {
        // The face count is kept for getFaceNum; the frame timestamp is multiplied by 1000 before
        // encoding, so 40 becomes 40000.
        faceNum = videoFrame.getFaceNum();
        mEncoder.encode(videoFrame.getTimestamp() * 1000L, videoFrame.getRotation());
    }

    @Override
    public int getEncoderManufacturer() {
        return videoEncoderManufacturer;
    }

    @Override
    public int getFaceNum() {
        return faceNum;
    }

    @Override
    public void hotConfigEncoder(EncoderConfig encoderConfig) {
        if (mIsReleased) {
            return;
        }
        if (mLastFrameRate != encoderConfig.getFrameRate()) {
            mLastFrameRate = encoderConfig.getFrameRate();
            if (mVideoScheduler != null) {
                mVideoScheduler.setFrameRate(mLastFrameRate);
            }
        }
        // Unlike setupEncoder, this format carries only size, rate and key-frame fields, plus the
        // VBV limits in the manufacturer-2 branch; it sets no color format and no extra options.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc",
                encoderConfig.getWidth(), encoderConfig.getHeight());

        if (videoEncoderManufacturer == 2 && RemoteConfig.getInstance().isEnabled) {
            format.setInteger("vbv-max-rate", encoderConfig.getBitRate());
            format.setInteger("vbv-buffer-size", (int) (encoderConfig.getBitRate() * 1.2f));
        }
        AppLogger.getInstance()
                .log(TAG, "desiredBitRate=" + encoderConfig.getBitRate() / 1000
                        + " encFramerate:" + encoderConfig.getFrameRate());

        format.setInteger(MediaFormat.KEY_BIT_RATE, encoderConfig.getBitRate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, encoderConfig.getFrameRate());
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, encoderConfig.getKeyFrameInterval());

        // Only a failed reconfigure is reported to the callback; success sends nothing.
        try {
            mEncoder.reconfigure(format);
        } catch (IOException e) {
            if (mFrameCallback != null) {
                mFrameCallback.createEncoderSuccess(false);
            }
        }
    }

    @Override
    public void hotConfig(int bitRate, int frameRate, int keyFrameInterval) {
        // -1 means keep the current value, so hotConfig(800000, -1, -1) changes only the bitrate
        // in mEncoderConfig.
        if (bitRate != -1) {
            mEncoderConfig.setBitRate(bitRate);
        }
        if (frameRate != -1) {
            mEncoderConfig.setFrameRate(frameRate);
        }
        if (keyFrameInterval != -1) {
            mEncoderConfig.setKeyFrameInterval(keyFrameInterval);
        }
        // The merged values are copied into a new EncoderConfig, so the scheduler receives a
        // separate object rather than mEncoderConfig itself.
        EncoderConfig encoderConfig = EncoderConfig.create();
        encoderConfig.setWidth(mEncoderConfig.getWidth());
        encoderConfig.setHeight(mEncoderConfig.getHeight());
        encoderConfig.setFrameRate(mEncoderConfig.getFrameRate());
        encoderConfig.setBitRate(mEncoderConfig.getBitRate());
        encoderConfig.setKeyFrameInterval(mEncoderConfig.getKeyFrameInterval());

        if (mVideoScheduler != null) {
            mVideoScheduler.updateConfig(encoderConfig);
        }
    }

    @Override
    public void setEncoderListener(EncoderListener l) {
        mEncoderListener = l;
    }
}
