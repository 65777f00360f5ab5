/*
 * Gson model describing a room gather entry, whose content property joins the server's list of
 * lines into one text block.
 */
package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

class RoomGatherDesc {
    @JvmField
    @SerializedName("user_count_limit")
    var userCountLimit: Int = 20
    @JvmField
    @SerializedName("entrance")
    var entrance: String? = null
    @JvmField
    @SerializedName("title")
    var title: String? = null
    @JvmField
    @SerializedName("content")
    var contentList: List<String>? = null

    /**
     * The text is rebuilt on every read by joining the lines with "\n" and adding none after the
     * last, so ["a", "b"] gives "a\nb". A null or empty list gives an empty string.
     */
    val content: CharSequence
        get() {
            val builder = StringBuilder()
            val size = contentList?.size ?: 0
            contentList?.forEachIndexed { index, text ->
                builder.append(text)
                if (index != size - 1) {
                    builder.append("\n")
                }
            }
            return builder.toString()
        }
}
