/*
 * Holds user profile fields parsed by Gson and moves them through a Parcel. The Parcel constructor
 * reads the seven fields in the same order that writeToParcel writes them. The companion object,
 * named CREATOR, is the Parcelable.Creator that Android looks up, and it delegates to that
 * constructor.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.PortraitPendantInfo
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import com.google.gson.annotations.SerializedName

@Keep
class FamilyCreatorUserModel() : Parcelable {
    /**
     * Accepts either id or user_id from the JSON.
     */
    @JvmField
    @SerializedName(value = "id", alternate = ["user_id"])
    var userID: String? = null

    /**
     * The empty-string defaults apply only to a fresh instance; a JSON null or a null read from a
     * Parcel replaces them with null.
     */
    @JvmField
    @SerializedName("name")
    var name: String? = ""

    @JvmField
    @SerializedName("stage_name")
    var stageName: String? = ""

    /**
     * Accepts profile_image or profile_img.
     */
    @JvmField
    @SerializedName(value = "profile_image", alternate = ["profile_img"])
    var avatar: String? = ""

    @JvmField
    @SerializedName("profile_dynamic_image")
    var dynamicImage: String? = ""

    @JvmField
    @SerializedName("v_info")
    var verifiedInfo: VerifiedInfoModel? = null

    @JvmField
    @SerializedName("portrait_pendant_info")
    var portraitPendantInfo: PortraitPendantInfo? = null

    constructor(parcel: Parcel) : this() {
        userID = parcel.readString()
        name = parcel.readString()
        stageName = parcel.readString()
        avatar = parcel.readString()
        dynamicImage = parcel.readString()
        // Nested models are read with their own class loaders so the Parcel can rebuild them, and
        // these two reads must follow the string fields as they were written.
        verifiedInfo = parcel.readParcelable(VerifiedInfoModel::class.java.classLoader)
        portraitPendantInfo = parcel.readParcelable(PortraitPendantInfo::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userID)
        parcel.writeString(name)
        parcel.writeString(stageName)
        parcel.writeString(avatar)
        parcel.writeString(dynamicImage)
        parcel.writeParcelable(verifiedInfo, flags)
        parcel.writeParcelable(portraitPendantInfo, flags)
    }

    companion object CREATOR : Parcelable.Creator<FamilyCreatorUserModel> {
        override fun createFromParcel(parcel: Parcel): FamilyCreatorUserModel {
            return FamilyCreatorUserModel(parcel)
        }

        override fun newArray(size: Int): Array<FamilyCreatorUserModel?> {
            return arrayOfNulls(size)
        }
    }
}
