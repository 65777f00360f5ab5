/*
 * Java front end for a native mixer that blends barrage audio clips, arranged on numbered orbits,
 * into PCM buffers handed in by the caller. Loading the class loads the media core library and
 * runs native_setup once, and the constructor then calls native_create to set up the native
 * object. Every public method except release forwards its arguments to one native method and turns
 * any nonzero status into an SMAudioException carrying that status. Volumes are passed as decibel
 * ints, and clip details travel as STBarragePlayInfo objects.
 */
package com.lorrenia.quasato.barrage;

import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.lorrenia.quasato.audio.exception.SMAudioException;
import com.lorrenia.quasato.barrage.beans.STBarragePlayInfo;
import com.lorrenia.quasato.utils.AudioUtils;

import java.nio.ByteBuffer;

/**
 * <b> 弹幕音频处理器</b>
 * <pre>
 *     用于弹幕功能相关的音频混音处理，具体实现位于native层；
 *     native调用返回非0时抛出SMAudioException。
 * </pre>
 */
@Keep
public class STAudioBarrageMixProcessor {
    /**
     * Status the native methods return on success; any other value becomes the code of the
     * SMAudioException that is thrown.
     */
    private final static int SUCCESS = 0;

    @Keep
    private long mNativeContext;                            //native层实现类的对象指针

    /**
     * 创建本类对象
     */
    public STAudioBarrageMixProcessor() {
        // Runs after the static block below, because class initialisation finishes before any
        // constructor body executes.
        native_create();
    }

    private static native int native_setup();

    static {
        // The library is loaded before native_setup because calling a native method whose library
        // is not loaded throws UnsatisfiedLinkError; both steps run once per class load.
        AudioUtils.loadMediaCoreLibraryOnce();
        native_setup();
    }

    private native int native_create();

    /**
     * 初始化
     *
     * @param sampleRate     [in] 采样率
     * @param channelCount   [in] 声道数
     * @param bufferSize     [in] 缓冲区大小
     * @param maxOrbitsCount [in] 弹幕最大轨道数
     */
    private native int native_init(int sampleRate, int channelCount, int bufferSize, int maxOrbitsCount);

    /**
     * 添加弹幕音频
     *
     * @param info [in] 弹幕播放信息
     */
    private native int native_addAudioBarrage(STBarragePlayInfo info);

    /**
     * 删除弹幕音频
     */
    private native int native_removeAudioBarrage(int orbitsId, long barrageId);

    /**
     * 删除所有弹幕音频
     */
    private native int native_removeAllAudioBarrage();

    /**
     * 删除指定轨道的全部弹幕
     *
     * @param orbitsId [in] 指定的轨道
     */
    private native int native_removeAllAudioSourceOfOrbit(int orbitsId);

    /**
     * 输入pcm音频进行混音处理
     */
    private native int native_processBuffer(ByteBuffer outBuffer, int limit, int remaining);

    /**
     * 根据歌词时间戳进行矫正
     *
     * @param newDisplayTimeMs [in] 当前歌词时间戳，以毫秒为单位
     */
    private native int native_seek(long newDisplayTimeMs);

    /**
     * 调整指定轨道弹幕音频
     */
    private native int native_adjustSoloAudioBarrage(STBarragePlayInfo info);

    /**
     * 开始播放指定轨道弹幕音频
     *
     * @param info [in] 弹幕播放信息
     */
    private native int native_playSoloAudioBarrage(STBarragePlayInfo info);

    /**
     * 设置多轨道弹幕音量
     */
    private native int native_setMultiOrbitVolume(int decibel);

    /**
     * 设置指定轨道音量
     */
    private native int native_setSoloOrbitVolume(int decibel);

    private native int native_setMainVolume(int decibel);

    /**
     * Called only from release(), and there on a background thread.
     */
    private native void native_release();

    /**
     * <p>
     * （主轨道）音量
     * </p>
     */
    public void setMainVolume(int value) throws SMAudioException {
        logMsg("setMainVolume()--->>" + "volume: " + value);
        // The returned int is a native status compared against SUCCESS; for example 0 returns
        // normally, while -1 becomes SMAudioException(-1, ...). The other wrappers below follow
        // the same pattern.
        int percentage = native_setMainVolume(value);
        if (percentage != SUCCESS) {
            throw new SMAudioException(percentage, "native setMainVolume error!");
        }
    }

    /**
     * <p>
     * 多轨道弹幕音量
     * </p>
     */
    public void setMultiOrbitVolume(int value) throws SMAudioException {
        logMsg("setMultiOrbitVolume()--->>" + "volume: " + value);
        int percentage = native_setMultiOrbitVolume(value);
        if (percentage != SUCCESS) {
            throw new SMAudioException(percentage, "native setMultiOrbitVolume error!");
        }
    }

    /**
     * <p>
     * 设置指定轨道弹幕音量
     * </p>
     */
    public void setSoloOrbitVolume(int value) throws SMAudioException {
        logMsg("setSoloOrbitVolume()--->>" + "volume: " + value);
        int percentage = native_setSoloOrbitVolume(value);
        if (percentage != SUCCESS) {
            throw new SMAudioException(percentage, "native resumeSoloAudioBarrage error!");
        }
    }

    /**
     * <p>
     * 在后台线程释放native资源
     * </p>
     */
    public void release() {
        // AsyncTask.execute queues the runnable on AsyncTask's shared serial executor, so release
        // returns before native_release runs, and the release waits behind any AsyncTask work
        // queued earlier.
        AsyncTask.execute(() -> native_release());
    }


