package com.lorrenia.quasato.user.model

import he.c_2

/** The family a user belongs to, as shown beside the user's name: its card art, icon and slogan. */
class UserFamily(
    @c_2("family_id") @JvmField var family_id: Long? = null,
    @c_2("icon") @JvmField var icon: String? = null,
    @c_2("slogan") @JvmField var slogan: String? = null,
    @c_2("background") @JvmField var background: String? = null,
    @c_2("android_background") @JvmField var androidBackground: String? = null
)
