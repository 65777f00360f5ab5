package com.lorrenia.quasato.shared.publish.bean;

import he.c_2;

/**
 * Voice start and end times plus a flag for voice in the first few sentences. Values are stored
 * exactly as passed.
 */
public class RecordingVoiceInfo {
    @c_2("start")
    public int startTime;
    @c_2("end")
    public int endTime;
    @c_2("first_sentences_has")
    public boolean hasVoiceFirstFewSentences;

    public RecordingVoiceInfo(int startTime, int endTime, boolean hasVoiceFirstFewSentences) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.hasVoiceFirstFewSentences = hasVoiceFirstFewSentences;
    }
}
