/*
 * Effect settings bundle: a bpm value, timbre, vocal bpm and pitch selectors, and an ordered list
 * of effect ids, parcelable for passing between Android components. The setters force their inputs
 * into fixed ranges, but a field never set keeps Java's default of 0. writeToParcel and the Parcel
 * constructor must handle the four settings, then the id count, then the ids, in the same order.
 */
package com.lorrenia.quasato.audio.parms;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class SMCiEffect implements Serializable, Parcelable {

    private int bpmValue;
    private int timbre, vocalBpm, pitch;
    /**
     * A working copy of the id count: writeToParcel refreshes it from the list before writing it
     * as the length prefix, and the Parcel constructor reads it back to know how many ids follow.
     */
    private int effectSize;
    /**
     * Initialized here so addEffectId and the Parcel constructor can append without a null check;
     * duplicate ids are kept as separate entries.
     */
    private List<Integer> effectIdList = new ArrayList<>();

    @Keep
    public void addEffectId(int effectId) {
        effectIdList.add(effectId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBpmValue() {
        return bpmValue;
    }

    public List<Integer> getEffectIdList() {
        return effectIdList;
    }

    public int getPitch() {
        return pitch;
    }

    public int getTimbre() {
        return timbre;
    }

    public int getVocalBpm() {
        return vocalBpm;
    }

    @Keep
    public void setBpmValue(int bpmValue) {
        // Anything not positive becomes 0, e.g. -5 or 0 gives 0, while 120 stays 120.
        this.bpmValue = bpmValue > 0 ? bpmValue : 0;
    }

    @Keep
    public void setPitch(int pitch) {
        // Accepts -1 through 2; any other value falls back to -1, e.g. 2 stays 2 and 3 becomes -1.
        this.pitch = pitch >= -1 && pitch <= 2 ? pitch : -1;
    }

    @Keep
    public void setTimbre(int timbre) {
        this.timbre = timbre >= -1 && timbre <= 2 ? timbre : -1;
    }

    @Keep
    public void setVocalBpm(int vocalBpm) {
        // Wider range than pitch and timbre: -1 through 4 is kept, e.g. 4 stays 4 and 5 becomes
        // -1.
        this.vocalBpm = vocalBpm >= -1 && vocalBpm <= 4 ? vocalBpm : -1;
    }

    @Override
    public String toString() {
        // The vocalBpm field is printed under the label bpm.
        return "SMCiEffect{" +
                "bpmValue=" + bpmValue +
                ", timbre=" + timbre +
                ", bpm=" + vocalBpm +
                ", pitch=" + pitch +
                ", effectIdList=" + effectIdList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        effectSize = effectIdList.size();
        dest.writeInt(bpmValue);
        dest.writeInt(timbre);
        dest.writeInt(vocalBpm);
        dest.writeInt(pitch);
        dest.writeInt(effectSize);
        for (int i = 0; i < effectSize; i++) {
            dest.writeInt(effectIdList.get(i));
        }
    }

    public static final Creator<SMCiEffect> CREATOR = new Creator<SMCiEffect>() {
        @Override
        public SMCiEffect createFromParcel(Parcel in) {
            return new SMCiEffect(in);
        }

        @Override
        public SMCiEffect[] newArray(int size) {
            return new SMCiEffect[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes; effectIdList is already an empty list from
     * its initializer when this body runs, so the ids can be appended.
     */
    protected SMCiEffect(Parcel in) {
        bpmValue = in.readInt();
        timbre = in.readInt();
        vocalBpm = in.readInt();
        pitch = in.readInt();
        effectSize = in.readInt();
        for (int i = 0; i < effectSize; i++) {
            effectIdList.add(in.readInt());
        }
    }

    public SMCiEffect() {

    }
}
