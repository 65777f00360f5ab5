/*
 * Base for paged lists: subclasses pick the items key, and callback is shared by all.
 */
package com.lorrenia.imsdk.api.model

import com.google.gson.annotations.SerializedName

abstract class PaginationModel<T> {
    @SerializedName("callback")
    @JvmField
    var callback: String? = null // 分页回调

    abstract val items: List<T>?
}
