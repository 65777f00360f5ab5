/*
 * Describes the anchor task entry of a live room: header texts, a deeplink, a list of task
 * progress items and empty-state texts, all keyed fields except each item's animation state.
 */
package com.lorrenia.livelib.bean

import he.c_2

/**
 * 直播间主播任务相关入口
 */
class LiveTaskInfo {

    @JvmField
    @c_2("title")
    var title: String? = null

    @JvmField
    @c_2("desc")
    var desc: String? = null

    @JvmField
    @c_2("task_list")
    var taskList: List<TaskProgress>? = null

    @JvmField
    @c_2("deeplink")
    var deeplink: String? = null

    @JvmField
    @c_2("bottom_desc")
    var bottomDesc: String? = null

    @JvmField
    @c_2("extra")
    var extra: Extra? = null

    /**
     * Null or empty title means unavailable; desc and taskList are not checked, so an entry with
     * only a title passes.
     */
    fun isAvailable(): Boolean {
        return !title.isNullOrEmpty()
    }

    class Extra {

        @JvmField
        @c_2("empty_title")
        var emptyTitle: String? = null

        @JvmField
        @c_2("empty_desc")
        var emptyDesc: String? = null
    }

    class TaskProgress {
        @JvmField
        @c_2("title")
        var title: String? = null

        @JvmField
        @c_2("before_progress")
        var beforeProgress: Int = 0

        @JvmField
        @c_2("after_progress")
        var afterProgress: Int = 0

        @JvmField
        @c_2("max_progress")
        var maxProgress: Int = 0

        /**
         * Has no c_2 key, so it holds client-side state; starts at INIT (0) and is read here only
         * by needShowAnim.
         */
        @JvmField
        var animStatus = ANIM_STATUS_INIT // 动画的状态

        /**
         * True only for SHOW (1); both INIT (0) and END (2) return false.
         */
        fun needShowAnim(): Boolean {
            return animStatus == ANIM_STATUS_SHOW
        }

        companion object {
            // 动画的状态。加载初始化无动画；动画显示中；动画结束
            const val ANIM_STATUS_INIT = 0
            const val ANIM_STATUS_SHOW = 1
            const val ANIM_STATUS_END = 2
        }
    }
}
