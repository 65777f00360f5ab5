/*
 * Holds a launch flag and an optional style string, and parcels them in a fixed order: the boolean
 * through ParcelBooleanUtils, then the string.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils

import he.c_2

class AnonymousVipLaunchConfig(
    @field:c_2("if_firstlaunch_sub")
    var ifFirstLaunchVipSub: Boolean = false,
    @field:c_2("firstlaunch_sub_style")
    var firstLaunchSubStyle: String? = null
) : Parcelable {
    /**
     * Reads the boolean before the string to mirror writeToParcel; swapping either order alone
     * would misread both fields.
     */
    constructor(source: Parcel) : this(
        ParcelBooleanUtils.readBoolean(source),
        source.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelBooleanUtils.writeBoolean(dest, ifFirstLaunchVipSub)
        // A null firstLaunchSubStyle is written as a null string and read back as null by
        // readString.
        dest.writeString(firstLaunchSubStyle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnonymousVipLaunchConfig> = object : Parcelable.Creator<AnonymousVipLaunchConfig> {
            override fun createFromParcel(source: Parcel): AnonymousVipLaunchConfig {
                return AnonymousVipLaunchConfig(source)
            }

            override fun newArray(size: Int): Array<AnonymousVipLaunchConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
