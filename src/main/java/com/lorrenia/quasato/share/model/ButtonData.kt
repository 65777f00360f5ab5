/*
 * Wraps one optional content text so it can pass through a Parcel. writeToParcel writes that
 * single string and CREATOR reads it back, so the two must change together if a field is added.
 */
package com.lorrenia.quasato.share.model

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class ButtonData(
    @c_2("content")
    var content: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ButtonData> {
            override fun createFromParcel(parcel: Parcel): ButtonData {
                return ButtonData(
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ButtonData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
