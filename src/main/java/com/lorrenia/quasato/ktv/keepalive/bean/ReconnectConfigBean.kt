/*
 * Describes reconnect behaviour: an on/off flag, a duration range defaulting to 0 through 300, and
 * the devices it applies to. It is parceled field by field through the companion CREATOR.
 */
package com.lorrenia.quasato.ktv.keepalive.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.SerializedName

@Keep
data class ReconnectConfigBean(
    @SerializedName("enabled")
    var enabled: Boolean = false,
    @SerializedName("duration_min")
    var durationMin: Long = DURATION_MIN_DEFAULT,
    @SerializedName("duration_max")
    var durationMax: Long = DURATION_MAX_DEFAULT,
    @SerializedName("match_devices")
    var matchDevices: List<String>? = null
) : Parcelable {
    companion object {
        const val DURATION_MIN_DEFAULT = 0L
        const val DURATION_MAX_DEFAULT = 300L

        @JvmField
        val CREATOR = object : Parcelable.Creator<ReconnectConfigBean> {
            override fun createFromParcel(parcel: Parcel): ReconnectConfigBean {
                return ReconnectConfigBean(
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<ReconnectConfigBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enabled) 1 else 0)
        // The two longs are written min then max to match the two readLong calls; swapping either
        // side would silently exchange the bounds.
        parcel.writeLong(durationMin)
        parcel.writeLong(durationMax)
        parcel.writeStringList(matchDevices)
    }
}
