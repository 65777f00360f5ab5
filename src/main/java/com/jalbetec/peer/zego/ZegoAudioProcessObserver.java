/*
 * Wraps one native audio observer, reached through the handle in instanceId, which the constructor
 * creates after loading the native library. Every method checks that the handle is nonzero before
 * calling native code, so once deleteObserver runs, every later call does nothing. The chained
 * setters pass dump file paths to native code. startDumpAudio and stopDumpAudio keep a set of
 * source flags. Each one ORs those flags into a single dump flag, sends it to native code and
 * rebuilds the dump, and startDumpAudio also starts the observer.
 */
package com.jalbetec.peer.zego;

import android.text.TextUtils;

import com.zego.zegoavkit2.audioobserver.ZegoAudioObserverSource;

import java.util.HashMap;
import java.util.Map;

import utils.NativeLoader;

public class ZegoAudioProcessObserver {

    public static final int INVALID_TIMESTAMP = -1;
    /**
     * All three observer sources are ORed into one mask. The observer is always started with this
     * full mask, whichever sources are being dumped.
     */
    private static final int AUDIO_OBSERVER_SOURCE =
            ZegoAudioObserverSource.CAPTURE.value() | ZegoAudioObserverSource.PLAYBACK.value() | ZegoAudioObserverSource.MIX.value();
    /**
     * Each key is an active dump source flag and its value is the same flag, so the map works as a
     * set. Adding the same flag twice leaves one entry.
     */
    private final Map<Integer, Integer> observerSourceMap = new HashMap<>();
    private final int sampleRate;
    private final int numOfChannels;
    /**
     * Zero means there is no native instance. deleteObserver sets it back to zero.
     */
    private long instanceId; //native ZegoAudioProcessObserver instance pointer

    public ZegoAudioProcessObserver(int sampleRate, int numOfChannels) {
        this.sampleRate = sampleRate;
        this.numOfChannels = numOfChannels;
        // The library must be loaded before nativeCreateInstance, or the native call cannot be
        // linked.
        NativeLoader.load();
        instanceId = nativeCreateInstance();
    }

    private void buildDumpAudio(long startTime) {
        if (instanceId != 0) {
            nativeBuildDumpAudio(instanceId, startTime);
        }
    }

    private void setDumpAudioFlag(int flag) {
        if (instanceId != 0) {
            nativeSetDumpAudioFlag(instanceId, flag);
        }
    }

    private boolean startAudioObserver() {
        if (instanceId != 0) {
            // Native code signals success by returning 1, and any other value gives false.
            // startDumpAudio ignores this result.
            return nativeStartAudioObserver(instanceId, AUDIO_OBSERVER_SOURCE, sampleRate, numOfChannels) == 1;
        }
        return false;
    }

    //删除NativeZegoAudioProcessObserver实例对象
    public void deleteObserver() {
        observerSourceMap.clear();
        if (instanceId != 0) {
            nativeDeleteObserver(instanceId);
            // Zeroing the handle stops a second native delete and turns every later method into a
            // no-op.
            instanceId = 0;
        }
    }

    public void initObserver() {
        if (instanceId != 0) {
            nativeInitObserver(instanceId);
        }
    }

    public ZegoAudioProcessObserver setAudioCaptureDumpPath(String path) {
        if (instanceId != 0) {
            // A null or empty path is skipped, and no native call is made.
            if (!TextUtils.isEmpty(path)) {
                nativeSetAudioCaptureDumpPath(instanceId, path);
            }
        }
        return this;
    }

    public ZegoAudioProcessObserver setAudioMixWavDumpPath(String path) {
        if (instanceId != 0) {
            if (!TextUtils.isEmpty(path)) {
                nativeSetAudioMixWavDumpPath(instanceId, path);
            }
        }
        return this;
    }

    public ZegoAudioProcessObserver setAudioPlaybackDumpPath(String path) {
        if (instanceId != 0) {
            if (!TextUtils.isEmpty(path)) {
                nativeSetAudioPlaybackDumpPath(instanceId, path);
            }
        }
        return this;
    }

    public void startDumpAudio(long startTime, int src) {
        if (instanceId != 0) {
            // Example: starting with src 1 and then src 4 leaves keys {1, 4}, so the loop below
            // builds the flag 1 | 4 = 5.
            observerSourceMap.put(src, src);
            int dumpAudioFlag = 0;
            for (Map.Entry<Integer, Integer> entry : observerSourceMap.entrySet()) {
                dumpAudioFlag |= entry.getKey();
            }
            setDumpAudioFlag(dumpAudioFlag);
            buildDumpAudio(startTime);
            // This runs on every startDumpAudio call, even when an earlier call already started
            // the observer.
            startAudioObserver();
        }
    }

    public void stopAudioObserver() {
        if (instanceId != 0) {
            nativeStopAudioObserver(instanceId);
        }
    }

    public void stopDumpAudio(int src) {
        if (instanceId != 0) {
            // Example: with keys {1, 4}, stopping 1 leaves {4}, so the flag becomes 4. When the
            // last source is removed, the flag becomes 0.
            observerSourceMap.remove(src);
            int dumpAudioFlag = 0;
            for (Map.Entry<Integer, Integer> entry : observerSourceMap.entrySet()) {
                dumpAudioFlag |= entry.getKey();
            }
            setDumpAudioFlag(dumpAudioFlag);
            // The dump is rebuilt with INVALID_TIMESTAMP (-1) as its start time. The observer
            // itself keeps running until stopAudioObserver is called.
            buildDumpAudio(INVALID_TIMESTAMP);
        }
    }

    private native void nativeDeleteObserver(long id);

    private native void nativeInitObserver(long id);

    private native int nativeStartAudioObserver(long id, int source, int sampleRate, int numOfChannels);

    private native void nativeStopAudioObserver(long id);

    private native void nativeSetAudioCaptureDumpPath(long id, String path);

    private native void nativeSetAudioPlaybackDumpPath(long id, String path);

    private native void nativeSetAudioMixWavDumpPath(long id, String path);

    private native void nativeSetDumpAudioFlag(long id, int flag);

    private native void nativeBuildDumpAudio(long id, long startTime);

    private native long nativeCreateInstance();
}
