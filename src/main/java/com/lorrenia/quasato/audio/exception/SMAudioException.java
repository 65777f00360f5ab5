package com.lorrenia.quasato.audio.exception;

/** An audio engine call that failed: the engine's error code and what was being done. */
public class SMAudioException extends Exception {
    private final int code;

    public SMAudioException(int code, String message) {
        super(message + " (" + code + ")");
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
