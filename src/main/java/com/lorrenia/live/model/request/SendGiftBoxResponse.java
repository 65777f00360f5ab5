/*
 * A Gson-mapped reply to sending a lucky box: the base response plus a data object whose fields
 * are all boxed. Each getter therefore returns null, not 0, when its key is missing from the
 * reply.
 */
package com.lorrenia.live.model.request;

import com.google.gson.annotations.SerializedName;
import com.lorrenia.live.model.response.BaseResponse;

/** The answer to a lucky box sent: what the box held and the gold it gave back. */
public class SendGiftBoxResponse extends BaseResponse {
    @SerializedName("data")
    private SendGiftBoxData data;

    public SendGiftBoxData getData() {
        return data;
    }

    public static class SendGiftBoxData {
        /**
         * Boxed like the other fields. Unboxing it straight into an int throws
         * NullPointerException when the key was absent, so test for null first.
         */
        @SerializedName("type")
        private Integer type;

        @SerializedName("gift_id")
        private Long giftId;

        @SerializedName("gift_icon")
        private String giftIcon;

        @SerializedName("rebate")
        private Long rebate;

        public Integer getType() {
            return type;
        }

        public Long getGiftId() {
            return giftId;
        }

        public String getGiftIcon() {
            return giftIcon;
        }

        public Long getRebate() {
            return rebate;
        }
    }
}
