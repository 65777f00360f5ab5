package com.lorrenia.ktvlib.bean

import he.c_2

/** What a room's family recruit costs: the free recruits left, else the silver it takes, and the dialog's text. */
class FamilyRecruitLimitRes {
    @c_2("desc_text")
    var descText: String? = null

    @c_2("is_show_silver")
    var isShowSilver: Boolean = false

    @c_2("free_count")
    var freeCount: Int = 0

    @c_2("silver")
    var silver: Long = 0
}
