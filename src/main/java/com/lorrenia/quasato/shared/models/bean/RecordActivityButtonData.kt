/*
 * Holds a button's visibility flag and optional text, filled by Gson from the keys in
 * @SerializedName and passed as a Parcelable, with write and read in the same order.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RecordActivityButtonData(
    @SerializedName("show")
    val show: Boolean = false,
    @SerializedName("text")
    val text: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as an int: 1 for true, 0 for false.
        dest.writeInt((if (show) 1 else 0))
        dest.writeString(this.text)
    }

    class Creator : Parcelable.Creator<RecordActivityButtonData> {
        /**
         * Any nonzero int reads back as true, so a stored 1 gives show = true; text is read after
         * show, matching the write order.
         */
        override fun createFromParcel(source: Parcel): RecordActivityButtonData = RecordActivityButtonData(
            source.readInt() != 0,
            source.readString()
        )

        override fun newArray(size: Int): Array<RecordActivityButtonData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordActivityButtonData> = Creator()
    }
}
