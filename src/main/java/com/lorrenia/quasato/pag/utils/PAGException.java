/*
 * Checked exception holding an integer code and a message. getMessage yields "ErrorCode: c,
 * ErrorMsg: m" with no cause, while toString prints a separate PAGException{...} form built from
 * the stored fields.
 */
package com.lorrenia.quasato.pag.utils;

public class PAGException extends Exception {
    protected int errCode;
    protected String errMsg;

    public PAGException(int code, String msg) {
        super("ErrorCode: " + code + ", ErrorMsg: " + msg, null);
        errCode = code;
        errMsg = msg;
    }

    @Override
    public String toString() {
        return "PAGException{" +
                "errCode=" + errCode +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
