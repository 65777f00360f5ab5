/*
 * Holds a party room category's icon, name and deeplink, all nullable; @JvmField exposes them to
 * Java as plain fields without getters.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class PartyRoomCategoryBean(
    @JvmField
    @c_2("icon")
    var icon: String? = null,

    @JvmField
    @c_2("category_name")
    var categoryName: String? = null,

    @JvmField
    @c_2("deeplink")
    var deeplink: String? = null
) : Parcelable
