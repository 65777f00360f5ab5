/*
 * Wraps a list of CommunityItem and moves it through an Android Parcel as a count followed by each
 * item written inline, which Creator reads back in the same order.
 */
package com.lorrenia.quasato.feature.publish.edit.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class CommunityList(
        @c_2("community_list")
        val list: List<CommunityItem>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Items are written with their own writeToParcel and no type header, so reading must call
     * CommunityItem.CREATOR directly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
    }

    class Creator : Parcelable.Creator<CommunityList> {
        override fun createFromParcel(parcel: Parcel): CommunityList {
            // Despite its name, this holds the item count; a count of 0 yields an empty list.
            val list = parcel.readInt()
            return CommunityList((0 until list).map { CommunityItem.CREATOR.createFromParcel(parcel) })
        }

        override fun newArray(size: Int): Array<CommunityList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityList> = Creator()
    }
}
