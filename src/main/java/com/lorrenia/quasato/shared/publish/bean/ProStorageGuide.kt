/*
 * Pairs a nullable title with a nullable list of ProCloudStorageDesc entries and writes both into
 * a Parcel by hand. Each entry is written through its own writeToParcel and read back through
 * ProCloudStorageDesc.CREATOR, so a change to the entry layout affects both sides here.
 */
package com.lorrenia.quasato.shared.publish.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class ProStorageGuide(
    @c_2("title")
    val title: String?,

    @c_2("desc_list")
    val descList: List<ProCloudStorageDesc>?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // A 0 or 1 flag keeps null apart from empty. A null list writes only 0. An empty list
        // writes 1 and then size 0, and comes back as an empty ArrayList rather than null.
        if (descList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            val size = descList.size
            dest.writeInt(size)
            descList.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<ProStorageGuide> {
        override fun createFromParcel(parcel: Parcel): ProStorageGuide {
            val title = parcel.readString()
            val descList: ArrayList<ProCloudStorageDesc>? =
                if (0 == parcel.readInt()) {
                    null
                } else {
                    // The size is read before any entry, so a size of 2 leads to exactly two
                    // nested reads that use up that part of the Parcel.
                    val descListSize = parcel.readInt()
                    val descList = ArrayList<ProCloudStorageDesc>(descListSize)
                    repeat(descListSize) {
                        descList.add(ProCloudStorageDesc.CREATOR.createFromParcel(parcel))
                    }
                    descList
                }
            return ProStorageGuide(title, descList)
        }

        override fun newArray(size: Int) = arrayOfNulls<ProStorageGuide>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProStorageGuide> = Creator()
    }
}
