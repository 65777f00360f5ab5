/*
 * Describes one reward entry: an icon, a name, a count kept as display text, a numeric value and a
 * type code, with each key given by a c_2 annotation. The three strings go into the Parcel
 * directly, and each of the two Ints is written behind a 0/1 presence flag. CREATOR reads the
 * values back in that same order. TYPE_STARLIGHT is a type value for this entry.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class SingingKingReward(
        @c_2("icon")
        var icon: String? = null,
        @c_2("name")
        var name: String? = null,
        @c_2("show_num")
        var num: String? = null,
        @c_2("value")
        var starlight: Int? = null,
        @c_2("type")
        var type: Int? = null) : Parcelable {

    /**
     * Parcel.writeString can store null, so the strings need no flag. writeInt cannot, so each Int
     * gets one. For example, starlight = null and type = 2 write 0, then 1, 2 after the three
     * strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(name)
        parcel.writeString(num)
        if (starlight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(starlight!!)
        }
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SingingKingReward> {
            override fun createFromParcel(parcel: Parcel): SingingKingReward? {
                // The arguments are read in the order writeToParcel wrote them: three strings,
                // then flag and value for starlight and for type.
                return SingingKingReward(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt())
            }

            override fun newArray(size: Int): Array<SingingKingReward?> {
                return arrayOfNulls(size)
            }
        }

        // 星光
        const val TYPE_STARLIGHT = 2
    }


}
