/*
 * Carries a recording id that Gson reads from the JSON key "recording_id".
 */
package com.lorrenia.quasato.shared.models.bean;

import com.google.gson.annotations.SerializedName;

public class FavoriteBean {
    @SerializedName("recording_id")
    public String recordingId;

}
