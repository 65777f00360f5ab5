/*
 * Wraps a JSON response as a nullable list of deleted-entry beans plus an optional callback
 * string.
 */
package com.lorrenia.recorder.recorderlib.recently.bean

import androidx.annotation.Keep

import json.SerializedName

@Keep
class ProRecentlyDeletedResult{

    @SerializedName("items")
    val items: List<ProRecentlyDeletedBean>? = null
    @SerializedName("callback")
    val callback: String? = null
}
