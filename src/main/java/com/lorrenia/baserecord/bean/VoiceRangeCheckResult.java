package com.lorrenia.baserecord.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** The server's answer to the voice range check query (user/scale-lv): the stored range, if any. */
@Keep
public class VoiceRangeCheckResult {
    @SerializedName("data")
    public VoiceRangeCheckResultData data;

    public VoiceRangeCheckResultData getData() {
        return data;
    }
}
