/*
 * Holds the note list with the max and min note, and is parceled as a typed list of SMNote
 * followed by maxNote and then minNote, read back in that order.
 */
package com.lorrenia.quasato.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A song's notes as the audio engine scores them, with the highest and lowest note (for the pitch guide's range). */
public class SMNoteInfo implements Parcelable {
    /**
     * Starts as an empty list, so the no-argument object's getNoteList is never null, while the
     * other constructor stores whatever list it is given, null included.
     */
    private ArrayList<SMNote> noteList = new ArrayList<>();
    private int maxNote;
    private int minNote;

    public SMNoteInfo() {}

    public SMNoteInfo(ArrayList<SMNote> noteList, int maxNote, int minNote) {
        this.noteList = noteList;
        this.maxNote = maxNote;
        this.minNote = minNote;
    }

    protected SMNoteInfo(Parcel in) {
        noteList = in.createTypedArrayList(SMNote.CREATOR);
        maxNote = in.readInt();
        minNote = in.readInt();
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object.
     */
    public ArrayList<SMNote> getNoteList() { return noteList; }
    public int getMaxNote() { return maxNote; }
    public int getMinNote() { return minNote; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(noteList);
        dest.writeInt(maxNote);
        dest.writeInt(minNote);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<SMNoteInfo> CREATOR = new Creator<SMNoteInfo>() {
        @Override public SMNoteInfo createFromParcel(Parcel in) { return new SMNoteInfo(in); }
        @Override public SMNoteInfo[] newArray(int size) { return new SMNoteInfo[size]; }
    };
}
