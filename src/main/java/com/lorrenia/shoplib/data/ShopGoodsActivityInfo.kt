/*
 * Parcelable holder for an activity's name, deeplink and VIP icon, with its parcel code generated
 * by the Parcelize plugin.
 */
package com.lorrenia.shoplib.data

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShopGoodsActivityInfo constructor(
        @c_2("name") var name: String? = null,
        @c_2("deeplink") var deeplink: String? = null,
        @c_2("vip_icon") var vipIcon: String? = null,
) : Parcelable {
}
