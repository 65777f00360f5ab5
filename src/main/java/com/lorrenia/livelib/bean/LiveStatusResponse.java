package com.lorrenia.livelib.bean;

import com.lorrenia.live.model.response.BaseResponse;

import he.c_2;

public class LiveStatusResponse extends BaseResponse {

    /**
     * data has no c_2 key, while its own fields do.
     */
    public DataBean data;

    public static class DataBean {

        @c_2("live_id")
        public long liveId;

        @c_2("status")
        public int status;

    }
}
