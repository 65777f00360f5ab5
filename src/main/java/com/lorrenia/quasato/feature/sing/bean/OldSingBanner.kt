/*
 * Pairs a banner list with an index; hashCode hashes both fields, which matches the equals
 * generated for the data class.
 */
package com.lorrenia.quasato.feature.sing.bean

import com.lorrenia.quasato.general.bean.BannerBean
import java.util.Objects

data class OldSingBanner(var index: Int,
                         var banners: List<BannerBean>) {
    override fun hashCode(): Int {
        return Objects.hash(index, banners)
    }
}