    /**
     * <p>
     * 调整指定轨道弹幕音频
     * </p>
     */
    public void adjustSoloAudioBarrage(STBarragePlayInfo info) throws SMAudioException {
        // toString runs first, so a null info throws NullPointerException before native code is
        // reached.
        logMsg("adjustSoloAudioBarrage()-->>" + info.toString());
        int percentage = native_adjustSoloAudioBarrage(info);
        if (percentage != SUCCESS) {
            throw new SMAudioException(percentage, "native adjustSoloAudioBarrage error!");
        }
    }

    /**
     * <p>
     * 删除指定轨道弹幕音频
     * </p>
     *
     * @param info 須有orbitsId，barrageId值
     */
    public void removeAudioBarrage(STBarragePlayInfo info) throws SMAudioException {
        logMsg("removeAudioBarrage()--->" + info.toString());

        // Only the two ids reach native code; the clip's timing, volume, loudness and path are
        // ignored here.
        int percentage = native_removeAudioBarrage(info.getOrbitsId(), info.getBarrageId());
        if (percentage != SUCCESS) {
            throw new SMAudioException(percentage, "native removeAudioBarrage error!");
        }
    }


    /**
     * 删除指定轨道的全部弹幕
     *
     * @param orbitsId [in] 指定轨道
     */
    public void removeAllAudioSourceOfOrbit(int orbitsId) throws SMAudioException {
        // Takes a bare orbit id, unlike removeAudioBarrage, which reads the id from an
        // STBarragePlayInfo.
        logMsg("removeAllAudioSourceOfOrbit()--->" + orbitsId);

        int percentage = native_removeAllAudioSourceOfOrbit(orbitsId);
        if (percentage != SUCCESS) {
            throw new SMAudioException(percentage, "native removeAllAudioSourceOfOrbit error!");
        }
    }


    /**
     * <p>
     * 删除所有弹幕音频
     * </p>
     */
    public void removeAllAudioBarrage() throws SMAudioException {
        logMsg("removeAllAudioBarrage()--->");

        int percentage = native_removeAllAudioBarrage();
        if (percentage != SUCCESS) {
            throw new SMAudioException(percentage, "native removeAllAudioBarrage error!");
        }
    }

    /**
     * <p>
     * 添加弹幕音频
     * </p>
     *
     * @param info 弹幕播放信息
     */
    public void addAudioBarrage(STBarragePlayInfo info) throws SMAudioException {
        logMsg("addAudioBarrage()--->" + info.toString());
        int percentage = native_addAudioBarrage(info);
        if (percentage != SUCCESS) {
            throw new SMAudioException(percentage, "native addAudioBarrage error!");
        }
    }

    /**
     * <p>
     * 传入当前播放的歌词时间戳进行矫正
     * </p>
     *
     * @param newDisplayTimeMs : 当前歌词时间戳
     */
    public void seek(long newDisplayTimeMs) throws SMAudioException {
        logMsg("seek()--->>" + "newDisplayTimeMs: " + newDisplayTimeMs);
        // The timestamp is passed on in milliseconds as given, with no range check in Java.
        int percentage = native_seek(newDisplayTimeMs);
        if (percentage != SUCCESS) {
            throw new SMAudioException(percentage, "native seek error!");
        }
    }

    /**
     * <p>
     * 开始播放指定轨道弹幕音频
     * </p>
     *
     * @param info 弹幕播放信息
     */
    public void playSoloAudioBarrage(STBarragePlayInfo info) throws SMAudioException {
        logMsg("playSoloAudioBarrage()-->>" + info.toString());
        int percentage = native_playSoloAudioBarrage(info);
        if (percentage != SUCCESS) {
            throw new SMAudioException(percentage, "native playSoloAudioBarrage error!");
        }
    }

    /**
     * 将外部PCM数据（从position起的剩余部分）交给native进行混音处理，pts未使用
     *
     * @param buffer [in] PCM数据
     * @throws SMAudioException
     */
    public void processBuffer(ByteBuffer buffer, long pts) throws SMAudioException {
        // Passes the buffer object together with its position and remaining byte count; for a
        // buffer with position 128 and limit 4224 that is 128 and 4096. Nothing here moves the
        // buffer's position.
        int percentage = native_processBuffer(buffer, buffer.position(), buffer.remaining());
        if (percentage != SUCCESS) {
            throw new SMAudioException(percentage, "native processBuffer error!");
        }
    }

    /**
     * <p>
     * 初始化
     * </p>
     *
     * @param sampleRate
     * @param channelCount
     * @param bufferSize
     * @param maxOrbitsCount
     */
    public void init(int sampleRate, int channelCount, int bufferSize, int maxOrbitsCount) throws SMAudioException {
        logMsg("init()-->" + "sampleRate: " + sampleRate + ", channelCount: " + channelCount + ", bufferSize: " + bufferSize + ", maxOrbitsCount: " + maxOrbitsCount);
        // Sample rate, channel count, buffer size and maximum orbit count are passed through
        // unchanged and are not checked in Java.
        int percentage = native_init(sampleRate, channelCount, bufferSize, maxOrbitsCount);
        if (percentage != SUCCESS) {
            throw new SMAudioException(percentage, "native init error!");
        }
    }

    private void logMsg(String msg) {
    }
}
