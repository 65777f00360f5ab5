package com.lorrenia.livelib.bean;

import com.jalbetec.model.StreamTokenInfo;
import com.jalbetec.model.StreamAppId;

import he.c_2;

/**
 * Does not extend BaseResponse, so only data is mapped here.
 */
public class LiveNewStreamInfoResponse {
    @c_2("data")
    public Data data;

    public static class Data {
        @c_2("stream_appid")
        public StreamAppId streamAppId;

        @c_2("stream_token")
        public StreamTokenInfo streamToken;

        @c_2("push_url")
        public String pushUrl;

        @c_2("info")
        public String info;

        @c_2("call_limit")
        public int callLimit;

        @c_2("type")
        public String type;

    }
}
