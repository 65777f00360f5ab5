/*
 * Holds a user mention made of an id, a name and integer start and end positions, and writes it to
 * and rebuilds it from an Android Parcel through CREATOR.
 */
package com.lorrenia.quasato.feature.publish.edit.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class AtUser(
        @c_2("id")
        val id: String,
        @c_2("name")
        val name: String,
        @c_2("start")
        val start: Int,
        @c_2("end")
        val end: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in constructor order, because createFromParcel reads them back positionally in
     * that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(id)
            writeString(name)
            writeInt(start)
            writeInt(end)
        }
    }

    class Creator : Parcelable.Creator<AtUser> {
        override fun createFromParcel(parcel: Parcel): AtUser {
            // Both strings are asserted non-null with !!, so a parcel holding a null id or name
            // throws instead of building an AtUser.
            return AtUser(parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<AtUser?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AtUser> = Creator()
    }
}
