package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/**
 * A page of one family ranking (contributors, stars or gifters): on the first page the top three
 * and the ranking's about entry, then the rows; callback is the next page's link.
 */
class FamilyRankPageBean {
    @SerializedName("top")
    var top: List<AlmeLinUserBean>? = null

    @SerializedName("about")
    var about: AlmeLinAboutBean? = null

    @SerializedName("items")
    var items: List<AlmeLinUserBean>? = null

    @SerializedName("callback")
    var callback: String? = null
}
