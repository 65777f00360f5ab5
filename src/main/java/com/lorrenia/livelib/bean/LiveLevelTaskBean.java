/*
 * Gson response whose data pairs the user with a list of level tasks. Each task keeps its progress
 * values cur, total and complete as strings, so callers must parse them before comparing.
 */
package com.lorrenia.livelib.bean;

import com.lorrenia.live.model.response.BaseResponse;
import com.lorrenia.quasato.user.model.UserModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveLevelTaskBean extends BaseResponse {

    @SerializedName("data")
    public LevelData data;

    public static class LevelData {
        @SerializedName("user")
        public UserModel user;

        /**
         * An absent task_list leaves this null rather than empty, so check it before iterating.
         */
        @SerializedName("task_list")
        public List<LevelTask> levelTasks;
    }

    /**
     * Mirrors LiveLevelBean.UserLevel field for field as a distinct type; LevelData.user is a
     * UserModel instead.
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

    public static class LevelTask {
        @SerializedName("content")
        public String content;
        @SerializedName("cur")
        public String cur;
        @SerializedName("icon")
        public String icon;
        @SerializedName("title")
        public String title;
        @SerializedName("total")
        public String total;
        @SerializedName("complete")
        public String complete;

    }
}
