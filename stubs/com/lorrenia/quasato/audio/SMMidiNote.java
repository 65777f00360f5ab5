// Stand-in for the audio engine's MIDI note (the engine is native code, not rebuilt): one note of a
// song's melody, when it starts and how long it lasts (ms), and its pitch in cents.
package com.lorrenia.quasato.audio;

import android.os.Parcel;
import android.os.Parcelable;

public class SMMidiNote implements Parcelable {
    private final long startTime;
    private final long duration;
    private final int cents;

    public SMMidiNote(long startTime, long duration, int cents) {
        this.startTime = startTime;
        this.duration = duration;
        this.cents = cents;
    }

    protected SMMidiNote(Parcel in) {
        this(in.readLong(), in.readLong(), in.readInt());
    }

    public long getStartTime() { return startTime; }
    public long getDuration() { return duration; }
    public int getCents() { return cents; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeLong(duration);
        dest.writeInt(cents);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<SMMidiNote> CREATOR = new Creator<SMMidiNote>() {
        @Override public SMMidiNote createFromParcel(Parcel in) { return new SMMidiNote(in); }
        @Override public SMMidiNote[] newArray(int size) { return new SMMidiNote[size]; }
    };
}
