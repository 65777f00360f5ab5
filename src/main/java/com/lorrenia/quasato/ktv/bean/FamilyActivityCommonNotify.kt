/*
 * Holds an activity id, an activity type and ranked users. An activityType of 0 means the star
 * rule and 1 means the custom rule; any other value makes both checks false.
 */
package com.lorrenia.quasato.ktv.bean

import com.lorrenia.quasato.user.model.UserModel
import he.c_2

class FamilyActivityCommonNotify {

    @c_2("activity_id")
    var activityId: Int = 0

    @c_2("activity_type")
    var activityType: Int = 0

    @c_2("rank_list")
    var rankList: List<UserModel>? = null

    val isStarRule get() = activityType == 0

    val isCustomRule get() = activityType == 1
}
