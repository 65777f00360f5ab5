/*
 * Video error type that reuses the parent's code-and-message constructors and overrides toString
 * to print the inherited fields. For example, code 3 with message "x" prints as
 * SMVideoException{errCode=3, errMsg='x'}.
 */
package com.lorrenia.quasato.video.exception;

import com.lorrenia.quasato.common.SMMediaException;

public class SMVideoException extends SMMediaException {

    public SMVideoException(int code, String message) {
        super(code, message);
    }

    public SMVideoException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }

    @Override
    public String toString() {
        return "SMVideoException{" +
                "errCode=" + errCode +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
