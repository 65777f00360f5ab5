package com.lorrenia.live.model.response;

import com.google.gson.annotations.SerializedName;
import com.lorrenia.live.model.StarModel;

import java.util.List;

/** A recording's or post's like rank (LikeRankActivity): the ranked users and the current user's own place. */
public class RecordingGiftRankResponse extends BaseResponse {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("current_user")
        private ListsBean current_user;

        @SerializedName("lists")
        private List<ListsBean> lists;

        public ListsBean getCurrent_user() {
            return current_user;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        /** One ranked user, with the keys of a rank's StarModel. */
        public static class ListsBean extends StarModel {
        }
    }
}
