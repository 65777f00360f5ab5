package com.lorrenia.stvideosdk.core.exception;

/** A failure of the video engine, with the engine's error code (0 when it gave none). */
public class STVideoException extends Exception {
    private final int errorCode;

    public STVideoException(String message) {
        this(0, message);
    }

    public STVideoException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
