/*
 * Holds a banner list and its auto-roll interval, which is kept as a string.
 */
package com.lorrenia.quasato.general.bean

import he.c_2

class CommunityBannerBean {
    @c_2("auto_roll_interval_time")
    var autoRollIntervalTime: String? = null

    @c_2("banner_list")
    var bannerList: List<BannerBean>? = null
}
