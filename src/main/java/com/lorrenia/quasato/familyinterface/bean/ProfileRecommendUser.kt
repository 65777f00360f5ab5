package com.lorrenia.quasato.familyinterface.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.AdvanceUserModel

/** A user recommended on a profile for the family's invitation: why, whether invited already, the invite's text. */
class ProfileRecommendUser() : Parcelable {
    @SerializedName("user")
    var user: AdvanceUserModel? = null

    @SerializedName("reason")
    var reason: String? = null

    @SerializedName("rcmd_type")
    var rcmdType: Int? = null

    @SerializedName("invite_status")
    var inviteStatus: Int? = null

    @SerializedName("invite_text")
    var inviteText: String? = null

    /** Handed to the invite page (ProfileFamilyRecommendInviteActivity) in its intent. */
    constructor(parcel: Parcel) : this() {
        user = parcel.readParcelable(AdvanceUserModel::class.java.classLoader)
        reason = parcel.readString()
        rcmdType = parcel.readValue(Int::class.java.classLoader) as Int?
        inviteStatus = parcel.readValue(Int::class.java.classLoader) as Int?
        inviteText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        parcel.writeString(reason)
        parcel.writeValue(rcmdType)
        parcel.writeValue(inviteStatus)
        parcel.writeString(inviteText)
    }

    override fun describeContents(): Int = 0

    companion object {
        const val INVITE_STATUS_INVITED = 1

        /**
         * The recommendation types (rcmd_type) by the source the invite page reports: friends, friends' friends, the
         * same ethnicity, new users, profiles. No file gives their numbers: one each, in that order.
         */
        @JvmField val FSTDEGGREE_FRIEND = listOf(1)
        @JvmField val SCDDEGREE_FRIEND = listOf(2)
        @JvmField val ETHNIC = listOf(3)
        @JvmField val NEW_USER = listOf(4)
        @JvmField val PROFILE = listOf(5)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileRecommendUser> {
            override fun createFromParcel(parcel: Parcel) = ProfileRecommendUser(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ProfileRecommendUser>(size)
        }
    }
}
