package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

/** A page of a room's new users (the online list's "new" tab), with the invitation's welcome button and links. */
class NewUserListResponseBean {
    @SerializedName("today_join_family")
    var todayJoinFamily: String? = null

    @SerializedName("countdown")
    var countdown: Int = 0

    @SerializedName("remaining_times")
    var remainingTimes: Int = -1

    @SerializedName("welcome_button")
    var welcomeButton: String? = null

    @SerializedName("welcome_prompt")
    var welcomePrompt: String? = null

    @SerializedName("invite_popup_desc_url")
    var invitePopupDescUrl: String? = null

    @SerializedName("invite_history_url")
    var inviteHistoryUrl: String? = null

    @SerializedName("total_count")
    var totalCount: Int = 0

    @SerializedName("next_page")
    var nextPage: Int = 0

    @SerializedName("user_list")
    var userList: List<NewUserInfoListBean>? = null

    /** A new user: name, avatar, labels and the invitation's tasks for them. */
    class NewUserInfoListBean {
        @SerializedName("user_id")
        var userId: Long = 0L

        @SerializedName("stage_name")
        var stageName: String? = null

        @SerializedName("profile_image")
        var profileImage: String? = null

        @SerializedName("label_list")
        var labelList: List<NewUserLabelBean>? = null

        @SerializedName("task_list")
        var taskList: List<NewUserInfoTaskListBean>? = null

        /** A label shown by the user's name. */
        class NewUserLabelBean {
            @SerializedName("label_name")
            var labelName: String? = null
        }

        /** A task of the invitation ([status] 0: not open yet, its [prompt] says why; 1: invite; 3: reward to take). */
        class NewUserInfoTaskListBean {
            @SerializedName("task_id")
            var taskId: Int = 0

            @SerializedName("name")
            var name: String? = null

            @SerializedName("button")
            var button: String? = null

            @SerializedName("status")
            var status: Int = 0

            @SerializedName("prompt")
            var prompt: String? = null
        }
    }
}
