package com.lorrenia.baserecord.model;

import androidx.annotation.Keep;

import he.c_2;

@Keep
public class RalviRaFeedbackRequest {


    @c_2("song_id")
    public String songId;
    @c_2("phone_model")
    public String phoneModel;
    @c_2("feedback_type")
    public int feedbackType;
    public String reason;

    @Keep
    public RalviRaFeedbackRequest(String songId, String phoneModel, int feedbackType, String reason) {
        this.songId = songId;
        this.phoneModel = phoneModel;
        this.feedbackType = feedbackType;
        this.reason = reason;
    }
}
