/*
 * Finds where the vocals in an audio file start and end, and what share of the audio they take,
 * and delivers this through IVocalDurationDetectCallback. init only stores the path and value in
 * fields. startProcess registers the callback with native code and then calls
 * detectVocalAudioSource with those fields, so init must come first. The isProcessing flag lets
 * each instance start only once. VocalDurationDetectResult is a plain holder whose fields mirror
 * the callback's values.
 */
package com.lorrenia.quasato.audio;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.utils.AudioUtils;

/**
 * 用户音源时长检测-- 包含 有效人声位置
 */
@Keep
public class SMVocalDurationDetectProcessor {
    static {
        AudioUtils.loadMediaCoreLibraryOnce();
        native_setup();
    }

    private final int SUCCESS = 0;
    /**
     * Accessed by native methods
     */
    @Keep
    private long mNativeContext; // accessed by native methods

    /**
     * Set by init and passed unchanged to native code as audioSpeed.
     */
    private double mTvDuration;
    private String mAudioPath;
    /**
     * Set to true before any native call and never reset in this class, so any later startProcess
     * on the same instance throws, whether the first run succeeded or failed.
     */
    private boolean isProcessing = false;

    public SMVocalDurationDetectProcessor() {
        native_create();
    }

    /**
     * 开始检测前初始化入参
     *
     * @param audioPath  音源文件路径
     * @param audioSpeed 音源时长
     */
    public void init(String audioPath, double audioSpeed) {
        mAudioPath = audioPath;
        mTvDuration = audioSpeed;
    }

    /**
     * 开始音源检测
     *
     * @param vocalDurationDetectCallback 检测结果回调
     * @throws SMAudioException
     */
    public void startProcess(IVocalDurationDetectCallback vocalDurationDetectCallback) throws SMAudioException {
        if (vocalDurationDetectCallback == null) {
            throw new SMAudioException(-1, "startProcess callback is null!");
        } else if (isProcessing) {
            throw new SMAudioException(-1, "startProcess is processing or finish!");
        } else {
            isProcessing = true;
        }
        // The callback is registered before detection starts, so native code has a target for the
        // result.
        int ret = native_setVocalDurationDetectCallback(vocalDurationDetectCallback);
        if (ret != SUCCESS) {
            throw new SMAudioException(ret, "startProcess error!");
        }

        // The path check happens here, after the callback is already registered, so a null or
        // empty path from init fails at this point.
        detectVocalAudioSource(mAudioPath, mTvDuration);

    }

    /**
     * 释放资源
     */
    public void release() {
        // Runs on AsyncTask's executor, so this returns before the native resources are freed.
        AsyncTask.execute(() -> {
            native_release();//释放资源
        });
    }

    /**
     * 音源检测
     *
     * @param audioPath  音源文件路径
     * @param audioSpeed 音源时长
     */
    private void detectVocalAudioSource(String audioPath, double audioSpeed) throws SMAudioException {
        if (TextUtils.isEmpty(audioPath)) {
            throw new SMAudioException(-1, "detectVocalAudioSource path is empty!");
        }
        int ret = native_detectVocalAudioSource(audioPath, audioSpeed);
        if (ret != SUCCESS) {
            throw new SMAudioException(ret, "detectVocalAudioSource error!");
        }
    }

    @Keep
    public interface IVocalDurationDetectCallback {
        /**
         * 检测结果回调Callback
         *
         * @param success   是否成功
         * @param vocalStartTime   音源人声开始时间
         * @param vocalEndTime     音源人声结束时间
         * @param vocalRate        人声占比
         */
        @Keep
        void onVocalDurationDetectResult(boolean success, double vocalStartTime, double vocalEndTime, float vocalRate);
    }


    @Keep
    public static class VocalDurationDetectResult {
        public boolean success;
        public String errorMsg;
        @Keep
        public double vocalStartTime;
        @Keep
        public double vocalEndTime;
        @Keep
        public double vocalRate;

        @Override
        public String toString() {
            // Gives a text form of all five fields and puts errorMsg in quotes.
            return "VocalDurationDetectResult{" +
                    "success=" + success +
                    ", errorMsg='" + errorMsg + '\'' +
                    ", vocalStartTime=" + vocalStartTime +
                    ", vocalEndTime=" + vocalEndTime +
                    ", vocalRate=" + vocalRate +
                    '}';
        }
    }

    private native int native_create();

    private native void native_release();

    private native int native_detectVocalAudioSource(String path, double audioSpeed);

    private native int native_getVocalDurationDetectResult(VocalDurationDetectResult result);

    private native int native_setVocalDurationDetectCallback(IVocalDurationDetectCallback callback);

    private static native int native_setup();
}
