/*
 * Pairs a recording id with a file path as a Gson-mapped data class that can cross component
 * boundaries as a Parcelable.
 */
package com.lorrenia.quasato.ringsinterfacelib

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RingtoneBean(@SerializedName("recording_id") val recordingId: String, @SerializedName("path") val path: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The id goes first and the path second; createFromParcel relies on this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(recordingId)
        dest.writeString(path)
    }

    class RingtoneBeanCreator: Parcelable.Creator<RingtoneBean> {
        override fun createFromParcel(dest: Parcel): RingtoneBean {
            // Reads the two strings in the order writeToParcel wrote them; the non-null assertions
            // throw NullPointerException if either slot holds null.
            return RingtoneBean(dest.readString()!!, dest.readString()!!)
        }

        override fun newArray(size: Int): Array<RingtoneBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<RingtoneBean> = RingtoneBeanCreator()
    }

}
