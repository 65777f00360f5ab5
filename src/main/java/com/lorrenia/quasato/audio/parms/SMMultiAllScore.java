/*
 * Score breakdown with a total, intonation, rhythm, skill, range and enthusiasm sub-scores as
 * floats, plus an integer level. It is both Serializable and Parcelable, and its parcel form
 * covers the six float scores, written and read in one fixed order. getLevel limits the stored
 * level to 0 through 6 on read, while setLevel stores it unchecked.
 */
package com.lorrenia.quasato.audio.parms;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SMMultiAllScore implements Serializable, Parcelable {

    @Keep private float totalScore;
    @Keep private float intonationScore;
    @Keep private float rhythmScore;
    @Keep private float skillScore;
    @Keep private float rangeScore;
    @Keep private float enthusiasmScore;
    @Keep private int level;

    @Override
    public int describeContents() {
        return 0;
    }

    public float getEnthusiasmScore() {
        return enthusiasmScore;
    }

    public float getIntonationScore() {
        return intonationScore;
    }

    @Keep
    public int getLevel() {
        // Out-of-range values read back as 0, e.g. a stored 7 or -1 returns 0, while 6 returns 6;
        // toString prints the raw field instead.
        return level >= 0 && level <= 6 ? level : 0;
    }

    public float getRangeScore() {
        return rangeScore;
    }

    public float getRhythmScore() {
        return rhythmScore;
    }

    public float getSkillScore() {
        return skillScore;
    }

    public float getTotalScore() {
        return totalScore;
    }

    @Keep
    public void setEnthusiasmScore(float enthusiasmScore) {
        this.enthusiasmScore = enthusiasmScore;
    }

    @Keep
    public void setIntonationScore(float intonationScore) {
        this.intonationScore = intonationScore;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Keep
    public void setRangeScore(float rangeScore) {
        this.rangeScore = rangeScore;
    }

    @Keep
    public void setRhythmScore(float rhythmScore) {
        this.rhythmScore = rhythmScore;
    }

    @Keep
    public void setSkillScore(float skillScore) {
        this.skillScore = skillScore;
    }

    @Keep
    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    @Override
    public String toString() {
        return "SMMultiAllScore{" +
                "totalScore=" + totalScore +
                ", intonationScore=" + intonationScore +
                ", rhythmScore=" + rhythmScore +
                ", skillScore=" + skillScore +
                ", rangeScore=" + rangeScore +
                ", enthusiasmScore=" + enthusiasmScore +
                ", level=" + level +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order must match the reads in the Parcel constructor field for field; reordering
        // either side shifts every later value.
        dest.writeFloat(totalScore);
        dest.writeFloat(intonationScore);
        dest.writeFloat(rhythmScore);
        dest.writeFloat(skillScore);
        dest.writeFloat(rangeScore);
        dest.writeFloat(enthusiasmScore);

    }

    public static final Creator<SMMultiAllScore> CREATOR = new Creator<SMMultiAllScore>() {
        @Override
        public SMMultiAllScore createFromParcel(Parcel in) {
            return new SMMultiAllScore(in);
        }

        @Override
        public SMMultiAllScore[] newArray(int size) {
            return new SMMultiAllScore[size];
        }
    };

    /**
     * Reads the six floats in write order; level keeps its default of 0 on this path.
     */
    public SMMultiAllScore(Parcel in) {
        totalScore = in.readFloat();
        intonationScore = in.readFloat();
        rhythmScore = in.readFloat();
        skillScore = in.readFloat();
        rangeScore = in.readFloat();
        enthusiasmScore = in.readFloat();
    }

    public SMMultiAllScore() {

    }

}
