/*
 * Carries a description's background colour strings and font colour, parcelled as a string list
 * followed by a single string.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class ShopDescStyle constructor(
        @c_2("bg_colors") val bgColors: List<String>? = null,
        @c_2("font_color") val descFontColor: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(this.bgColors)
        dest.writeString(this.descFontColor)
    }

    companion object CREATOR : Parcelable.Creator<ShopDescStyle> {
        override fun createFromParcel(parcel: Parcel): ShopDescStyle {
            // Arguments are evaluated left to right, so the list is read before the font colour,
            // matching the order writeToParcel writes them.
            return ShopDescStyle(parcel.createStringArrayList(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ShopDescStyle?> {
            return arrayOfNulls(size)
        }
    }
}
