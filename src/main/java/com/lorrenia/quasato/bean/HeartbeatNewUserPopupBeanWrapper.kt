/*
 * Wraps the invite room's data under the popup_data key and parcels it by hand. writeToParcel
 * writes the inner Parcelable, and CREATOR reads it back with that class's loader.
 */
package com.lorrenia.quasato.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/** The main popup's heartbeat chorus invite (heartbeat_chorus_popup_data), around its room's data. */
class HeartbeatNewUserPopupBeanWrapper(
    @c_2("popup_data")
    val popupData: HeartbeatNewUserPopupBean? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(popupData, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HeartbeatNewUserPopupBeanWrapper> {
            // A null popupData written by writeParcelable reads back as null, so the wrapper still
            // rebuilds when there is no room.
            override fun createFromParcel(source: Parcel): HeartbeatNewUserPopupBeanWrapper =
                HeartbeatNewUserPopupBeanWrapper(source.readParcelable(HeartbeatNewUserPopupBean::class.java.classLoader))

            override fun newArray(size: Int): Array<HeartbeatNewUserPopupBeanWrapper?> = arrayOfNulls(size)
        }
    }
}
