/*
 * Holds the texts of a confirmation prompt: the content, the cancel and keep button labels, and a
 * replace text. All four are optional and are carried through a Parcel as four strings.
 */
package com.lorrenia.quasato.share.model

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class ConfirmData(
    @c_2("content")
    var content: String? = null,
    @c_2("cancel_button")
    var cancelButton: String? = null,
    @c_2("keep_button")
    var keepButton: String? = null,
    @c_2("replace_text1")
    var replaceText1: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the four strings in constructor order, and createFromParcel reads them back by
     * position. Swapping two writes would, for example, put cancelButton's text into content after
     * a round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(cancelButton)
        dest.writeString(keepButton)
        dest.writeString(replaceText1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfirmData> {
            override fun createFromParcel(parcel: Parcel): ConfirmData {
                return ConfirmData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ConfirmData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
