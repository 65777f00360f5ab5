/*
 * A Gson-mapped gift history: each history row names its gift only by gift_id. The gifts' details
 * come once in a separate list rather than inside each row.
 */
package com.lorrenia.live.model.response;

import com.google.gson.annotations.SerializedName;
import com.lorrenia.live.model.GiftInfoModel;

import java.util.List;

/** A recording's gift history: who sent which gift how many times, and the gifts named. */
public class GiftHistoryResponse {
    public static class DataBean {
        @SerializedName("history")
        public List<HistoryBean> history;

        @SerializedName("gifts")
        public List<GiftInfoModel> gifts;
    }

    public static class HistoryBean {
        @SerializedName("gift_id")
        public int gift_id;

        @SerializedName("count")
        public int count;

        /**
         * The sender's id comes as a string, unlike gift_id and count, which are ints and stay 0
         * when their keys are absent.
         */
        @SerializedName("uid")
        public String uid;

        @SerializedName("portrait")
        public String portrait;

        @SerializedName("nick")
        public String nick;
    }
}
