/*
 * Holds a community entry whose equality and hash depend only on its id, and moves it through an
 * Android Parcel. The nullable id and join status each get an int presence marker before their
 * value, and Creator reads these markers back in the same order.
 */
package com.lorrenia.quasato.feature.publish.edit.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class CommunityItem(
    @c_2("id") val id: Long?,
    @c_2("title") val title: String?,
    @c_2("cover") val cover: String?, @c_2("desc") val desc: String?,
    @c_2("join_status") var joinStatus: Boolean? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Items with the same id are equal even when title, cover, desc or joinStatus differ, and two
     * items with null ids are equal too; null and other classes are never equal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other?.javaClass != CommunityItem::class.java -> false
            id != (other as CommunityItem).id -> false
            else -> true
        }
    }

    /**
     * Matches equals by hashing only the id, with a null id hashing to 0.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    /**
     * A 0 marker means null, and a 1 marker means a value follows. For example, id 5 with
     * joinStatus false writes 1, 5L, title, cover, desc, 1, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(id)
            }
            writeString(title)
            writeString(cover)
            writeString(desc)
            if (joinStatus == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (joinStatus!!) 1 else 0)
            }
        }
    }

    class Creator : Parcelable.Creator<CommunityItem> {
        override fun createFromParcel(parcel: Parcel): CommunityItem {
            // Arguments are evaluated left to right, so the reads follow the write order: id
            // marker and value, three strings, then the join marker and value.
            return CommunityItem(if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readLong()
            }, parcel.readString(), parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                })
        }

        override fun newArray(size: Int): Array<CommunityItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityItem> = Creator()
    }
}
