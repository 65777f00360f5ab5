package com.lorrenia.livelib.bean;

import com.lorrenia.live.model.response.BaseResponse;
import com.lorrenia.quasato.user.model.UserModel;

import he.c_2;

import java.util.List;

public class LiveLevelBean extends BaseResponse {

    @c_2("data")
    public LevelData data;

    public static class LevelData {
        @c_2("user")
        public UserModel user;

        /**
         * privileges is filled from the level_upgrade key, and upgrades from level_privileges.
         * Keep this mapping when renaming.
         */
        @c_2("level_upgrade")
        public List<LevelPrivileges> privileges;

        @c_2("today_level")
        public List<TodayLevel> todayLevels;

        @c_2("level_privileges")
        public List<LevelUpgrade> upgrades;
    }

    /**
     * Every field is a String, so numeric values like cur_exp need parsing.
     */
    public static class UserLevel {
        @c_2("id")
        public String id;
        @c_2("stage_name")
        public String stage_name;
        @c_2("profile_image")
        public String profile_image;
        @c_2("broadcaster_level")
        public String broadcaster_level;
        @c_2("name")
        public String name;
        @c_2("cur_exp")
        public String cur_exp;
        @c_2("tar_exp")
        public String tar_exp;
        @c_2("starter_task_status")
        public String starter_task_status;
    }

    public static class LevelPrivileges {

        @c_2("behaviours")
        public String content;
        @c_2("expearned")
        public String expearned;
        @c_2("limittoday")
        public String limittoday;

    }

    public static class TodayLevel {
        @c_2("totalexp")
        public String totalexp;
        @c_2("content")
        public String content;
        @c_2("curexp")
        public String curexp;

    }

    public static class LevelUpgrade {
        @c_2("title")
        public String title;
        @c_2("icon")
        public String icon;
        /**
         * These Level entries are the rows shown by LiveBroadcasterLevelUpgradePageAdapter.
         */
        @c_2("privileges")
        public List<Level> levels;
    }

    public static class Level {
        @c_2("name")
        public String name;
        @c_2("icon")
        public String icon;
        /**
         * Kept as a String and converted to an int where it is displayed.
         */
        @c_2("level")
        public String level;
    }
}
