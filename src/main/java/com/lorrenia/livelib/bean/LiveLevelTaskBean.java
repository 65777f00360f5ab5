package com.lorrenia.livelib.bean;

import com.lorrenia.live.model.response.BaseResponse;
import com.lorrenia.quasato.user.model.UserModel;

import he.c_2;

import java.util.List;

public class LiveLevelTaskBean extends BaseResponse {

    @c_2("data")
    public LevelData data;

    public static class LevelData {
        @c_2("user")
        public UserModel user;

        @c_2("task_list")
        public List<LevelTask> levelTasks;
    }

    /**
     * A separate copy of LiveLevelBean.UserLevel, so edits to one do not reach the other.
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

    /**
     * cur, total and complete are Strings, so callers must parse them before any math.
     */
    public static class LevelTask {
        @c_2("content")
        public String content;
        @c_2("cur")
        public String cur;
        @c_2("icon")
        public String icon;
        @c_2("title")
        public String title;
        @c_2("total")
        public String total;
        @c_2("complete")
        public String complete;

    }
}
