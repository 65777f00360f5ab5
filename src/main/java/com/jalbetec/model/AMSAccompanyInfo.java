/*
 * Mutable model of an accompaniment request. It holds the scenario, the accompaniment and guide
 * file paths, a push flag, start and end times in ms, the song id, auxiliary stream info and a
 * progress-callback flag. It can be filled through the nine-argument constructor, through the
 * public fields, or through chained setters that each return this. toString reports all nine
 * fields through ToStringMap. @Keep on the class, fields and methods keeps them from being removed
 * or renamed by code shrinking.
 */
package com.jalbetec.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import util.ToStringMap;

@Keep
public class AMSAccompanyInfo {

    /**
     * 伴奏场景
     */
    @Keep
    public int accompanyScenario;
    /**
     * 伴奏音频文件地址
     */
    @Keep
    public String accompanyPath;
    /**
     * 伴唱音频文件地址
     */
    @Keep
    public String guidePath;
    /**
     * 是否推流
     */
    @Keep
    public boolean push;
    /**
     * 开始时间
     */
    @Keep
    public long startTimeMs;
    /**
     * 结束时间
     */
    @Keep
    public long endTimeMs;
    /**
     * 歌曲ID
     */
    @Keep
    public String songId;
    /**
     * 辅流数据信息
     */
    @Keep
    public AuxStreamInfo auxStreamInfo;
    /**
     * Flag set by the full constructor or by enableProgressCallback, and included in toString.
     */
    @Keep
    public boolean enableProgressCallback;

    /**
     * Leaves every field at its Java default: null for paths, songId and auxStreamInfo, 0 for the
     * scenario and times, and false for both flags.
     */
    @Keep
    public AMSAccompanyInfo() {
    }

    /**
     * Copies all nine arguments into fields as given. Nothing is validated, so endTimeMs may be
     * smaller than startTimeMs, and any reference may be null.
     */
    @Keep
    public AMSAccompanyInfo(int accompanyScenario, String accompanyPath, String guidePath, boolean push, long startTimeMs, long endTimeMs, String songId, AuxStreamInfo auxStreamInfo, boolean enableProgressCallback) {
        this.accompanyScenario = accompanyScenario;
        this.accompanyPath = accompanyPath;
        this.guidePath = guidePath;
        this.push = push;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.songId = songId;
        this.auxStreamInfo = auxStreamInfo;
        this.enableProgressCallback = enableProgressCallback;
    }

    /**
     * Like the other setters, it returns this so calls can chain, for example new
     * AMSAccompanyInfo().setAccompanyPath(p).setPush(true).setStartTimeMs(0).
     */
    @Keep
    public AMSAccompanyInfo setAccompanyScenario(int accompanyScenario) {
        this.accompanyScenario = accompanyScenario;
        return this;
    }

    @Keep
    public AMSAccompanyInfo setAccompanyPath(String accompanyPath) {
        this.accompanyPath = accompanyPath;
        return this;
    }

    @Keep
    public AMSAccompanyInfo setGuidePath(String guidePath) {
        this.guidePath = guidePath;
        return this;
    }

    /**
     * Sets the push flag, which toString reports as "push".
     */
    @Keep
    public AMSAccompanyInfo setPush(boolean push) {
        this.push = push;
        return this;
    }

    @Keep
    public AMSAccompanyInfo setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
        return this;
    }

    @Keep
    public AMSAccompanyInfo setEndTimeMs(long endTimeMs) {
        this.endTimeMs = endTimeMs;
        return this;
    }

    @Keep
    public AMSAccompanyInfo setSongId(String songId) {
        this.songId = songId;
        return this;
    }

    /**
     * Stores the reference itself, so later changes to that object show up through this model.
     */
    @Keep
    public AMSAccompanyInfo setAuxStreamInfo(AuxStreamInfo auxStreamInfo) {
        this.auxStreamInfo = auxStreamInfo;
        return this;
    }

    /**
     * Unlike its siblings it has no set prefix, but it still returns this and can be chained.
     */
    @Keep
    public AMSAccompanyInfo enableProgressCallback(boolean enableProgressCallback) {
        this.enableProgressCallback = enableProgressCallback;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        // Puts each of the nine fields under its own field name, including accompanyScenario,
        // which comes after songId here.
        ToStringMap map = new ToStringMap();
        map.put("accompanyPath", accompanyPath);
        map.put("guidePath", guidePath);
        map.put("push", push);
        map.put("startTimeMs", startTimeMs);
        map.put("endTimeMs", endTimeMs);
        map.put("songId", songId);
        map.put("accompanyScenario", accompanyScenario);
        map.put("auxStreamInfo", auxStreamInfo);
        map.put("enableProgressCallback", enableProgressCallback);
        return map.toString();
    }
}
