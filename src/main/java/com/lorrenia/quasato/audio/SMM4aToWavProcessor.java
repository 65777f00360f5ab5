/*
 * Converts an M4A file to WAV through native code and reports through an IProcessCallback.
 * startProcess checks both paths, the callback and the native handle before calling native code,
 * so bad input fails in Java with code -1. release frees the native side on a new thread after a
 * short delay and does nothing when the handle is zero.
 */
package com.lorrenia.quasato.audio;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.audio.parms.IProcessCallback;
import com.lorrenia.quasato.utils.AudioUtils;

@Keep
public class SMM4aToWavProcessor {

    static {
        AudioUtils.loadMediaCoreLibraryOnce();
        native_setup();
    }

    /**
     * Accessed by native methods
     */
    @Keep
    private long mNativeContext; // accessed by native methods

    public SMM4aToWavProcessor() {
        native_create();
    }

    /**
     * @param inputM4aPath       transform file path
     * @param outpuWavtPath      transform succeed file path
     * @param sMWavToMP3Callback transform callback
     */
    public void startProcess(String inputM4aPath, String outpuWavtPath, IProcessCallback sMWavToMP3Callback) throws SMAudioException {
        // TextUtils.isEmpty treats both null and "" as empty, so either one is rejected here.
        if (TextUtils.isEmpty(inputM4aPath)) {
            throw new SMAudioException(-1, "inputM4aPath is null or empty");
        }
        if (TextUtils.isEmpty(outpuWavtPath)) {
            throw new SMAudioException(-1, "outputWavPath is null or empty");
        }
        if (sMWavToMP3Callback == null) {
            throw new SMAudioException(-1, "callback is null");
        }
        // A zero handle means there is no native instance to run on, so this is checked after the
        // arguments and before the native call.
        if (mNativeContext == 0) {
            throw new SMAudioException(-1, "native context is null");
        }
        int ret = native_startProcess(inputM4aPath, outpuWavtPath, sMWavToMP3Callback);
        if (ret != 0)
            throw new SMAudioException(ret, "startProcess failed");
    }

    /**
     * release the process source.
     */
    public void release() {
        //延迟 50ms 后在新线程中释放 native 资源
        if (mNativeContext != 0) {
            // The caller returns at once, and the release happens later on this thread. If the
            // sleep is interrupted, the stack trace is printed and native_release still runs.
            new Thread(
                    () -> {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        native_release();
                    }
            ).start();

        }
    }

    private native int native_create();

    private native void native_release();

    private native int native_startProcess(String inputM4aPath, String outputWavPath,
                                           IProcessCallback IMP3ToWavCallback);

    private static native int native_setup();
}
