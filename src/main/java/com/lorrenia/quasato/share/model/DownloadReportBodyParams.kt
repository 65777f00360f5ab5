/*
 * Request body made of a type string and a recording id, both non-null, which can also be passed
 * in a Parcel as two strings in that order.
 */
package com.lorrenia.quasato.share.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import he.c_2

@Keep
data class DownloadReportBodyParams(@c_2("type")
                                    var type: String, @c_2("recording_id")
                                    var recordingId: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(recordingId)
    }

    companion object {
        /**
         * The two type values the companion offers for the type field.
         */
        const val TYPE_START = "start"
        const val TYPE_DONE = "done"

        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadReportBodyParams> {
            override fun createFromParcel(parcel: Parcel): DownloadReportBodyParams {
                // The !! relies on the non-null fields having been written as non-null strings. A
                // parcel holding a null string here throws a NullPointerException.
                return DownloadReportBodyParams(parcel.readString()!!,
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DownloadReportBodyParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
