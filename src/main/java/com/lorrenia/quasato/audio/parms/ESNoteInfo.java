/*
 * Mutable summary of a note sequence: a list of ESNoteEvent entries plus a minimum note, a maximum
 * note and a valid sentence count, all filled only through setters.
 */
package com.lorrenia.quasato.audio.parms;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ESNoteInfo {
    /**
     * Null until setNoteList is called; the getter and setter hand over the same list reference,
     * so edits made through either side are shared.
     */
    private ArrayList<ESNoteEvent> noteList;
    private int minNote;
    private int maxNote;
    private int validSentenceNum;

    @Keep
    public int getMaxNote() {
        return maxNote;
    }

    @Keep
    public int getMinNote() {
        return minNote;
    }

    @Keep
    public ArrayList<ESNoteEvent> getNoteList() {
        return noteList;
    }

    @Keep
    public int getValidSentenceNum() {
        return validSentenceNum;
    }

    @Keep
    public void setMaxNote(int maxNote) {
        this.maxNote = maxNote;
    }

    @Keep
    public void setMinNote(int minNote) {
        this.minNote = minNote;
    }

    @Keep
    public void setNoteList(ArrayList<ESNoteEvent> noteList) {
        this.noteList = noteList;
    }

    @Keep
    public void setValidSentenceNum(int validSentenceNum) {
        this.validSentenceNum = validSentenceNum;
    }
}
