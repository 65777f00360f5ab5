/*
 * Holds an optional id and text pair and parcels it as two strings, id first and then pText.
 */
package com.lorrenia.buddy.buddy.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

class DefaultPublishTextItemBean(
        @c_2("id") val id: String? = null,
        @c_2("p_text") val pText: String? = null) : Parcelable {

    /**
     * Either string may be null, since writeString accepts null and readString returns it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(pText)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultPublishTextItemBean> = object : Parcelable.Creator<DefaultPublishTextItemBean> {
            // The reads must follow the same id-then-pText order as writeToParcel. The enclosing
            // text bean relies on this item consuming exactly two strings.
            override fun createFromParcel(source: Parcel): DefaultPublishTextItemBean = with(source) {
                DefaultPublishTextItemBean(
                        id = readString(),
                        pText = readString()
                )
            }

            override fun newArray(size: Int): Array<DefaultPublishTextItemBean?> = arrayOfNulls(size)
        }
    }
}
