/*
 * Maps a live feed page response. data holds the live rooms, the living and closed history lists,
 * the paging state, a banner with its feed position, a config section and a country. isNoNullDatas
 * reports whether the page has any entries in lives, the only list it checks.
 */
package com.lorrenia.quasato.general.bean;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;
import com.lorrenia.quasato.live.models.LiveConfigBean;
import com.lorrenia.quasato.live.models.LiveFeedCountry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveDataBean extends BaseResponseBean {

    @SerializedName("data")
    public LiveData data;
    /**
     * dm_error and error_msg are read from the top level of the response, beside data.
     */
    @SerializedName("dm_error")
    public int dm_error;
    @SerializedName("error_msg")
    public String error_msg;

    public static class LiveData {
        @SerializedName("rows")
        public int rows;
        /**
         * Accepts the list under lives, room_list or items, so responses that name it differently
         * all fill this field. If more than one of these keys appears, the value parsed last wins.
         */
        @SerializedName(value = "lives", alternate = {"room_list", "items"})
        public List<LiveModel> lives;
        @SerializedName("callback")
        public String nextPageCallBack;
        @SerializedName("living_list")
        public List<LiveModel> livingList;
        /**
         * Accepts either closed_list or close_list.
         */
        @SerializedName(value = "closed_list", alternate = {"close_list"})
        public List<ClosedHistoryLiveModel> closedList;
        @SerializedName("have_next_page")
        public boolean haveNextPage;
        @SerializedName("banner")
        public BannerData bannerData;
        @SerializedName("config")
        public LiveConfigBean configBean;
        @SerializedName("country")
        public LiveFeedCountry country;
    }

    public static class BannerData {
        /**
         *feed流中banner的位置
         */
        @SerializedName("feed_pos")
        public int feedPos;

        @SerializedName("banner_list")
        public List<BannerBean> banners;
    }

    public static class ClosedHistoryLiveModel {
        @SerializedName("room_owner_name")
        public String name;
        @SerializedName("room_owner_id")
        public String roomOwnerId;
        @SerializedName("end_time")
        public long endTime;
        @SerializedName("cover_img")
        public String coverImg;
        @SerializedName("cover_level")
        public String coverLevel;
        @SerializedName("name")
        public String roomName;
    }

    public static class EntranceInfo {
        /**
         * Stays 1 when show_entrance is absent.
         */
        @SerializedName("show_entrance")
        public int show_entrance = 1;
        @SerializedName("message")
        public String message;
    }

    /**
     * True only when data and data.lives are non-null and lives has at least one entry. livingList
     * and closedList are ignored, so a page with only closed rooms returns false.
     */
    public boolean isNoNullDatas() {
        return this.data != null && this.data.lives != null && !this.data.lives.isEmpty();
    }
}
