package com.lorrenia.quasato.task.bean

import com.google.gson.annotations.SerializedName

/**
 * The task page's body (ApiService.getTaskInfo, money/platform-task/task-info): dmError 200 is an
 * answer; its data holds the tasks, the daily and weekly points and the icons' base URL.
 */
class DataBean {
    @SerializedName("dm_error") var dmError: Int = 0
    @SerializedName("error_msg") var errorMsg: String? = null
    @SerializedName("data") var data: Data? = null

    class Data {
        @SerializedName("base_url") var baseUrl: String? = null
        @SerializedName("tips") var tips: String? = null
        @SerializedName("task") var taskBean: List<TaskBean>? = null
        @SerializedName("daily_points") var dailyPoints: Points? = null
        @SerializedName("weekly_points") var weeklyPoints: Points? = null
    }

    /** A points track: the points gained and its milestones. */
    class Points {
        @SerializedName("value") var value: Int = 0
        @SerializedName("list") var pointsList: List<PointsBean>? = null
    }
}
