/*
 * A parcelable response that pairs an optional full-login flag with a required jumpLogin flag, and
 * writeToParcel and Creator must read and write the same sequence of ints.
 */
package com.lorrenia.quasato.feature.login.model

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

data class DeviceCheckInfo(
    @c_2("old_device_show_full_login")
    val oldDeviceShowFullLogin: Boolean?,
    @c_2("jump_login")
    val jumpLogin: Boolean
) : BaseResponse(), Parcelable {
    /**
     * Treats null the same as false, so only an explicit true requires the full login.
     */
    fun isNeedFullLoginAction(): Boolean = oldDeviceShowFullLogin == true
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceCheckInfo> = Creator()
    }

    class Creator : Parcelable.Creator<DeviceCheckInfo> {
        /**
         * Reads the marker first, where 0 yields null and any other value means a second int holds
         * the flag; for example, the ints 1, 0, 1 give (false, true).
         */
        override fun createFromParcel(parcel: Parcel) = DeviceCheckInfo(
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<DeviceCheckInfo?>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null flag is written alone; otherwise a 1 marker is followed by the value
        if (oldDeviceShowFullLogin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (oldDeviceShowFullLogin) 1 else 0)
        }
        // Written last with no marker, because jumpLogin can never be null.
        dest.writeInt(if (jumpLogin) 1 else 0)
    }

}
