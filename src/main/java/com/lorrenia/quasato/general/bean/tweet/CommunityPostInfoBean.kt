/*
 * Carries a post's official type and official jump value from JSON, and lets Android pass it
 * between components as a Parcelable. writeToParcel and createFromParcel handle the two strings in
 * the same order, type first. isOfficialPost checks the type against three constants.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.JsonKey

@Keep
data class CommunityPostInfoBean(
    @JsonKey("official_type")
    var officialType: String?,
    @JsonKey("official_jump")
    var officialBannerJump: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match createFromParcel, or the two values swap on read.
        dest.writeString(officialType)
        dest.writeString(officialBannerJump)
    }

    companion object {
        const val OFFICIAL_TYPE_TEXT = "text"
        const val OFFICIAL_TYPE_BANNER = "banner"
        const val OFFICIAL_TYPE_TEXT_BANNER = "text_banner"

        @JvmField
        val CREATOR: Parcelable.Creator<CommunityPostInfoBean> =
            object : Parcelable.Creator<CommunityPostInfoBean> {
                override fun createFromParcel(parcel: Parcel): CommunityPostInfoBean {
                    return CommunityPostInfoBean(parcel.readString(), parcel.readString())
                }

                override fun newArray(size: Int): Array<CommunityPostInfoBean?> {
                    return arrayOfNulls(size)
                }
            }
    }

    fun isOfficialPost(): Boolean {
        // The match is exact and case-sensitive; null or any unlisted type returns false.
        return officialType == OFFICIAL_TYPE_BANNER || officialType == OFFICIAL_TYPE_TEXT || officialType == OFFICIAL_TYPE_TEXT_BANNER
    }
}
