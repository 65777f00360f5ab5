/*
 * Pairs a recording id with an integer comment status, both set once by the constructor and held
 * in public fields.
 */
package com.lorrenia.quasato.shared.models.event;

public class CommentStatusEvent {
    public String recordingId;
    public int commentStatus;

    public CommentStatusEvent(String recordingId, int commentStatus) {
        this.recordingId = recordingId;
        this.commentStatus = commentStatus;
    }
}
