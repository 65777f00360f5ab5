/*
 * Gson request body for feedback on a song; @Keep stops shrinking from removing or renaming the
 * class and constructor. reason has no annotation, so its JSON key is the field name itself.
 */
package com.lorrenia.baserecord.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RalviRaFeedbackRequest {


    @SerializedName("song_id")
    public String songId;
    @SerializedName("phone_model")
    public String phoneModel;
    @SerializedName("feedback_type")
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
