package com.lorrenia.livelib.bean;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;
import com.lorrenia.quasato.general.bean.LiveModel;

import he.c_2;

public class LiveRoomBean extends BaseResponseBean {


    @c_2("dm_error")
    public int dm_error;
    @c_2("error_msg")
    public String error_msg;

    @c_2("data")
    public LiveData data;

    /**
     * True only when both data and data.live are non-null. Check it before reading data.live.
     */
    public boolean isNoNullDatas() {
        return data != null && data.live != null;
    }

    public static class LiveData {

        @c_2("live")
        public LiveModel live;

    }

}
