package com.lorrenia.livelib.bean

import he.c_2

/** One sub-task of a new anchor's level task: its title and the experience gained towards its goal. */
class NewChildTaskItem {
    @c_2("title")
    var title: String? = null

    @c_2("current_exp")
    var currentExp: Long = 0

    @c_2("max_exp")
    var maxExp: Long = 0
}
