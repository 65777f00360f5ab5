/*
 * Holds an icon, a title and a deeplink for the purchase-record entry and copies them through a
 * Parcel as three nullable strings. They are written and read in the same order: icon, title,
 * deeplink.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * 购买记录入口
 */
data class ShopPurchaseRecordEnter constructor(
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("deeplink")
        var deeplink: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeString accepts null, so unset fields come back as null without any flag.
        writeString(icon)
        writeString(title)
        writeString(deeplink)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShopPurchaseRecordEnter> = EnterCreator()

    }

    class EnterCreator : Parcelable.Creator<ShopPurchaseRecordEnter> {
        /**
         * Reads by position, so swapping any two reads would swap those field values.
         */
        override fun createFromParcel(parcel: Parcel): ShopPurchaseRecordEnter = ShopPurchaseRecordEnter(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        )

        override fun newArray(size: Int): Array<ShopPurchaseRecordEnter?> = arrayOfNulls(size)
    }
}
