/*
 * Holds a room tag shaped like the social tag, with an extra integer key. equals, hashCode and
 * toString cover all five fields, and the companion names three style numbers: 0, 1 and 2.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class RoomTagBean(
        /**
         * 图标地址
         */
        @c_2("icon")
        var icon: String? = null,
        /**
         * 文字
         */
        @c_2("text")
        var text: String? = null,
        /**
         * 背景色
         */
        @c_2("bg_color")
        var bgColor: String? = null,
        @c_2("key")
        var key: Int = 0,
        @c_2("type")
        var type: Int = 0) : Parcelable {

    /**
     * Fields are checked in declaration order and the first mismatch returns false; key and type
     * compare as plain ints.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoomTagBean) return false

        if (icon != other.icon) return false
        if (text != other.text) return false
        if (bgColor != other.bgColor) return false
        if (key != other.key) return false
        return type == other.type
    }

    /**
     * Uses the same 31-based fold as the social tag, with key mixed in before type; for example,
     * null strings, key 1 and type 2 give 31*1+2 = 33.
     */
    override fun hashCode(): Int {
        var result = icon?.hashCode() ?: 0
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (bgColor?.hashCode() ?: 0)
        result = 31 * result + key
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "RoomTagBean(icon=$icon, text=$text, bgColor=$bgColor, key=$key, type=$type)"
    }


    /**
     * These style numbers are plain vals rather than const, so callers read them through the
     * companion instance instead of having them inlined.
     */
    companion object {
        val DEFAULT_STYLE = 0
        val RECOMMEND_REASON_STYLE = 1
        val PROGRAMME_STYLE = 2
    }


}
