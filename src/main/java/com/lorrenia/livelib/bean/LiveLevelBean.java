/*
 * Gson response for level data: the user plus three lists, and Level is the item type that
 * LiveBroadcasterLevelUpgradePageAdapter binds. Counts and levels arrive as strings, so callers
 * parse them, as the adapter does for Level.level.
 */
package com.lorrenia.livelib.bean;

import com.lorrenia.live.model.response.BaseResponse;
import com.lorrenia.quasato.user.model.UserModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveLevelBean extends BaseResponse {

    @SerializedName("data")
    public LevelData data;

    public static class LevelData {
        @SerializedName("user")
        public UserModel user;

        /**
         * The level_upgrade key fills a LevelPrivileges list, and level_privileges below fills a
         * LevelUpgrade list; the JSON keys, not the field names, decide which.
         */
        @SerializedName("level_upgrade")
        public List<LevelPrivileges> privileges;

        @SerializedName("today_level")
        public List<TodayLevel> todayLevels;

        @SerializedName("level_privileges")
        public List<LevelUpgrade> upgrades;
    }

    /**
     * Same shape as LiveLevelTaskBean.UserLevel but a separate type; LevelData.user is a
     * UserModel, not this.
     */
    public static class UserLevel {
        @SerializedName("id")
        public String id;
        @SerializedName("stage_name")
        public String stage_name;
        @SerializedName("profile_image")
        public String profile_image;
        @SerializedName("broadcaster_level")
        public String broadcaster_level;
        @SerializedName("name")
        public String name;
        @SerializedName("cur_exp")
        public String cur_exp;
        @SerializedName("tar_exp")
        public String tar_exp;
        @SerializedName("starter_task_status")
        public String starter_task_status;
    }

    public static class LevelPrivileges {

        /**
         * The behaviours key is read into content.
         */
        @SerializedName("behaviours")
        public String content;
        @SerializedName("expearned")
        public String expearned;
        @SerializedName("limittoday")
        public String limittoday;

    }

    public static class TodayLevel {
        @SerializedName("totalexp")
        public String totalexp;
        @SerializedName("content")
        public String content;
        @SerializedName("curexp")
        public String curexp;

    }

    public static class LevelUpgrade {
        @SerializedName("title")
        public String title;
        @SerializedName("icon")
        public String icon;
        /**
         * Each upgrade group holds its own Level list under privileges.
         */
        @SerializedName("privileges")
        public List<Level> levels;
    }

    public static class Level {
        @SerializedName("name")
        public String name;
        @SerializedName("icon")
        public String icon;
        @SerializedName("level")
        public String level;
    }
}
