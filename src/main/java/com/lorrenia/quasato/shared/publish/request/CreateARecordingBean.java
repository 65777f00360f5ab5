/*
 * Gson model for the reply to creating a recording. The top-level object holds the user, the song,
 * an upload URL and two wrappers. Each wrapper pairs a container_type string with its payload: the
 * recording detail or the token reward. Gson matches every field by its @SerializedName key, and
 * any key missing from the JSON leaves the field null, 0 or false.
 */
package com.lorrenia.quasato.shared.publish.request;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.lorrenia.quasato.user.model.UserModel;

/**
 * Keeps the class and its members through code shrinking, because Gson finds them only by
 * reflection.
 */
@Keep
public class CreateARecordingBean {
    @SerializedName("user")
    public UserModel user;

    @SerializedName("song")
    public SongInfo song;

    @SerializedName("self_upload_url")
    public String selfUploadUrl;

    @SerializedName("record")
    public RecordWrapper recordWrapBean;

    @SerializedName("reward")
    public RewardWrapper rewardWrapBean;

    /**
     * Reached only through RewardWrapper.reward.
     */
    public static class TokenReward {
        @SerializedName("token_reward")
        public int tokenReward;
    }

    public static class SongInfo {
        @SerializedName("id")
        public String songId;

        @SerializedName("title")
        public String title;

        @SerializedName("artist")
        public String artist;

        @SerializedName("cover_image")
        public String coverImage;

        @SerializedName("total_time")
        public int totalTime;

        @SerializedName("lyric_url")
        public String lyricUrl;

        @SerializedName("instrumental")
        public String instrumental;

        /**
         * Read together with isVip below; this class does not combine the two.
         */
        @SerializedName("token_price")
        public int tokenPrice;

        @SerializedName("is_vip")
        public boolean isVip;
    }

    public static class RecordingDetail {
        @SerializedName("id")
        public String recordingId;

        @SerializedName("media_url")
        public String mediaUrl;

        @SerializedName("web_url")
        public String webUrl;

        @SerializedName("cover_image")
        public String coverImage;

        @SerializedName("recording_desc")
        public String recordingDesc;

        @SerializedName("is_public")
        public boolean isPublic;

        @SerializedName("media_type")
        public String mediaType;

        /**
         * The only field marked nullable, so callers must null-check it before use.
         */
        @SerializedName("sm_id")
        @Nullable
        public String smId;

        @SerializedName("shares")
        public int shares;

        @SerializedName("likes")
        public int likes;

        @SerializedName("views")
        public int views;

        @SerializedName("publish_time")
        public String publishTime;

        @SerializedName("has_liked")
        public boolean hasLiked;
    }

    /**
     * The container_type string is stored as received and is not interpreted here.
     */
    public static class RecordWrapper {
        @SerializedName("container_type")
        public String containerType;

        @SerializedName("recording")
        public RecordingDetail recording;
    }

    public static class RewardWrapper {
        @SerializedName("container_type")
        public String containerType;

        @SerializedName("reward")
        public TokenReward reward;
    }
}
