/*
 * Holds the user list bound to the config key "users"; it defaults to null.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import annotations.ConfigKey

class NotFollowRes(
    @ConfigKey("users")
    @JvmField
    val users: List<UserModel>? = null
)
