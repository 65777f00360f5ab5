/*
 * Wraps a native engine that cuts time ranges out of a lyric source and an accompaniment source
 * and merges them into one output file. Each instance creates its native counterpart in the
 * constructor, and the native handle is kept in mNativeContext. Callers then run init,
 * setProcessConfig, optionally setProcessCallback, and start; each of these turns any nonzero
 * native return code into an SMAudioException. Teardown goes through cancel or release, which pass
 * the native calls to AsyncTask's executor and return at once. The static block loads the media
 * library and runs the native class setup before any instance can exist.
 */
package com.lorrenia.quasato.audio;

import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.exception.SMIllegalArgumentException;
import com.lorrenia.quasato.audio.parms.IProcessCallback;
import com.lorrenia.quasato.audio.parms.SMSourceParam;
import com.lorrenia.quasato.audio.parms.SMTimeLineBean;
import com.lorrenia.quasato.utils.AudioUtils;

import java.util.List;

/**
 * 按时间范围截取并合成音频
 * 支持歌词音频和伴奏音频
 */
@Keep
public class SMAudioFileMergeProcessor {
    /**
     * Native methods return this code on success, and any other value is carried into the thrown
     * exception as its code.
     */
    private final int SUCCESS = 0;
    static {
        // The library has to be loaded before native_setup, because calling a native method with
        // no bound library throws UnsatisfiedLinkError.
        AudioUtils.loadMediaCoreLibraryOnce();
        native_setup();
    }

    /**
     * Accessed by native methods
     */
    @Keep
    private long mNativeContext; // accessed by native methods

    public SMAudioFileMergeProcessor() {
        native_create();
    }

    /**
     * 初始化数据
     *
     * @param lrcParam
     * @param accParam
     * @param outputPath
     * @param aupSmpRate
     * @param aupChannelCount
     * @throws SMAudioException
     */
    public void init(SMSourceParam lrcParam, SMSourceParam accParam, String outputPath, int aupSmpRate, int aupChannelCount) throws SMAudioException {
        // This shorter form passes zero for both extra sample rate and extra channel count.
        init(lrcParam, accParam, outputPath, aupSmpRate, aupChannelCount, 0, 0);
    }

    public void init(SMSourceParam lrcSource, SMSourceParam accSource, String outputPath, int aupSmpRate,
                     int aupChannelCount, int extraSmpRate, int extraChannelCount)
            throws SMAudioException {
        // The native side receives both sources, the output path and both format pairs in one
        // call, and only its return code is checked here.
        int ret = native_init(lrcSource, accSource, outputPath, aupSmpRate, aupChannelCount, extraSmpRate,
                extraChannelCount);
        if (ret != SUCCESS) {
            throw new SMAudioException(ret, "native init error!");
        }
    }

    /**
     * 设置Merge范围
     *
     * @param timeLineBeanList
     * @throws SMAudioException
     */
    public void setProcessConfig(List<SMTimeLineBean> timeLineBeanList) throws SMAudioException {
        // A null or empty list fails in Java with code -1 before any native call.
        if (timeLineBeanList == null || timeLineBeanList.size() <= 0) {
            throw new SMIllegalArgumentException(-1, "timeLineBeanList list can't be null");
        }
        int length = timeLineBeanList.size();
        // Each bean fills two slots, start then end, so beans (1000, 2000) and (3000, 4000) give
        // [1000, 2000, 3000, 4000]. The native call receives the pair count 2, not the array
        // length 4.
        int[] paramArr = new int[length * 2];
        int index = 0;
        for (int i = 0; i < length; i++) {
            SMTimeLineBean lineBean = timeLineBeanList.get(i);
            paramArr[index++] = lineBean.getStartTime();
            paramArr[index++] = lineBean.getEndTime();
        }
        int ret = native_setProcessConfig(paramArr, length);
        if (ret != SUCCESS) {
            throw new SMAudioException(ret, "native setDuetConfig error!");
        }
    }

    /**
     * 开始合成
     *
     * @throws SMAudioException
     */
    public void start() throws SMAudioException {
        int ret = native_start();
        if (ret != SUCCESS) {
            throw new SMAudioException(ret, "native start error!");
        }
    }

    /**
     * 取消合成任务
     */
    public void cancel() {
        // Stop comes before release on the same background task, so native work halts before its
        // resources are freed; the caller is not blocked and gets no signal when this finishes.
        AsyncTask.execute(() -> {
            native_stop();//取消
            native_release();//释放资源
        });
    }

    /**
     * 合成完成后，释放资源
     */
    public void release() {
        AsyncTask.execute(() -> {
            native_release();//释放资源
        });
    }

    /**
     * 设置合成过程进度监听
     *
     * @param callback
     * @throws SMAudioException
     */
    public void setProcessCallback(IProcessCallback callback) throws SMAudioException {
        int ret = native_setProcessCallback(callback);
        if (ret != SUCCESS) {
            throw new SMAudioException(ret, "native setCallback error!");
        }
    }

    /**
     * 返回合成音频的响度，native 未初始化时返回默认值
     *
     * @return loudness
     */
    public double getMergeAudioLoudnessDB() {
        // A zero handle is read as no native instance, so a fixed default is returned without
        // calling native code.
        if (mNativeContext == 0) {
            return -14.57;
        }
        return native_getMergeAudioLoudnessDB();
    }

    private native int native_create();

    private native void native_release();

    private native int native_stop();

    private native int native_init(SMSourceParam lrcSource, SMSourceParam accSource, String outputPath,
                                   int aupSmpRate, int aupChannelCount, int extraSmpRate, int extraChannelCount);

    private native int native_setProcessCallback(IProcessCallback callback);

    private native int native_setProcessConfig(int[] bundle, int length);

    private native int native_start();

    private native double native_getMergeAudioLoudnessDB();

    private static native int native_setup();
}
