/*
 * Extends the base user model with mic-connection data: whether the user can connect, the connect
 * mode, RTC version, connect type and starlight. The class parcels connectType, starlight and
 * rtcVersion after the superclass fields. canConnect, connectMode and isSelectedToDelete are not
 * parcelled, so they return to their defaults after a round trip.
 */
package com.lorrenia.livelib.bean

import serialization.ConfigKey

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.lorrenia.quasato.user.model.BaseUserModel

@Keep
open class LiveConnectUserModel : BaseUserModel {

    companion object CREATOR : Parcelable.Creator<LiveConnectUserModel> {
        override fun createFromParcel(parcel: Parcel): LiveConnectUserModel {
            return LiveConnectUserModel(parcel)
        }

        override fun newArray(size: Int): Array<LiveConnectUserModel?> {
            return arrayOfNulls(size)
        }

        // Values of rtcVersion
        const val VER_0 = 0
        const val VER_1 = 1
        /**
         * This is the initial rtcVersion, so a model with no rtc_ver set reports unknown rather
         * than version 0.
         */
        const val VER_UNKNOWN = -1
    }

    @JvmField
    @ConfigKey("can_connect")
    var canConnect = false
    @JvmField
    var connectMode = 0//1: 一对一连麦, 0 多丽厅模式
    @JvmField
    @ConfigKey("rtc_ver")
    var rtcVersion: Int = VER_UNKNOWN
    @JvmField
    var isSelectedToDelete: Boolean = false //本地状态，表示当前正在被选中删除

    @JvmField
    @ConfigKey("connect_type")
    var connectType: String? = null

    @JvmField
    @ConfigKey("starlight")
    var starlight: Int = 0

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        // The Parcel is read right after the superclass's fields, in the same order writeToParcel
        // writes them; any mismatch would shift every value.
        connectType = parcel.readString()
        starlight = parcel.readInt()
        rtcVersion = parcel.readInt()
    }

    /**
     * A connectMode other than 0 or 1 makes both isMultiMode and isSplitMode return false.
     */
    fun isMultiMode(): Boolean {
        return connectMode == 0
    }


    fun isSplitMode(): Boolean {
        return connectMode == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(connectType)
        parcel.writeInt(starlight)
        parcel.writeInt(rtcVersion)
    }

    override fun describeContents(): Int {
        return 0
    }
}
