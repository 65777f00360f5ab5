/*
 * Groups up to four optional tags by placement (left, right, bottom, bottom-left) and puts each
 * ShopGoodsTag's own Parcel format inside this one. Each slot is written as an int flag: 1
 * followed by the tag's fields, or just 0 for null. The order is fixed as left, right, bottom,
 * bottomLeft, and TagBeanCreator reads the flags and tags back in that same order. Reordering
 * either side shifts every later read.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * 商品标签
 */
data class ShopGoodsTagBean constructor(
        @SerializedName("left")
        var leftTag: ShopGoodsTag? = null,
        @SerializedName("right")
        var rightTag: ShopGoodsTag? = null,
        @SerializedName("bottom")
        var bottomTag: ShopGoodsTag? = null,
        @SerializedName("bottom_left")
        var bottomLeftTag: ShopGoodsTag? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The tag writes straight into the shared dest rather than as a wrapped Parcelable, so the
        // reader has to call ShopGoodsTag.CREATOR directly.
        leftTag?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        rightTag?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        bottomTag?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        // Example: with only left set, the parcel holds 1, then left's fields, then 0, 0, 0.
        bottomLeftTag?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShopGoodsTagBean> = TagBeanCreator()

    }

    class TagBeanCreator : Parcelable.Creator<ShopGoodsTagBean> {
        override fun createFromParcel(parcel: Parcel): ShopGoodsTagBean = ShopGoodsTagBean(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Takes exactly the values the left tag wrote, which leaves the parcel
                    // positioned at the right tag's flag.
                    ShopGoodsTag.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ShopGoodsTag.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ShopGoodsTag.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ShopGoodsTag.CREATOR.createFromParcel(parcel)
                }
        )

        override fun newArray(size: Int): Array<ShopGoodsTagBean?> = arrayOfNulls(size)
    }
}
