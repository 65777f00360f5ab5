package com.lorrenia.livelib.bean

import he.c_2

/**
 * One level of the new anchor's tasks: its icon differs once the level is completed.
 */
class NewTaskLevelGroup {

    @c_2("is_completed")
    var isCompleted: Boolean = false

    @c_2("completed_level_icon")
    var completedLevelIcon: String? = null

    @c_2("uncompleted_level_icon")
    var unCompletedLevelIcon: String? = null
}
