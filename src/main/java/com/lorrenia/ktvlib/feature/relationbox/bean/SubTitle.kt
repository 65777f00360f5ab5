/*
 * Holds a subtitle's text, number and icon and makes it Parcelable. RelationBoxBean writes it
 * inline behind a presence flag and reads it back through CREATOR. Because of this, both methods
 * must keep the three fields in text, num, icon order.
 */
package com.lorrenia.ktvlib.feature.relationbox.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class SubTitle(
        @c_2("text")
        val text: String? = null,
        @c_2("num")
        val num: Int = 0,
        @c_2("icon")
        val icon: String? = null
) : Parcelable {

    /**
     * No null flag is written for the whole object here, and writeString handles null strings
     * itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(num)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SubTitle> {
        override fun createFromParcel(parcel: Parcel): SubTitle {
            return SubTitle(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<SubTitle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubTitle> = Creator()
    }
}
