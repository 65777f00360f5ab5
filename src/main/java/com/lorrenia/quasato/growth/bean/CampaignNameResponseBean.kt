/*
 * Carries one campaign name string and lets it pass through an Android Parcel, writing and reading
 * that single string in the same order.
 */
package com.lorrenia.quasato.growth.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class CampaignNameResponseBean(@c_2("campaign_name") val campaignName: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(campaignName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CampaignNameResponseBean> {
        override fun createFromParcel(parcel: Parcel): CampaignNameResponseBean {
            // readString() can return null; the !! turns that into a NullPointerException instead
            // of building a bean with a null name.
            return CampaignNameResponseBean(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CampaignNameResponseBean?> {
            return arrayOfNulls(size)
        }
    }
}
