/*
 * Carries one nullable link string, read from JSON under new_vip_link, and passes it between
 * Android components as a Parcelable. writeToParcel and CREATOR must stay in step, because the
 * parcel holds only that single string.
 */
package com.lorrenia.quasato.shared.abtest

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.SerializedName

@Keep
data class AbVipLinkElement(
        @SerializedName(KEY_NEW_VIP_H5_LINK) val vipLink: String?
) : Parcelable {


    companion object {
        const val KEY_NEW_VIP_H5_LINK = "new_vip_link"
        @JvmField val CREATOR: Parcelable.Creator<AbVipLinkElement> = object : Parcelable.Creator<AbVipLinkElement> {
            override fun createFromParcel(source: Parcel): AbVipLinkElement {
                // Reads back the one string written by writeToParcel, so a null link round-trips
                // as null.
                return AbVipLinkElement(source.readString())
            }

            override fun newArray(size: Int): Array<AbVipLinkElement?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(vipLink)
    }
}
