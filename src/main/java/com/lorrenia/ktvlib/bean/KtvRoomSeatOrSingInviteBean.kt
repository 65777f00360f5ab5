/*
 * Carries a title, content and button text plus a user and family profile, read from JSON by field
 * name and passed between Android components as a Parcelable. getInstance takes the three texts
 * from one of two sets of string resources and copies the profile fields unchanged. The Creator
 * rebuilds an instance by reading values in exactly the order writeToParcel writes them.
 */
package com.lorrenia.ktvlib.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import json.SerializedName

@Keep
data class KtvRoomSeatOrSingInviteBean(
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("btn_str") val btnStr: String? = null,
    @SerializedName("user_name") val userName: String? = null,
    @SerializedName("user_profile") val userProfile: String? = null,
    @SerializedName("user_level") val userLevel: Int = 0,
    @SerializedName("family_slogan") val familySlogan: String? = null,
    @SerializedName("family_icon") val familyIcon: String? = null,
    @SerializedName("family_background") val familyBackground: String? = null,
    @SerializedName("family_id") val familyId: String? = null,
) : Parcelable {
    class Creator : Parcelable.Creator<KtvRoomSeatOrSingInviteBean> {
        override fun createFromParcel(parcel: Parcel): KtvRoomSeatOrSingInviteBean {
            // Reads in the same sequence as writeToParcel: five strings, then the Int level, then
            // four more strings. Reordering either side shifts every later field.
            return KtvRoomSeatOrSingInviteBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<KtvRoomSeatOrSingInviteBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KtvRoomSeatOrSingInviteBean> = Creator()

        @JvmStatic
        fun getInstance(
            isFromSing: Boolean,
            userName: String?,
            userProfile: String?,
            userLevel: Int,
            familySlogan: String?,
            familyIcon: String?,
            familyBackground: String?,
            familyId: String?,
        ): KtvRoomSeatOrSingInviteBean {
            // isFromSing picks the resource triple. True yields tu, su and vu as title, content
            // and button text; false yields ru, qu and uu. The strings are resolved at the moment
            // this is called.
            val (title, content, btnStr) = if (isFromSing) {
                Triple(
                    ResourceUtils.getString(R.string.tu),
                    ResourceUtils.getString(R.string.su),
                    ResourceUtils.getString(R.string.vu)
                )
            } else {
                Triple(
                    ResourceUtils.getString(R.string.ru),
                    ResourceUtils.getString(R.string.qu),
                    ResourceUtils.getString(R.string.uu)
                )
            }
            return KtvRoomSeatOrSingInviteBean(
                title, content, btnStr,
                userName, userProfile, userLevel,
                familySlogan, familyIcon, familyBackground, familyId
            )
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(btnStr)
        parcel.writeString(userName)
        parcel.writeString(userProfile)
        parcel.writeInt(userLevel)
        parcel.writeString(familySlogan)
        parcel.writeString(familyIcon)
        parcel.writeString(familyBackground)
        parcel.writeString(familyId)
    }
}
