/*
 * Holds a single VIP flag and parcels it through ParcelBooleanUtils, so writing and reading share
 * one boolean encoding.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils

import he.c_2

@Keep
class AnonymousVip(
    @field:c_2("is_vip")
    @JvmField var isVip: Boolean = false
) : Parcelable {

    /**
     * Must read exactly what writeToParcel writes, one boolean via ParcelBooleanUtils.
     */
    constructor(source: Parcel) : this(
        ParcelBooleanUtils.readBoolean(source)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelBooleanUtils.writeBoolean(dest, isVip)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnonymousVip> = object : Parcelable.Creator<AnonymousVip> {
            override fun createFromParcel(source: Parcel): AnonymousVip {
                return AnonymousVip(source)
            }

            override fun newArray(size: Int): Array<AnonymousVip?> {
                return arrayOfNulls(size)
            }
        }
    }
}
