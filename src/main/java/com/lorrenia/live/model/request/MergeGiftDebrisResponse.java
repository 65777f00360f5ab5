/*
 * A Gson-mapped reply to a debris merge: the base response's fields plus a data object read only
 * through getters. Its fields are private and Gson fills them by reflection.
 */
package com.lorrenia.live.model.request;

import com.google.gson.annotations.SerializedName;
import com.lorrenia.live.model.response.BaseResponse;

/** The answer to merging gift debris: the gift made and how many. */
public class MergeGiftDebrisResponse extends BaseResponse {
    /**
     * Null when the reply has no "data" key, so check it before calling the getters.
     */
    @SerializedName("data")
    private MergeGiftDebrisData data;

    public MergeGiftDebrisData getData() {
        return data;
    }

    public static class MergeGiftDebrisData {
        /**
         * Stays 0 when the key is absent, since Gson leaves a primitive at its default.
         */
        @SerializedName("merge_number")
        private int mergeNumber;

        @SerializedName("gift_icon")
        private String giftIcon;

        public int getMergeNumber() {
            return mergeNumber;
        }

        public String getGiftIcon() {
            return giftIcon;
        }
    }
}
