package com.lorrenia.live.model;

import com.google.gson.annotations.SerializedName;

public class PendantExtraModel {
    /**
     * Filled from the "rank" key. toString prints null when the key is absent.
     */
    @SerializedName("rank")
    public PendantRankModel rank;

    @Override
    public String toString() {
        return "PendantExtraModel{" +
                "rank=" + rank +
                '}';
    }
}
