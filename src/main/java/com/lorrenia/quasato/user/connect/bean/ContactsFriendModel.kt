package com.lorrenia.quasato.user.connect.bean

import annotations.ConfigKey

/**
 * The contacts upload's answer: the uploaded numbers that are the app's users.
 * phoneList stays null when the phone_list key is absent, so callers must handle null.
 */
data class ContactsFriendModel(
    @ConfigKey("phone_list")
    val phoneList: List<String>? = null
) : model.ContestResponse()
