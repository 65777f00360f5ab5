package com.lorrenia.quasato.general.base

import com.google.gson.annotations.SerializedName

/** A list answer of the API: its items, and whether the search found nothing for its keyword (no_res). */
open class ListResponse<T> {
    @SerializedName("items") var items: List<T>? = null
    @JvmField @SerializedName("no_res") var noRes: Boolean? = null
}
