/*
 * Feedback request whose field names are themselves the snake_case JSON keys, so renaming a field
 * changes what is sent.
 */
package com.lorrenia.baserecord.model;

import androidx.annotation.Keep;

@Keep
public class RecordFeedbackRequest {


    public String user_id;
    public String questions;
    public String song_id;
    public String detail;
    public String phone_type;


    /**
     * The argument order differs from the field order: questions comes third, after songId.
     */
    @Keep
    public RecordFeedbackRequest(String userId, String songId, String questions, String phoneType, String detail) {
        this.user_id = userId;
        this.song_id = songId;
        this.questions = questions;
        this.phone_type = phoneType;
        this.detail = detail;
    }
}
