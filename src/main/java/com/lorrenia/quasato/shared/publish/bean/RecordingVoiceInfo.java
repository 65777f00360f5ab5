/*
 * Holds where voice starts and ends in a recording and whether voice occurs in its first few
 * sentences, serialized under the keys start, end and first_sentences_has.
 */
package com.lorrenia.quasato.shared.publish.bean;

import com.google.gson.annotations.SerializedName;

public class RecordingVoiceInfo {
    @SerializedName("start")
    public int startTime;
    @SerializedName("end")
    public int endTime;
    @SerializedName("first_sentences_has")
    public boolean hasVoiceFirstFewSentences;

    public RecordingVoiceInfo(int startTime, int endTime, boolean hasVoiceFirstFewSentences) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.hasVoiceFirstFewSentences = hasVoiceFirstFewSentences;
    }
}
