/*
 * Groups a user model with two nullable lists of MedalDataEntity, one under medal_list and one
 * under user_medal_list.
 */
package com.lorrenia.quasato.general.bean

import com.lorrenia.quasato.user.model.UserModel
import he.c_2

class ProfileMedalBean {

    @c_2("user_info")
    var user: UserModel? = null

    @c_2("medal_list")
    var medalList: List<MedalDataEntity>? = null

    @c_2("user_medal_list")
    var userMedalList: List<MedalDataEntity>? = null

}
