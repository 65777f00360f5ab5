/*
 * Gson-mapped pair of optional title and content strings, annotated with @Keep.
 */
package com.lorrenia.ktvlib.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Right(
        @SerializedName("content")
        val content: String? = null,
        @SerializedName("title")
        val title: String? = null
)
