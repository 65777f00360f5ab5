/*
 * Mixes two input files into one output file at a given sample rate and channel count through a
 * native engine. The flow matches the merge processor: the constructor creates native state held
 * in mNativeContext, then init, setDuetConfig, setProcessCallback and start each map a nonzero
 * native return into SMAudioException. cancel and release run native teardown on AsyncTask's
 * executor, so they return before it completes.
 */
package com.lorrenia.quasato.audio;

import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.exception.SMIllegalArgumentException;
import com.lorrenia.quasato.audio.parms.IProcessCallback;
import com.lorrenia.quasato.audio.parms.SMTimeLineBean;
import com.lorrenia.quasato.utils.AudioUtils;

import java.util.List;

@Keep
public class SMDuetFileProcessor {

    static {
        AudioUtils.loadMediaCoreLibraryOnce();
        native_setup();
    }

    /**
     * Only zero counts as success; any other code is passed into the exception.
     */
    private static final int SUCCESS = 0;
    @Keep
    private long mNativeContext;

    public SMDuetFileProcessor() {
        native_create();
    }

    public void init(String inputFile1Path, String inputFile2Path, String outPutFilePath, int sampleRate, int channel) throws SMAudioException {
        // Both input paths, the output path and the format go to native code unchecked, so any
        // validation happens on the native side.
        int ret = native_init(inputFile1Path, inputFile2Path, outPutFilePath, sampleRate, channel);
        if (ret != SUCCESS) {
            throw new SMAudioException(ret, "native init error!");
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
        // Stop and then release run on one background task, so native work halts before its
        // resources go away, and the caller returns immediately.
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

    public void setProcessCallback(IProcessCallback callback) throws SMAudioException {
        int err = native_setProcessCallback(callback);
        if (err != SUCCESS) {
            throw new SMAudioException(err, "native setCallback error!");
        }
    }


    public void setDuetConfig(List<SMTimeLineBean> timeLineBeanList) throws SMAudioException {
        // A null or empty list fails with code -1 before the native call.
        if (timeLineBeanList == null || timeLineBeanList.size() <= 0) {
            throw new SMIllegalArgumentException(-1, "timeLineBeanList list can't be null");
        }
        int length = timeLineBeanList.size();
        // Ranges are flattened into start/end pairs; for example, three beans give a six-slot
        // array, and native_setDuetConfig receives size 3.
        int[] paramArr = new int[length * 2];
        int index = 0;
        for (int i = 0; i < length; i++) {
            SMTimeLineBean lineBean = timeLineBeanList.get(i);
            paramArr[index++] = lineBean.getStartTime();
            paramArr[index++] = lineBean.getEndTime();
        }
        int err = native_setDuetConfig(paramArr, length);
        if (err != SUCCESS) {
            throw new SMAudioException(err, "native setDuetConfig error!");
        }
    }

    private native int native_create();

    private native void native_release();

    private native int native_init(String inputFile1Path, String inputFile2Path, String outPutFilePath, int sampleRate, int channel);

    private native int native_stop();

    private native int native_setProcessCallback(IProcessCallback callback);

    private native int native_setDuetConfig(int[] duetConfig, int size);

    private native int native_start();

    private static native int native_setup();
}
