package com.lorrenia.imsdk.entity;

/**
 * The send state of a message by its code: 1 sending, 2 sent, 3 failed (the chat cells show a
 * loading mark, nothing, or the fail mark for these).
 */
public final class SendStatus {
    public static final int SENDING = 1;
    public static final int SENT = 2;
    public static final int FAILED = 3;

    /** The states under the names the chat presenters compare with (im.MissiveStatus): being sent, sent, failed. */
    public static final SendStatus PROCEED = new SendStatus(SENDING);
    public static final SendStatus SUCCEED = new SendStatus(SENT);
    public static final SendStatus FAILURE = new SendStatus(FAILED);

    private final int code;

    public SendStatus(int code) {
        this.code = code;
    }

    public static SendStatus of(int code) {
        return new SendStatus(code);
    }

    public static SendStatus fromValue(int code) {
        return of(code);
    }

    public int getCode() {
        return code;
    }

    public boolean isSending() {
        return code == SENDING;
    }

    public boolean isSent() {
        return code == SENT;
    }

    public boolean isFailed() {
        return code == FAILED;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SendStatus && ((SendStatus) other).code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return "SendStatus(" + code + ")";
    }
}
