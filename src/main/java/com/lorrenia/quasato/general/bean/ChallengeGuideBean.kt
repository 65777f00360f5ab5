/*
 * Carries an open flag and a register time, both defaulting to off and zero, and writes them into
 * a Parcel as an int followed by a long.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import he.c_2

@Keep
data class ChallengeGuideBean(@c_2("is_open") val isOpenFun: Boolean = false,
        @c_2("register_time") val registerTime: Long = 0) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is written as 1 or 0. createFromParcel reads an int and then a long, so both
        // methods must keep this order.
        dest.writeInt(if (isOpenFun) 1 else 0)
        dest.writeLong(registerTime)
    }

    companion object {
        const val KEY = "key_challenge_guide_bean"
        @JvmField
        val CREATOR: Parcelable.Creator<ChallengeGuideBean> = object : Parcelable.Creator<ChallengeGuideBean> {
            override fun createFromParcel(parcel: Parcel): ChallengeGuideBean {
                // Any nonzero int reads back as true, so only 0 restores false.
                return ChallengeGuideBean(parcel.readInt() != 0, parcel.readLong())
            }

            override fun newArray(size: Int): Array<ChallengeGuideBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
