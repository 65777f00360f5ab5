package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/**
 * A community found by search. isShow, withSuggest, source and index are set on the client: the
 * first exposure is reported once, and clicks carry where the result came from.
 */
class SearchCommunityBean {
    @SerializedName("c_id")
    var cId: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("member_count")
    var memberCount: Long? = null

    @SerializedName("post_count")
    var postCount: Int? = null

    @Transient
    var isShow: Boolean = false

    @Transient
    var withSuggest: Boolean = false

    @Transient
    var source: String? = null

    @Transient
    var index: Int = 0
}
