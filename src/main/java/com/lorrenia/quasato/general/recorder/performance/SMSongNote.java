/*
 * Holds one note's timing, pitch and type values and moves them through Android Parcels.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order, so the two must always change together. Enum fields are written as their
 * ordinal, with -1 standing for null.
 */
package com.lorrenia.quasato.general.recorder.performance;

import android.os.Parcel;
import android.os.Parcelable;

import note.NoteType;

public class SMSongNote implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a Parcel; it hands the Parcel to the
     * protected constructor.
     */
    public static final Parcelable.Creator<SMSongNote> CREATOR = new Parcelable.Creator<SMSongNote>() {

        @Override
        public SMSongNote createFromParcel(Parcel in) {
            return new SMSongNote(in);
        }

        @Override
        public SMSongNote[] newArray(int size) {
            return new SMSongNote[size];
        }
    };
    int index;
    double startTime;
    double duration;
    /**
     * The 3.0 default applies only to the no-argument constructor, because the Parcel constructor
     * overwrites it.
     */
    double pitch = 3.0d;
    double endTime;
    NoteType noteType = NoteType.NoteTypeDefault;
    NoteLevel noteLevel;

    public double getEndTime() {
        return endTime;
    }

    public double getPitch() {
        return pitch;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setEndTime(double i) {
        endTime = i;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPitch(double i) {
        pitch = i;
    }

    public void setStartTime(double i) {
        startTime = i;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(index);
        out.writeDouble(startTime);
        out.writeDouble(duration);
        out.writeDouble(pitch);
        out.writeDouble(endTime);
        // Ordinals follow enum declaration order, so reordering NoteType or NoteLevel constants
        // changes what an already-written parcel decodes to.
        out.writeInt(noteType == null ? -1 : noteType.ordinal());
        out.writeInt(noteLevel == null ? -1 : noteLevel.ordinal());
    }

    protected SMSongNote(Parcel in) {
        index = in.readInt();
        startTime = in.readDouble();
        duration = in.readDouble();
        pitch = in.readDouble();
        endTime = in.readDouble();

        int tmpNoteType = in.readInt();
        // A stored ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here
        // rather than yielding null.
        noteType = tmpNoteType == -1 ? null : NoteType.values()[tmpNoteType];

        int tmpNoteLevel = in.readInt();
        noteLevel = tmpNoteLevel == -1 ? null : NoteLevel.values()[tmpNoteLevel];
    }

    public SMSongNote() {
    }
}
