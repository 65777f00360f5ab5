/*
 * Describes a lightweight family member profile that Gson fills from JSON, taking either of two
 * key names for the avatar and for the id, and that can pass through a Parcel. The secondary
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, starting with
 * userID.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.VerifiedInfoModel

/**
 * Keeps the class and its members from being removed by code shrinking, so reflective Gson binding
 * still finds them.
 */
@Keep
class FamilySimpleUserModel() : Parcelable {

    /**
     * JvmField exposes each of these as a plain public field without generated getters and
     * setters.
     */
    @JvmField
    @SerializedName("name")
    var name: String? = ""
    @JvmField
    @SerializedName("stage_name")
    var stageName: String? = ""
    @JvmField
    @SerializedName(value = "profile_image", alternate = ["profile_img"])
    var avatar: String? = ""
    @JvmField
    @SerializedName("profile_dynamic_image")
    var dynamicImage: String? = ""
    /**
     * Defaults to null, while the name and image fields default to empty strings.
     */
    @JvmField
    @SerializedName(value = "id", alternate = ["user_id"])
    var userID: String? = null
    @JvmField
    @SerializedName("verified_info")
    var verifiedInfo: VerifiedInfoModel? = null
    /** Whether the current user follows this one. */
    @JvmField
    @SerializedName("is_following")
    var isFollowed: Boolean = false
    /** Whether this user and the current user follow each other. */
    @JvmField
    @SerializedName("is_friend")
    var isFriend: Boolean = false


    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userID)
        parcel.writeString(name)
        parcel.writeString(stageName)
        parcel.writeString(avatar)
        parcel.writeString(dynamicImage)
        parcel.writeParcelable(verifiedInfo, flags)
        // Stored as a single byte, 1 for true and 0 for false; on reading, any nonzero byte
        // becomes true.
        parcel.writeByte(if (isFollowed) 1 else 0)
    }

    constructor(parcel: Parcel) : this() {
        userID = parcel.readString()
        name = parcel.readString()
        stageName = parcel.readString()
        avatar = parcel.readString()
        dynamicImage = parcel.readString()
        verifiedInfo = parcel.readParcelable(VerifiedInfoModel::class.java.classLoader)
        isFollowed = parcel.readByte() != 0.toByte()
    }

    companion object CREATOR : Parcelable.Creator<FamilySimpleUserModel> {
        override fun createFromParcel(parcel: Parcel): FamilySimpleUserModel {
            return FamilySimpleUserModel(parcel)
        }

        override fun newArray(size: Int): Array<FamilySimpleUserModel?> {
            return arrayOfNulls(size)
        }
    }
}
