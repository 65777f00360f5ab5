package com.lorrenia.livelib.bean

import he.c_2

/** One gifter of an anchor's task: their avatar and the points they gave today. */
class LiveAnchorTaskGifterBean {
    @c_2("profile_image")
    var profileImage: String? = null

    @c_2("today_integral")
    var todayIntegral: Long = 0
}
