/*
 * Holds one user's id, profile image, stage name and server-reported follow flag, plus a separate
 * mutable follow flag.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import he.c_2

data class UserModel(
    @c_2("id")
    val userId: String,
    @c_2("profile_image")
    val profileImage: String,
    @c_2("stage_name")
    val stageName: String,
    @c_2("is_followed")
    val isFollowedForMe: Boolean = false,
    // local value to know client following status
    var isFollow: Boolean = false
)
