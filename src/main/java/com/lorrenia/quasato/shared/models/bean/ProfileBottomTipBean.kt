/*
 * Groups a tip's type, content, background and button, all nullable and null by default; Parcelize
 * generates its Parcelable code.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfileBottomTipBean(
    @JvmField
    @c_2("type")
    var type: String? = null,
    @JvmField
    @c_2("content")
    var content: ContentBean? = null,
    @JvmField
    @c_2("background")
    var background: BackgroundBean? = null,
    @JvmField
    @c_2("button")
    var button: ButtonBean? = null
) : Parcelable
