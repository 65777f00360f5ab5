/*
 * Unchecked exception with an optional message; throwing it needs no throws clause.
 */
package com.lorrenia.glidesdk.ninepatch;

public class WrongPaddingException extends RuntimeException {

    public WrongPaddingException() {
    }

    public WrongPaddingException(String message) {
        super(message);
    }
}
