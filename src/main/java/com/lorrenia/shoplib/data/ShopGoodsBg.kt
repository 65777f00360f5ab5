/*
 * Describes a goods item's background as a list of colour strings plus an image string, with
 * hand-written value equality, hashing, text form and parcelling.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class ShopGoodsBg constructor(
        @c_2("colors") var colors: List<String>? = null,
        @c_2("img") var img: String? = null
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShopGoodsBg) return false

        // Two instances are equal only when both the colour lists and the image strings match,
        // with nulls included; list equality compares elements in order.
        if (colors != other.colors) return false
        if (img != other.img) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31 multiplier and counts a null field as 0, so equal objects always
        // produce the same hash.
        var result = colors?.hashCode() ?: 0
        result = 31 * result + (img?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ShopGoodsBg(colors=$colors, img=$img)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(this.colors)
        dest.writeString(this.img)
    }

    companion object CREATOR : Parcelable.Creator<ShopGoodsBg> {
        override fun createFromParcel(parcel: Parcel): ShopGoodsBg {
            // Reads the list and then the string, the same order writeToParcel uses.
            return ShopGoodsBg(parcel.createStringArrayList(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ShopGoodsBg?> {
            return arrayOfNulls(size)
        }
    }
}
