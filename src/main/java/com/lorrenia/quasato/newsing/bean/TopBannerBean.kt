/*
 * Holds a top-banner entry: a key plus an optional list of function-banner items and an optional
 * single banner, each defaulting to null.
 */
package com.lorrenia.quasato.newsing.bean

import com.lorrenia.quasato.feature.sing.bean.SingHeaderTopItemBean
import com.lorrenia.quasato.general.bean.BannerBean
import he.c_2

data class TopBannerBean(
    @c_2("key") val key: String? = null,
    @c_2("ai_banners") val functionBanners: List<SingHeaderTopItemBean>? = null,
    @c_2("banner") val banner: BannerBean? = null,
) {
    companion object {
        const val KEY_NORMAL_BANNER = ""
        const val KEY_FUNCTION_BANNER = "sing_rcmd_ai_banner"
    }
}
