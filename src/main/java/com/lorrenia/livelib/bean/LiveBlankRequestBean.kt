/*
 * Request body with a live id and a confirm string that also implements Parcelable through a
 * companion CREATOR; its parcel form is one int marker and none of the field values.
 */
package com.lorrenia.livelib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class LiveBlankRequestBean : Parcelable {

    @JvmField
    @c_2("live_id")
    var liveId: Long = 0

    @JvmField
    @c_2("confirm")
    var confirm: String? = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only the int 1, which createFromParcel reads back and discards.
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<LiveBlankRequestBean> {
        override fun createFromParcel(parcel: Parcel): LiveBlankRequestBean {
            // Consumes the int from writeToParcel so the parcel stays in step, then returns a new
            // instance whose fields hold their defaults.
            parcel.readInt()
            return LiveBlankRequestBean()
        }

        override fun newArray(size: Int): Array<LiveBlankRequestBean?> {
            return arrayOfNulls(size)
        }
    }
}
