package com.lorrenia.quasato.general.recorder.performance;

/** How well a sung note hit its pitch; SMSongNote parcels it as its ordinal. */
public enum NoteLevel {
    NoteLevelDefault
}
