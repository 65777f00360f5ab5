/*
 * Describes one tab of the home party screen: its label, type, text and indicator colours, a
 * background colour list, a background state flag, a web address and an icon, all nullable and
 * Parcelable through Parcelize. The companion constants list the type strings a tab can carry, and
 * isDarkBackground reads the state flag.
 */
package com.lorrenia.quasato.online.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewHomePartyTabConfig(@c_2("name") val name: String? = null,
                                 @c_2("type") val type: String? = null,
                                 @c_2("color") val color: String? = null,
                                 @c_2("hit_color") val hitColor: String? = null,
                                 @c_2("indicator_color") val indicatorColor: String? = null,
                                 @c_2("base_color") val backgroundColor: List<String>? = null,
                                 @c_2("base_color_state") val backgroundColorState: Int? = null,
                                 @c_2("web_url") val webUrl: String? = null,
                                 @c_2("icon_link") val icon: String? = null) : Parcelable {

    /**
     * Only a state of exactly 1 counts as dark, so null, 0 or any other value give false.
     */
    fun isDarkBackground(): Boolean = backgroundColorState == 1

    companion object {
        const val TYPE_RECOMMEND = "recommend_tab"
        const val TYPE_RECOMMEND_MIX = "recommend_mix_tab"
        const val TYPE_KTV = "ktv"
        const val TYPE_FOLLOW_KTV = "follow_ktv"// 只显示关注KTV
        const val TYPE_LIVE = "live"
        const val TYPE_H5 = "h5"
    }
}
