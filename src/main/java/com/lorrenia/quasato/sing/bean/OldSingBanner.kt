/*
 * Pairs a required banner list with a mutable index.
 */
package com.lorrenia.quasato.sing.bean

import com.lorrenia.quasato.general.bean.BannerBean

data class OldSingBanner(
    var index: Int,
    var banners: List<BannerBean>,
)
