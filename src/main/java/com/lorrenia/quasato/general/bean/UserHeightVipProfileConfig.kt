package com.lorrenia.quasato.general.bean

import he.c_2

/** A top VIP's profile look: whether it is on, and the background picture and video shown behind the profile. */
class UserHeightVipProfileConfig {
    @c_2("show")
    @JvmField
    var show: Boolean = false

    @c_2("bg_default_img")
    @JvmField
    var bgDefaultImg: String? = null

    @c_2("bg_mp4")
    @JvmField
    var bgMp4: String? = null

    fun showHeightVip(): Boolean = show
}
