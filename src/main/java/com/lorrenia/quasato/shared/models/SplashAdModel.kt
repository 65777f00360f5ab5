/*
 * Wraps the JSON list of splash ads found under the items key.
 */
package com.lorrenia.quasato.shared.models

import androidx.annotation.Keep
import json.SerializedName

@Keep
class SplashAdModel {

    @SerializedName("items")
    var adList: List<SplashAdBean>? = null

    override fun toString(): String {
        return "SplashAdModel(adList=$adList)"
    }
}
