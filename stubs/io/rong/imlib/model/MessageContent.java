/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.model.MessageContent (the SDK is not on Maven
 * Central): the base of a message's content, which carries the users it mentions.
 */
package io.rong.imlib.model;

public abstract class MessageContent {

    private MentionedInfo mentionedInfo;

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }
}
