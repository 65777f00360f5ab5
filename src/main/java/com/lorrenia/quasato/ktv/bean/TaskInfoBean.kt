package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A room's party task as its dialog shows it: the level's progress and the task's top contributors. */
class TaskInfoBean {
    @SerializedName("task")
    var task: Task? = null

    @SerializedName("task_rank")
    var taskRankBean: TaskRank? = null

    class Task {
        @SerializedName("level") var level: Int = 0
        @SerializedName("total") var total: Int = 0
        @SerializedName("progress") var progress: Int = 0
        @SerializedName("level_img") var levelImg: String? = null
    }

    /** The top contributors' avatars and the link to the task's ranking. */
    class TaskRank {
        @SerializedName("rank_avatar_list") var rankAvatarList: List<String>? = null
        @SerializedName("deeplink") var deeplink: String? = null
    }
}
