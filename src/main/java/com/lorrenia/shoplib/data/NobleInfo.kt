/*
 * Bundles a background image, two Int amounts, an optional privilege list and an optional popup
 * into a Parcelable. writeToParcel writes the string and both ints, then writes each optional part
 * behind a presence flag. createFromParcel reads the same sequence back.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class NobleInfo(
        @c_2("bg_image") val bgImage: String?,
        @c_2("first_price") val firstPrice: Int,
        @c_2("first_rebate") val firstRebate: Int,
        @c_2("noble_privileges") val privileges: List<NoblePrivilege>?,
        @c_2("popup_info") val popupInfo: NoblePopInfo?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.bgImage)
        dest.writeInt(this.firstPrice)
        dest.writeInt(this.firstRebate)
        // A present list writes 1, then its size, then each NoblePrivilege's fields. For two
        // privileges the stream holds 1, 2 and then both entries. An absent list writes only 0.
        this.privileges?.run {
            dest.writeInt(1)
            dest.writeInt(size)
            forEach {
                it.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)
        this.popupInfo?.run {
            dest.writeInt(1)
            writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NobleInfo> = object : Parcelable.Creator<NobleInfo> {
            override fun createFromParcel(source: Parcel): NobleInfo {
                return NobleInfo(
                        source.readString(),
                        source.readInt(),
                        source.readInt(),
                        if (source.readInt() == 0) null else (0 until source.readInt())
                                .map { NoblePrivilege.CREATOR.createFromParcel(source) },
                        if (source.readInt() == 0) null else NoblePopInfo.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<NobleInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
