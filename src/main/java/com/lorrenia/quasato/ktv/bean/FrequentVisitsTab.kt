/*
 * Carries a tab's integer type and optional name, and can be passed between Android components as
 * a Parcelable; the companion's constants list the known type values.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class FrequentVisitsTab(
    @JvmField
    @c_2("type")
    val type: Int,
    @JvmField
    @c_2("name")
    val name: String?
) : Parcelable {

    /**
     * Writes type before name, and createFromParcel reads them back in that same order, so
     * changing only one side would mix up the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val TYPE_FOLLOWING = 0
        const val TYPE_HISTORY = 1
        const val TYPE_FAMILY = 2

        @JvmField
        val CREATOR: Parcelable.Creator<FrequentVisitsTab> = Creator()
    }

    class Creator : Parcelable.Creator<FrequentVisitsTab> {
        override fun createFromParcel(parcel: Parcel): FrequentVisitsTab {
            return FrequentVisitsTab(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<FrequentVisitsTab?> {
            return arrayOfNulls(size)
        }
    }
}
