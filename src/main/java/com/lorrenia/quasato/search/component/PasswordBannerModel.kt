/*
 * Wraps a mutable banner list together with a string id taken from the model's hash code.
 */
package com.lorrenia.quasato.search.component

import com.lorrenia.quasato.general.bean.SearchPasswordInfo

class PasswordBannerModel(banners: MutableList<SearchPasswordInfo>) {

    var uniqueId = hashCode().toString()

    var banners = banners
}
