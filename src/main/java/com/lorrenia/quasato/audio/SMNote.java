/*
 * Once built it does not change: the constructor sets start, duration and cents, and the Parcel
 * path writes and reads them in the same order, long, long, int.
 */
package com.lorrenia.quasato.audio;

import android.os.Parcel;
import android.os.Parcelable;

/** One sung note as the audio engine scores it: when it starts and how long it lasts (ms), and its pitch in cents. */
public class SMNote implements Parcelable {
    private long startTime;
    private long duration;
    private int cents;

    /**
     * The no-argument constructor leaves all three fields at 0.
     */
    public SMNote() {}

    public SMNote(long startTime, long duration, int cents) {
        this.startTime = startTime;
        this.duration = duration;
        this.cents = cents;
    }

    /**
     * Must read in writeToParcel's order, because swapping the two long reads would put duration
     * into startTime.
     */
    protected SMNote(Parcel in) {
        startTime = in.readLong();
        duration = in.readLong();
        cents = in.readInt();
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

    /**
     * CREATOR lets a Parcel, and SMNoteInfo's createTypedArrayList, rebuild notes.
     */
    public static final Creator<SMNote> CREATOR = new Creator<SMNote>() {
        @Override public SMNote createFromParcel(Parcel in) { return new SMNote(in); }
        @Override public SMNote[] newArray(int size) { return new SMNote[size]; }
    };
}
