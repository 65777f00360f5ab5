/*
 * Holds two flags read from the JSON keys "show_share_family_group" and "is_default_open", both
 * false by default, that can also travel in a Parcel.
 */
package com.lorrenia.recorderinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PublishInviteFamilyGroupConfigBean(
        @SerializedName("show_share_family_group")
        val showShareFamilyGroup: Boolean = false,
        @SerializedName("is_default_open")
        val isDefaultOpen: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as ints, 1 for true and 0 for false, first showShareFamilyGroup
        // then isDefaultOpen.
        dest.writeInt(if (showShareFamilyGroup) 1 else 0)
        dest.writeInt(if (isDefaultOpen) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PublishInviteFamilyGroupConfigBean> {
        override fun createFromParcel(parcel: Parcel): PublishInviteFamilyGroupConfigBean {
            // Reads the two ints in write order, and any nonzero value counts as true.
            return PublishInviteFamilyGroupConfigBean(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PublishInviteFamilyGroupConfigBean?> {
            return arrayOfNulls(size)
        }
    }

}
