/*
 * BaseResponseBean with dm_error, error_msg and a data object wrapping one LiveModel.
 */
package com.lorrenia.livelib.bean;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;
import com.lorrenia.quasato.general.bean.LiveModel;

import com.google.gson.annotations.SerializedName;

public class LiveRoomBean extends BaseResponseBean {


    @SerializedName("dm_error")
    public int dm_error;
    @SerializedName("error_msg")
    public String error_msg;

    @SerializedName("data")
    public LiveData data;

    /**
     * True only when both data and data.live are present, so callers can then read data.live
     * without further null checks.
     */
    public boolean isNoNullDatas() {
        return data != null && data.live != null;
    }

    public static class LiveData {

        @SerializedName("live")
        public LiveModel live;

    }

}
