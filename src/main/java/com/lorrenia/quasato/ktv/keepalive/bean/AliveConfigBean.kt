/*
 * Holds the keep-alive switch and the device list it applies to. It is read from JSON through the
 * SerializedName keys and passed between Android components as a Parcelable.
 */
package com.lorrenia.quasato.ktv.keepalive.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.SerializedName

@Keep
data class AliveConfigBean(
    @SerializedName("enabled")
    var enabled: Boolean = false,
    @SerializedName("match_devices")
    var matchDevices: List<String>? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AliveConfigBean> {
        override fun createFromParcel(parcel: Parcel): AliveConfigBean {
            return AliveConfigBean(
                parcel.readInt() != 0,
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<AliveConfigBean?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Fields go out as enabled, then matchDevices, and createFromParcel reads them back in that
     * order. A null list comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeStringList(matchDevices)
    }
}
