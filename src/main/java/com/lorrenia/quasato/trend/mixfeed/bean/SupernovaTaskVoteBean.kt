/*
 * Holds the task and vote content: title, content and tips strings plus a mutable list of
 * SupernovaTaskDetailBean rows. The companion holds the source strings "task" and "vote".
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import he.c_2

/**
 * 超新星 任务&投票
 */
class SupernovaTaskVoteBean(
    @c_2("title")
    val title: String? = "",
    @c_2("content")
    val content: String? = "",
    @c_2("tips")
    val tips: String? = "",
    @c_2("task_detail")
    val taskDetailList: MutableList<SupernovaTaskDetailBean>? = null
) {
    companion object {
        const val SOURCE_TASK = "task"
        const val SOURCE_VOTE = "vote"
    }
}
