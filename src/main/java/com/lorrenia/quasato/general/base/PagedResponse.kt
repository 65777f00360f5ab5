package com.lorrenia.quasato.general.base

import com.google.gson.annotations.SerializedName

/** One page of a list: its items and the URL of the next page (callback), null at the end; a list paged by number gives the page's number. */
open class PagedResponse<T> {
    @SerializedName("items") var items: List<T>? = null
    @SerializedName("callback") var callback: String? = null
    @SerializedName("page") var page: Int = 0
}
