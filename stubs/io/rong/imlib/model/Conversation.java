/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.model.Conversation (the SDK is not on Maven
 * Central): only the conversation types that the chat code names.
 */
package io.rong.imlib.model;

public class Conversation {

    /** A one-to-one chat or a group chat. */
    public enum ConversationType {
        PRIVATE,
        GROUP
    }
}
