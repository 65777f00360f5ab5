/*
 * Mutable holder for one note event: a begin time, a duration, a note height and a user note
 * height. All four are plain ints with no validation, set through the constructor or through
 * individual setters.
 */
package com.lorrenia.quasato.audio.parms;

import androidx.annotation.Keep;

@Keep
public class ESNoteEvent {
    /**
     * Package-private, so classes in this package can read and write the fields directly,
     * bypassing the accessors.
     */
    int timeBegin;
    int timeDuration;
    int noteHigh;
    int userNoteHigh;

    /**
     * Arguments map one-to-one onto the fields in declaration order; both note heights are int, so
     * swapping them compiles silently.
     */
    public ESNoteEvent(int timeBegin, int timeDuration, int noteHigh, int userNoteHigh) {
        this.timeBegin = timeBegin;
        this.timeDuration = timeDuration;
        this.noteHigh = noteHigh;
        this.userNoteHigh = userNoteHigh;
    }
    @Keep
    public int getNoteHigh() {
        return noteHigh;
    }
    @Keep
    public int getTimeBegin() {
        return timeBegin;
    }
    @Keep
    public int getTimeDuration() {
        return timeDuration;
    }
    @Keep
    public int getUserNoteHigh() {
        return userNoteHigh;
    }
    @Keep
    public void setNoteHigh(int noteHigh) {
        this.noteHigh = noteHigh;
    }
    @Keep
    public void setTimeBegin(int timeBegin) {
        this.timeBegin = timeBegin;
    }
    @Keep
    public void setTimeDuration(int timeDuration) {
        this.timeDuration = timeDuration;
    }
    @Keep
    public void setUserNoteHigh(int userNoteHigh) {
        this.userNoteHigh = userNoteHigh;
    }
}
