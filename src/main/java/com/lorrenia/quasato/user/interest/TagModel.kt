package com.lorrenia.quasato.user.interest

import json.ConfigKey

/** A user tag as the profile's tag list shows it: its text and icon; isCheck is the editor's local pick. */
class TagModel {
    @JvmField
    @ConfigKey("content")
    var content: String? = null

    @JvmField
    @ConfigKey("icon")
    var icon: String? = null

    @Transient
    var isCheck: Boolean = false
}
