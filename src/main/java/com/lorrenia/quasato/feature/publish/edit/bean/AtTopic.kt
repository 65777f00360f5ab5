/*
 * Holds a topic mention made of an id, a name, integer start and end positions and an official
 * flag, and writes it to and rebuilds it from an Android Parcel through CREATOR.
 */
package com.lorrenia.quasato.feature.publish.edit.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class AtTopic(
        @c_2("id")
        val id: String,
        @c_2("name")
        val name: String,
        @c_2("start")
        val start: Int,
        @c_2("end")
        val end: Int,
        @c_2("isOfficial")
        val isOfficial: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the argument order read in Creator.createFromParcel, since Parcel
     * values carry no names; the Boolean is stored as an int, 1 for true and 0 for false.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(start)
        dest.writeInt(end)
        dest.writeInt(if (isOfficial) 1 else 0)
    }

    class Creator : Parcelable.Creator<AtTopic> {
        override fun createFromParcel(parcel: Parcel): AtTopic {
            // Any nonzero int reads back as true, and !! throws if either string comes back null.
            return AtTopic(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<AtTopic?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AtTopic> = Creator()
    }
}
