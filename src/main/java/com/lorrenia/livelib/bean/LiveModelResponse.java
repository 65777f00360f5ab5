/*
 * BaseResponse whose private data, reached through getData and setData, extends LiveModel with
 * update-prompt fields, live categories, limits, flags, a log config and an optional ban reason.
 */
package com.lorrenia.livelib.bean;

import androidx.annotation.Nullable;

import com.lorrenia.live.model.response.BaseResponse;
import com.lorrenia.quasato.general.bean.LiveModel;
import com.lorrenia.quasato.live.model.LiveCategory;
import com.lorrenia.quasato.online.bean.LogConfigBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveModelResponse extends BaseResponse {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends LiveModel {
        @SerializedName("protocol_list")
        public List<ProtocolBean> protocolList;

        /**
         * Initializers give the update fields false and empty-string defaults, which remain when
         * Gson builds the object through the no-argument constructor and the keys are absent.
         */
        @SerializedName("force")
        public boolean updateForce = false;

        @SerializedName("title")
        public String updateTitle = "";

        @SerializedName("content")
        public String updateContent = "";

        @SerializedName("link")
        public String updateLink = "";

        @SerializedName("user_live_category")
        public int userLiveCategory;

        @SerializedName("live_category")
        public List<LiveCategory> liveCategory;

        @SerializedName("user_live_name")
        public String userLiveName;

        @SerializedName("is_dump_video_frame")
        public boolean isDumpVideoFrame;

        @SerializedName("is_default_name")
        public boolean isDefaultName;

        /**
         * A boxed Boolean, so an explicit JSON null stores null and unboxing needs a check.
         */
        @SerializedName("simulator_can_connect_pk")
        public Boolean simulatorCanConnectPk = false;

        /**
         * Carried as an int, so the server's numeric value is kept as sent.
         */
        @SerializedName("is_blank_live_monitor")
        public int isBlankLive;

        /**
         * Initialized from simulatorCanConnectPk, which is already false by then because
         * initializers run in declaration order; a JSON value replaces it afterwards.
         */
        @SerializedName("video_player_publish")
        public Boolean videoPlayerVideoFilePublish = simulatorCanConnectPk;

        @SerializedName("residue_number")
        public int residueNumber;

        @SerializedName("residue_time")
        public int residueTime;

        @SerializedName("anchor_type")
        public int anchorType;

        @SerializedName("expire_timestamp")
        public long expireTimestamp;

        @SerializedName("config")
        public LogConfigBean config;

        @Nullable
        @SerializedName("ban_reason")
        public String banReason;

    }
}
