package com.lorrenia.quasato.share.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * The chorus-gift privilege of a Pro invite: how many invites are left, the period they count for
 * (skuValue: "week", "month" or "year") and their number, and the gift values.
 */
data class PrivilegeInvite(
    @c_2("count")
    val count: Int? = null,
    @c_2("count_value")
    val countValue: Int? = null,
    @c_2("sku_value")
    val skuValue: String? = null,
    @c_2("gift_value")
    val giftValue: Int? = null,
    @c_2("one_gift_value")
    val oneGiftValue: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(count)
        parcel.writeValue(countValue)
        parcel.writeString(skuValue)
        parcel.writeValue(giftValue)
        parcel.writeValue(oneGiftValue)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PrivilegeInvite> {
        override fun createFromParcel(parcel: Parcel): PrivilegeInvite = PrivilegeInvite(
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Int::class.java.classLoader) as Int?
        )

        override fun newArray(size: Int): Array<PrivilegeInvite?> = arrayOfNulls(size)
    }
}
