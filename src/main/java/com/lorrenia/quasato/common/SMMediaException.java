package com.lorrenia.quasato.common;

/**
 * A media (audio, video, recorder) failure with the engine's error code and message.
 */
public class SMMediaException extends Exception {

    protected int errCode;
    protected String errMsg;

    public SMMediaException(int code, String message) {
        super(message);
        this.errCode = code;
        this.errMsg = message;
    }

    public SMMediaException(int code, String message, Throwable cause) {
        super(message, cause);
        this.errCode = code;
        this.errMsg = message;
    }

    public int getErrorCode() {
        return errCode;
    }

    public String getErrorMsg() {
        return errMsg;
    }
}
