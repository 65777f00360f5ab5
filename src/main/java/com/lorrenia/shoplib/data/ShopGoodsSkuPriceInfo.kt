/*
 * Holds one SKU price entry as three ints taken from JSON by their serialized names, and copies it
 * through a Parcel. The Parcel carries no field names, so writeToParcel and SkuPriceInfoCreator
 * must use the same order: price, type, costType.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * sku价格pair
 */
data class ShopGoodsSkuPriceInfo(
        @SerializedName("price")
        var price: Int = 0,
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("cost_type")
        var costType: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The with block ends on a Unit call, so this expression body returns the Unit that
     * writeToParcel requires.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(price)
        writeInt(type)
        writeInt(costType)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShopGoodsSkuPriceInfo> = SkuPriceInfoCreator()

    }

    class SkuPriceInfoCreator : Parcelable.Creator<ShopGoodsSkuPriceInfo> {
        /**
         * Reads the three ints back by position into the price, type and costType slots.
         */
        override fun createFromParcel(parcel: Parcel): ShopGoodsSkuPriceInfo = ShopGoodsSkuPriceInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
        )

        override fun newArray(size: Int): Array<ShopGoodsSkuPriceInfo?> = arrayOfNulls(size)
    }
}
