/*
 * BaseResponse whose data object lists admin users together with the admin_max_num value.
 */
package com.lorrenia.livelib.bean;

import com.lorrenia.live.model.response.BaseResponse;
import com.lorrenia.quasato.user.model.BaseUserModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveAdminListResponse extends BaseResponse {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean {

        @SerializedName("admin")
        public List<BaseUserModel> admin;

        /**
         * A primitive int, so a missing admin_max_num leaves 0.
         */
        @SerializedName("admin_max_num")
        public int maxNum;
    }
}
