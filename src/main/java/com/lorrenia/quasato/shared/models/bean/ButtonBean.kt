/*
 * Describes a button's text, text color, background color and link target. Parcelize generates its
 * parcel code, and @JvmField exposes each property to Java as a public field.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable

import he.c_2

import kotlinx.parcelize.Parcelize

@Parcelize
data class ButtonBean(
        @c_2("text")
        @JvmField
        var btnText: String? = null,
        @c_2("color")
        @JvmField
        var btnTextColor: String? = null,
        @c_2("background_color")
        @JvmField
        var btnBgColor: String? = null,
        @c_2("url")
        @JvmField
        var deeplink: String? = null
) : Parcelable
