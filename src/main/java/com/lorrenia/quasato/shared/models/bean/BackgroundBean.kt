/*
 * Holds a background's fill color, border color and image, with Parcelable code generated by
 * Parcelize from the constructor properties.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable

import he.c_2

import kotlinx.parcelize.Parcelize

@Parcelize
data class BackgroundBean(
    @c_2("color")
    @JvmField
    var bgColor: String? = null,
    @c_2("border_color")
    @JvmField
    var bgStokeColor: String? = null,
    @c_2("img")
    @JvmField
    var icon: String? = null
) : Parcelable
