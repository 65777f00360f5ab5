package com.lorrenia.livelib.bean;

import com.lorrenia.live.model.response.BaseResponse;
import com.lorrenia.quasato.user.model.BaseUserModel;

import he.c_2;

import java.util.List;

public class LiveAdminListResponse extends BaseResponse {

    @c_2("data")
    public DataBean data;

    public static class DataBean {

        @c_2("admin")
        public List<BaseUserModel> admin;

        /**
         * maxNum stays 0 unless the response sets it, as a primitive int.
         */
        @c_2("admin_max_num")
        public int maxNum;
    }
}
