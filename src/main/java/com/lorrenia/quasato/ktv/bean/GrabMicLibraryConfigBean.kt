/*
 * Configures the grab-mic page: title text, an entry hint, a rule description, the list of song
 * libraries, the chosen country's code and flag URL, and whether users may pick the country
 * themselves.
 */
package com.lorrenia.quasato.ktv.bean

import androidx.annotation.Keep
import he.c_2

@Keep
class GrabMicLibraryConfigBean {
    // 跳转H5内定提示文本
    @c_2("opt_entry_desc")
    var moreText: String? = null

    // 抢麦页顶部文字
    @c_2("title")
    var title: String? = null

    // 抢麦内定歌曲库列表（包含配置的国家地区）
    @c_2("song_library_option")
    var libraryList: List<GrabMicLibraryBean>? = null

    // 匹配进度规则日志
    @c_2("guide_desc")
    var guideDesc: String? = null

    // 透传到匹配的当前所选择国家的国旗图标url
    @c_2("country_icon")
    var countryIcon: String? = null

    // 透传到匹配的当前所选择国家的国家码
    @c_2("country")
    var country: String? = null

    // 是否支持让用户手动匹配所选择国家的歌曲库
    @c_2("is_support_country_opt")
    var isSupportCountrySelect: Boolean = false
}
