/*
 * Holds an honour's nullable type code and icon string, parcelable for passing between Android
 * components.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class HonourInfoModel(
    @JvmField
    @c_2("v_type")
    var type: Int?,
    @JvmField
    @c_2("icon")
    var icon: String?
) :
    Parcelable
