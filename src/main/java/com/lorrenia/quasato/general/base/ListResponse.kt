package com.lorrenia.quasato.general.base

import com.google.gson.annotations.SerializedName

/** A list answer of the API: its items. */
open class ListResponse<T> {
    @SerializedName("items") var items: List<T>? = null
}
