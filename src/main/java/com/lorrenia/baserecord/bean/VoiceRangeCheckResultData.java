package com.lorrenia.baserecord.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** A user's voice range: the MIDI notes of the comfortable, lowest and highest pitch, and the gender sung in. */
@Keep
public class VoiceRangeCheckResultData {
    @SerializedName("cur_midi")
    private Integer curMidi;
    @SerializedName("min_midi")
    private Integer minMidi;
    @SerializedName("max_midi")
    private Integer maxMidi;
    @SerializedName("gender")
    private Integer gender;

    public Integer getCurMidi() { return curMidi; }
    public void setCurMidi(Integer curMidi) { this.curMidi = curMidi; }
    public Integer getMinMidi() { return minMidi; }
    public void setMinMidi(Integer minMidi) { this.minMidi = minMidi; }
    public Integer getMaxMidi() { return maxMidi; }
    public void setMaxMidi(Integer maxMidi) { this.maxMidi = maxMidi; }
    public Integer getGender() { return gender; }
    public void setGender(Integer gender) { this.gender = gender; }

    /** A checked range has all three notes; 0 or a missing note means not checked (as the local copy counts it). */
    public boolean isValid() {
        return curMidi != null && curMidi != 0 && minMidi != null && minMidi != 0 && maxMidi != null && maxMidi != 0;
    }
}
