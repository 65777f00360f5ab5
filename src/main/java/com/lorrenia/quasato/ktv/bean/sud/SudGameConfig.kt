/*
 * Wraps an optional SafeAreaConfig and parcels it behind an int presence flag, handing the nested
 * fields to SafeAreaConfig's own writeToParcel and creator.
 */
package com.lorrenia.quasato.ktv.bean.sud

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * sud三方游戏配置
 */
data class SudGameConfig(
        @c_2(value = ("sm_safe_area"))
        val safeAreaConfig: SafeAreaConfig? = null
) : Parcelable {
    /**
     * A 0 flag yields null; any other value means SafeAreaConfig's two ints follow, so a present
     * config takes three ints in the parcel and an absent one takes one.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) {
                SafeAreaConfig.CREATOR.createFromParcel(parcel)
            } else {
                null
            }) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (safeAreaConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            safeAreaConfig.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SudGameConfig> {
        override fun createFromParcel(parcel: Parcel): SudGameConfig {
            return SudGameConfig(parcel)
        }

        override fun newArray(size: Int): Array<SudGameConfig?> {
            return arrayOfNulls(size)
        }
    }
}
