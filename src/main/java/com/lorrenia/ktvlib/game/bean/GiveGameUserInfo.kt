/*
 * Data class holding one user id, which defaults to 0 when no value is given.
 */
package com.lorrenia.ktvlib.game.bean

import aa.c_2

data class GiveGameUserInfo(
    @c_2("user_id")
    val userId: Long = 0
)
