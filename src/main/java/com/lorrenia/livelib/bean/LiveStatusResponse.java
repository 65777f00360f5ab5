/*
 * BaseResponse whose data, keyed by the Gson naming policy, holds a live id and an int status.
 */
package com.lorrenia.livelib.bean;

import com.lorrenia.live.model.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class LiveStatusResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        @SerializedName("live_id")
        public long liveId;

        @SerializedName("status")
        public int status;

    }
}
