package com.lorrenia.quasato.audio.exception;

/** An audio engine call refused before it reached the engine, for a missing or bad argument. */
public class SMIllegalArgumentException extends SMAudioException {
    public SMIllegalArgumentException(int code, String message) {
        super(code, message);
    }
}
