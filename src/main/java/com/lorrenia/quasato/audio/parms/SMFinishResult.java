/*
 * Serializable holder for measurements gathered when singing ends: sentence counts, gain, rates,
 * recording times, loudness, latency, alignment and playback statistics. Every setter carries
 * @Keep, so it stays reachable by name after code shrinking, while getFirstFewValidSentNum is the
 * only getter marked that way. No setter checks or converts its argument, so each getter returns
 * exactly the value last set, or Java's zero default if nothing was set.
 */
package com.lorrenia.quasato.audio.parms;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SMFinishResult implements Serializable {

    /**
     * The field and its accessors are spelled Singed, and calls by name must use that spelling.
     */
    private int singedValidSentenceNum;
    /**
     * Gain and the two rates are floats, while the loudness values below are doubles; each is
     * stored unscaled.
     */
    private float audioVoiceGain;
    private float notSingRate;
    /**
     * The start and end times are independent ints; nothing here keeps the end from lying before
     * the start.
     */
    private int voiceStartTimeMs; //录音开始时间
    private float noiseRate; //唱歌期间噪音占比
    private int voiceEndTimeMs; //录音结束时间
    private int firstFewValidSentNum; //用户唱的前几句有效
    /**
     * No unit or range is enforced on any of the three loudness values.
     */
    private double loudness;
    private double vocalLoudness;
    private double vocalPeakLoudness; //响度峰值
    private int latencyMs;//延迟指标
    private int realSingedTotalScore;//用户已经唱过的打分
    private int realSingedSentenceNum;//用户已经唱过的有效句子数量
    private int recordPlayDiffTimeMs;//伴奏与录音音频起点对齐的时间
    private int recordDelayDuration;//系统带来的音频延迟
    private int playDropDataCount;//因卡顿影响的播放的Frame数量
    /**
     * An opaque int code; this class defines no constants for its values.
     */
    private int echoDetectorStatus;

    @Keep
    public int getFirstFewValidSentNum() {
        return firstFewValidSentNum;
    }

    @Keep
    public void setFirstFewValidSentNum(int firstFewValidSentNum) {
        this.firstFewValidSentNum = firstFewValidSentNum;
    }

    public int getSingedValidSentenceNum() {
        return singedValidSentenceNum;
    }

    @Keep
    public void setSingedValidSentenceNum(int singedValidSentenceNum) {
        this.singedValidSentenceNum = singedValidSentenceNum;
    }

    public float getAudioVoiceGain() {
        return audioVoiceGain;
    }

    @Keep
    public void setAudioVoiceGain(float audioVoiceGain) {
        this.audioVoiceGain = audioVoiceGain;
    }

    public float getNotSingRate() {
        return notSingRate;
    }

    @Keep
    public void setNotSingRate(float notSingRate) {
        this.notSingRate = notSingRate;
    }

    @Keep
    public void setVoiceStartTimeMs(int voiceStartTimeMs) {
        this.voiceStartTimeMs = voiceStartTimeMs;
    }

    public int getVoiceStartTimeMs() {
        return voiceStartTimeMs;
    }

    public float getNoiseRate() {
        return noiseRate;
    }

    @Keep
    public void setNoiseRate(float noiseRate) {
        this.noiseRate = noiseRate;
    }

    public int getVoiceEndTimeMs() {
        return voiceEndTimeMs;
    }

    @Keep
    public void setVoiceEndTimeMs(int voiceEndTimeMs) {
        this.voiceEndTimeMs = voiceEndTimeMs;
    }

    public double getLoudness() {
        return loudness;
    }

    @Keep
    public void setLoudness(double loudness) {
        this.loudness = loudness;
    }

    @Keep
    public void setVocalLoudness(double vocalLoudness) {
        this.vocalLoudness = vocalLoudness;
    }

    public double getVocalLoudness() {
        return vocalLoudness;
    }

    public double getVocalPeakLoudness() {
        return vocalPeakLoudness;
    }

    @Keep
    public void setVocalPeakLoudness(double vocalPeakLoudness) {
        this.vocalPeakLoudness = vocalPeakLoudness;
    }

    @Keep
    public void setLatencyMs(int latencyMs) {
        this.latencyMs = latencyMs;
    }

    public int getLatencyMs() {
        return latencyMs;
    }

    public int getRealSingedTotalScore() {
        return realSingedTotalScore;
    }

    @Keep
    public void setRealSingedTotalScore(int realSingedTotalScore) {
        this.realSingedTotalScore = realSingedTotalScore;
    }

    public int getRealSingedSentenceNum() {
        return realSingedSentenceNum;
    }

    @Keep
    public void setRealSingedSentenceNum(int realSingedSentenceNum) {
        this.realSingedSentenceNum = realSingedSentenceNum;
    }

    @Keep
    public void setRecordPlayDiffTimeMs(int recordPlayDiffTimeMs) {
        this.recordPlayDiffTimeMs = recordPlayDiffTimeMs;
    }

    @Keep
    public void setRecordDelayDuration(int recordDelayDuration) {
        this.recordDelayDuration = recordDelayDuration;
    }

    public int getRecordPlayDiffTimeMs() {
        return recordPlayDiffTimeMs;
    }

    public int getRecordDelayDuration() {
        return recordDelayDuration;
    }

    public int getPlayDropDataCount() {
        return playDropDataCount;
    }

    @Keep
    public void setPlayDropDataCount(int playDropDataCount) {
        this.playDropDataCount = playDropDataCount;
    }

    public int getEchoDetectorStatus() {
        return echoDetectorStatus;
    }

    @Keep
    public void setEchoDetectorStatus(int echoDetectorStatus) {
        this.echoDetectorStatus = echoDetectorStatus;
    }

    @Override
    public String toString() {
        // noiseRate is printed under the label noiseRatio, so a log search needs that name.
        return "SMFinishResult{" +
                "singedValidSentenceNum=" + singedValidSentenceNum +
                ", audioVoiceGain=" + audioVoiceGain +
                ", notSingRate=" + notSingRate +
                ", voiceStartTimeMs=" + voiceStartTimeMs +
                ", voiceEndTimeMs=" + voiceEndTimeMs +
                ", firstFewValidSentNum=" + firstFewValidSentNum +
                ", loudness=" + loudness +
                ",vocalLoudness=" + vocalLoudness +
                ",vocalPeakLoudness=" + vocalPeakLoudness +
                ",latencyMs=" + latencyMs +
                ",realSingedTotalScore=" + realSingedTotalScore +
                ",realSingedSentenceNum=" + realSingedSentenceNum +
                ",recordPlayDiffTimeMs=" + recordPlayDiffTimeMs +
                ",recordDelayDuration=" + recordDelayDuration +
                ",playDropDataCount=" + playDropDataCount +
                ",realSingedTotalScore"+realSingedTotalScore+
                ",realSingedSentenceNum=" +  realSingedSentenceNum +
                ",noiseRatio="+noiseRate+
                ",echoDetectorStatus="+echoDetectorStatus+
        '}';
    }
}
