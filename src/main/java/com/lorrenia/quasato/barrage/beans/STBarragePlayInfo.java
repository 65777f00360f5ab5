/*
 * Mutable description of one barrage clip for the native mixer: its id, the orbit it plays on,
 * start time and adjustment in milliseconds, duration, volume, two loudness values and the audio
 * file path. Instances come only from build() and start with defaults: orbit -1, volume 50, both
 * loudness values DEFAULT_LOUDNESS, other numbers 0 and path null. They are filled in by chained
 * setters that each return this. @Keep on the class and getters keeps these names through code
 * shrinking, since the object is handed to native methods.
 */
package com.lorrenia.quasato.barrage.beans;

import androidx.annotation.Keep;

/**
 * <p>
 * 弹幕播放实体类(orbit)
 * </p>
 * <p>
 * <pre>
 *  0.标记所属的播放轨道；
 *  1.标记弹幕开始播放的时间点；
 *  2.弹幕音轨的loudness（响度）属性；
 *  3.弹幕音量volume属性
 * </pre>
 */
@Keep
public class STBarragePlayInfo {
    /**
     * Starting value of both barrageLoudness and recordingLoudness when no setter is called.
     */
    public static final float DEFAULT_LOUDNESS = -14.57f;

    /**
     * 弹幕id标识
     */
    private long barrageId;

    /**
     * 轨道id标识
     */
    private int orbitsId = -1;

    /**
     * 在歌曲中开始播放的时间戳,单位（毫秒）
     */
    private int starPlayTimeMs = 0;

    /**
     * 调整时间,单位（毫秒）
     */
    private int adjustTimeMs = 0;

    /**
     * 音轨时长,单位（毫秒）
     */
    private int durationMs = 0;

    /**
     * 音轨音量（默认为50）
     */
    private int volume = 50;

    /**
     * 弹幕音频响度(Loudness)
     */
    private float barrageLoudness = DEFAULT_LOUDNESS;

    /**
     * 录音响度
     */
    private float recordingLoudness = DEFAULT_LOUDNESS;

    /**
     * 音频文件地址
     */
    private String path;

    /**
     * Private, so build() is the only way to create an instance.
     */
    private STBarragePlayInfo() {
    }

    /**
     * Returns a new object on each call; for example build().setOrbitsId(2).setBarrageId(10L)
     * gives an info on orbit 2 with id 10 and all other defaults.
     */
    public static STBarragePlayInfo build() {
        return new STBarragePlayInfo();
    }

    @Keep
    public int getAdjustTimeMs() {
        return adjustTimeMs;
    }

    @Keep
    public long getBarrageId() {
        return barrageId;
    }

    @Keep
    public float getBarrageLoudness() {
        return barrageLoudness;
    }

    @Keep
    public int getDurationMs() {
        return durationMs;
    }

    @Keep
    public int getOrbitsId() {
        return orbitsId;
    }

    @Keep
    public String getPath() {
        return path;
    }

    @Keep
    public float getRecordingLoudness() {
        return recordingLoudness;
    }

    @Keep
    public int getStarPlayTimeMs() {
        return starPlayTimeMs;
    }

    @Keep
    public int getVolume() {
        return volume;
    }

    /**
     * Setters store the value unchecked and return this for chaining, so negative times or volumes
     * are kept as given.
     */
    public STBarragePlayInfo setAdjustTimeMs(int adjustTimeMs) {
        this.adjustTimeMs = adjustTimeMs;
        return this;
    }

    public STBarragePlayInfo setBarrageId(long barrageId) {
        this.barrageId = barrageId;
        return this;
    }

    public STBarragePlayInfo setBarrageLoudness(float barrageLoudness) {
        this.barrageLoudness = barrageLoudness;
        return this;
    }

    public STBarragePlayInfo setDurationMs(int durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public STBarragePlayInfo setOrbitsId(int orbitsId) {
        this.orbitsId = orbitsId;
        return this;
    }

    public STBarragePlayInfo setPath(String path) {
        this.path = path;
        return this;
    }

    public STBarragePlayInfo setRecordingLoudness(float recordingLoudness) {
        this.recordingLoudness = recordingLoudness;
        return this;
    }

    public STBarragePlayInfo setStarPlayTimeMs(int starPlayTimeMs) {
        this.starPlayTimeMs = starPlayTimeMs;
        return this;
    }

    public STBarragePlayInfo setVolume(int volume) {
        this.volume = volume;
        return this;
    }

    /**
     * Used in the mixer's log messages; a null path prints as path='null'.
     */
    @Override
    public String toString() {
        return "STBarragePlayInfo{" +
                "barrageId=" + barrageId +
                ", orbitsId=" + orbitsId +
                ", starPlayTimeMs=" + starPlayTimeMs +
                ", adjustTimeMs=" + adjustTimeMs +
                ", durationMs=" + durationMs +
                ", volume=" + volume +
                ", barrageLoudness=" + barrageLoudness +
                ", recordingLoudness=" + recordingLoudness +
                ", path='" + path + '\'' +
                '}';
    }
}
