/*
 * Unchecked exception with an optional message; callers need not declare or catch it.
 */
package com.lorrenia.glidesdk.ninepatch;

public class DivLengthException extends RuntimeException {

    public DivLengthException() {
    }

    public DivLengthException(String message) {
        super(message);
    }
}
