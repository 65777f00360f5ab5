/*
 * Holds a room's social tag: optional icon, text and background color strings, plus an integer
 * type that defaults to 0. Parcelize generates the parcel code, while equals, hashCode and
 * toString are written out by hand over all four fields.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class RoomSocialTagBean(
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
        @c_2("type")
        var type: Int = 0) : Parcelable {

    /**
     * Two tags are equal only when all four fields match, and a null matches only a null, so two
     * default-constructed tags are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoomSocialTagBean) return false

        if (icon != other.icon) return false
        if (text != other.text) return false
        if (bgColor != other.bgColor) return false
        return type == other.type
    }

    /**
     * Folds the fields with multiplier 31, counting null strings as 0, so equal tags hash alike;
     * for example, all-null strings with type 3 give 3.
     */
    override fun hashCode(): Int {
        var result = icon?.hashCode() ?: 0
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (bgColor?.hashCode() ?: 0)
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "RoomSocialTagBean(icon=$icon, text=$text, bgColor=$bgColor, type=$type)"
    }

}
