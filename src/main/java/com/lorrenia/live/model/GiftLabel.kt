/*
 * Holds a gift label's color and text, both optional, and lets the label be written to and rebuilt
 * from an Android Parcel.
 */
package com.lorrenia.live.model

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class GiftLabel(
    // 标签颜色
    @c_2("color") val color: String? = null,
    // 标签文案
    @c_2("text") val text: String? = null)
    : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes color then text; createFromParcel reads them in this same order, so the two must
     * change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(color)
        dest.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftLabel> = object : Parcelable.Creator<GiftLabel> {
            override fun createFromParcel(parcel: Parcel): GiftLabel {
                return GiftLabel(
                        color = parcel.readString(),
                        text = parcel.readString())
            }

            override fun newArray(size: Int): Array<GiftLabel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
