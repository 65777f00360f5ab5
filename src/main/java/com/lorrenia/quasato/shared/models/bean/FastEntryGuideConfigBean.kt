/*
 * Holds four optional strings, all defaulting to null, and parcels them in declaration order.
 * @Keep stops code shrinking from stripping or renaming the class.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class FastEntryGuideConfigBean(@c_2("game_center") val gameCenter: String? = null,
    @c_2("recharge_activity") val rechargeActivity: String? = null,
    @c_2("trial_user") val trialUser: String? = null,
    @c_2("vip") val vip: String? = null) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * with(dest) turns the four writes into calls on the parcel, and their order must match the
     * readString order in createFromParcel.
     */
    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) = with(dest) {
        writeString(gameCenter)
        writeString(rechargeActivity)
        writeString(trialUser)
        writeString(vip)
    }

    companion object CREATOR : Parcelable.Creator<FastEntryGuideConfigBean> {
        override fun createFromParcel(source: Parcel): FastEntryGuideConfigBean = with(source) {
            FastEntryGuideConfigBean(readString(), readString(), readString(), readString())
        }

        override fun newArray(size: Int): Array<FastEntryGuideConfigBean?> = arrayOfNulls(size)
    }
}
