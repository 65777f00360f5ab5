package com.lorrenia.quasato.audio.parms;

import androidx.annotation.Keep;

/**
 * One audio source handed to the engine: its file, and the part of it to use (times in ms; the
 * start is where it sits in the recording). The engine reads the fields by name.
 */
@Keep
public class SMSourceParam {
    @Keep
    public String path;
    @Keep
    public long startInRecordTime;
    @Keep
    public long endTime;

    public static SMSourceParam build() {
        return new SMSourceParam();
    }

    public SMSourceParam setPath(String path) {
        this.path = path;
        return this;
    }

    public SMSourceParam setStartInRecordTime(long startInRecordTime) {
        this.startInRecordTime = startInRecordTime;
        return this;
    }

    public SMSourceParam setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }
}
