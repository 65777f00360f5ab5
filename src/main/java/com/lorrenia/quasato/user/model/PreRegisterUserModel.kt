package com.lorrenia.quasato.user.model

import he.c_2

/** The user a new-user sign-up gives back before the profile is filled in (NuxRegisterUserModel.userModel); Gson fills it. */
class PreRegisterUserModel {
    @c_2("avatar")
    private var avatar: String? = null

    @c_2("gender")
    private var gender: Int? = null

    @c_2("stage_name")
    private var stageName: String? = null

    fun getAvatar(): String? = avatar

    fun getGender(): Int? = gender

    fun getStageName(): String? = stageName
}
