/*
 * Describes one styled piece of a guide message, as used for its title, text or tail. contentType
 * should match a CONTENT_TYPE_ constant, alongside an optional background, color strings and
 * TextTrans entries.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName
import texttrans.TextTransUtil

data class GuideMsgContent(
    @SerializedName("translate")
    val translate: List<TextTrans>? = null,

    /**
     * 1 文字内容
     * 2 颜色
     * 3 混合
     */
    @SerializedName("content_type")
    val contentType: Int,

    /**
     * 背景
     */
    @SerializedName("background")
    val background: String? = null,

    /**
     * 颜色
     */
    @SerializedName("colors")
    val colors: List<String>? = null
) {

    companion object {
        /**
         * 文字内容
         */
        const val CONTENT_TYPE_TEXT = 1

        /**
         * 颜色
         */
        const val CONTENT_TYPE_COLOR = 2

        /**
         * 混合
         */
        const val CONTENT_TYPE_MIX = 3
    }

    /**
     * Same lookup as GuideMsgAction.translateText: null if the list, the matched entry or its
     * content is null.
     */
    val translateText: String?
        get() = translate?.let { TextTransUtil.findCurrent(it) }?.content
}
