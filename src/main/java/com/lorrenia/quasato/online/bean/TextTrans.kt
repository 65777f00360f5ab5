/*
 * Immutable pair of lang and content strings. Each one is null when the JSON leaves it out.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

data class TextTrans(
    @SerializedName("lang")
    val lang: String? = null,
    @SerializedName("content")
    val content: String? = null
)
