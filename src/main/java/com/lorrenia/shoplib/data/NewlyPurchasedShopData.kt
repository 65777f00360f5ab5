/*
 * Records a product purchase as a single Long timestamp and writes it to a Parcel as one long
 * value.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * 刚刚购买的商品信息
 *
 */
data class NewlyPurchasedShopData(
    @c_2("timestamp")
    val timestamp: Long
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(timestamp)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewlyPurchasedShopData> {
            // The whole payload is one long, so readLong must stay the only read here. Data-class
            // equality compares only this timestamp.
            override fun createFromParcel(source: Parcel): NewlyPurchasedShopData {
                return NewlyPurchasedShopData(source.readLong())
            }

            override fun newArray(size: Int): Array<NewlyPurchasedShopData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
