package com.lorrenia.live.model;

import he.c_2;

/**
 * Holds only the rank model. A null rank prints as "rank=null".
 */
public class PendantExtraModel {
    @c_2("rank")
    public PendantRankModel rank;

    @Override
    public String toString() {
        return "PendantExtraModel{" +
                "rank=" + rank +
                '}';
    }
}
