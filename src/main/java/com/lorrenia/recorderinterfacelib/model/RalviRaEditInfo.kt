/*
 * Holds an editable description and a privacy setting, and carries both across Android Parcels.
 * Privacy is stored as an int code serialized under is_private and exposed as a Boolean through
 * isPrivate, which defaults to public.
 */
package com.lorrenia.recorderinterfacelib.model

import serialization.ConfigKey

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class RalviRaEditInfo() : Parcelable {

    @ConfigKey("desc")
    var desc: String? = null

    // 1 = private, 2 = public
    @ConfigKey("is_private")
    private var privateCode = 2

    /**
     * Any code other than 1 reads as public, and the setter only ever writes 1 or 2.
     */
    var isPrivate: Boolean
        get() = privateCode == 1
        set(value) {
            privateCode = if (value) {
                1
            } else {
                2
            }
        }

    /**
     * Reads the fields in the same order writeToParcel writes them, desc then privateCode;
     * changing one order without the other would misassign the values.
     */
    constructor(parcel: Parcel) : this() {
        desc = parcel.readString()
        privateCode = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeInt(privateCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RalviRaEditInfo> {
        override fun createFromParcel(parcel: Parcel): RalviRaEditInfo {
            return RalviRaEditInfo(parcel)
        }

        override fun newArray(size: Int): Array<RalviRaEditInfo?> {
            return arrayOfNulls(size)
        }
    }

}
