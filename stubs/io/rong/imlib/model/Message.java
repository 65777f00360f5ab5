/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.model.Message (the SDK is not on Maven
 * Central): only the send states that the chat cells compare a message's status with. The states
 * are the app's own SendStatus values, which the messages carry here.
 */
package io.rong.imlib.model;

import com.lorrenia.imsdk.entity.SendStatus;

public class Message {

    /** The send states of a message: sending, sent, failed. */
    public static final class SentStatus {
        public static final SendStatus SENDING = SendStatus.of(SendStatus.SENDING);
        public static final SendStatus SENT = SendStatus.of(SendStatus.SENT);
        public static final SendStatus FAILED = SendStatus.of(SendStatus.FAILED);

        private SentStatus() {
        }
    }
}
