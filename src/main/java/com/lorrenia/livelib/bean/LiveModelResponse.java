package com.lorrenia.livelib.bean;

import androidx.annotation.Nullable;

import com.lorrenia.live.model.response.BaseResponse;
import com.lorrenia.quasato.general.bean.LiveModel;
import com.lorrenia.quasato.live.model.LiveCategory;
import com.lorrenia.quasato.online.bean.LogConfigBean;

import he.c_2;

import java.util.List;

public class LiveModelResponse extends BaseResponse {

    /**
     * Private with a getter and setter, unlike the public data fields in the other responses.
     */
    @c_2("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Extends LiveModel, so the LiveModel fields are part of the same payload.
     */
    public static class DataBean extends LiveModel {
        @c_2("protocol_list")
        public List<ProtocolBean> protocolList;

        @c_2("force")
        public boolean updateForce = false;

        /**
         * The update texts default to "" rather than null.
         */
        @c_2("title")
        public String updateTitle = "";

        @c_2("content")
        public String updateContent = "";

        @c_2("link")
        public String updateLink = "";

        @c_2("user_live_category")
        public int userLiveCategory;

        @c_2("live_category")
        public List<LiveCategory> liveCategory;

        @c_2("user_live_name")
        public String userLiveName;

        @c_2("is_dump_video_frame")
        public boolean isDumpVideoFrame;

        @c_2("is_default_name")
        public boolean isDefaultName;

        /**
         * A boxed Boolean, so it can hold null when the response sets it that way, unlike the
         * primitive flags.
         */
        @c_2("simulator_can_connect_pk")
        public Boolean simulatorCanConnectPk = false;

        @c_2("is_blank_live_monitor")
        public int isBlankLive;

        /**
         * Initializers run in declaration order, so this starts as a copy of
         * simulatorCanConnectPk, which is false.
         */
        @c_2("video_player_publish")
        public Boolean videoPlayerVideoFilePublish = simulatorCanConnectPk;

        @c_2("residue_number")
        public int residueNumber;

        @c_2("residue_time")
        public int residueTime;

        @c_2("anchor_type")
        public int anchorType;

        @c_2("expire_timestamp")
        public long expireTimestamp;

        @c_2("config")
        public LogConfigBean config;

        /**
         * May be null. Check it before use.
         */
        @Nullable
        @c_2("ban_reason")
        public String banReason;

    }
}
