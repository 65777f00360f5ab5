/*
 * Gson model whose data carries the stream app id and token, a push URL, info and type strings and
 * a call_limit count; unlike its sibling responses it extends no BaseResponse, so data is its only
 * mapped field.
 */
package com.lorrenia.livelib.bean;

import com.jalbetec.model.StreamTokenInfo;
import com.jalbetec.model.StreamAppId;

import com.google.gson.annotations.SerializedName;

public class LiveNewStreamInfoResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("stream_appid")
        public StreamAppId streamAppId;

        @SerializedName("stream_token")
        public StreamTokenInfo streamToken;

        @SerializedName("push_url")
        public String pushUrl;

        @SerializedName("info")
        public String info;

        @SerializedName("call_limit")
        public int callLimit;

        @SerializedName("type")
        public String type;

    }
}
