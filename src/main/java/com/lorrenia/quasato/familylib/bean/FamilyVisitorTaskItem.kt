package com.lorrenia.quasato.familylib.bean

import he.c_2

/**
 * A visitor's family task: its name ([value]), progress ([num] of [total]), rewards (icons under the list's base
 * address, and amounts) and the button's text ([statusDes]). Written from its row (VisitorTaskDelegate); the JSON
 * keys are the snake case of the names read.
 */
class FamilyVisitorTaskItem(
    @c_2("value") var value: String? = null,
    @c_2("num") var num: Int = 0,
    @c_2("total") var total: Int = 0,
    @c_2("reward") var reward: List<Reward> = emptyList(),
    @c_2("status_des") var statusDes: String? = null,
) {
    /** One reward: its icon's path and how many. */
    class Reward(
        @c_2("icon") var icon: String? = null,
        @c_2("num") var num: String = "",
    )
}
