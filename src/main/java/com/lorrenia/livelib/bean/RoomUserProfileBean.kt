/*
 * Carries a room user's profile and room roles, parsed from JSON by Gson and passed between
 * components as a Parcelable. Writing and reading through a parcel cover only the user field, so
 * roles arrive only through JSON. The CREATOR companion rebuilds instances through the parcel
 * constructor.
 */
package com.lorrenia.livelib.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

class RoomUserProfileBean() : Parcelable {

    @SerializedName("user")
    var user: com.lorrenia.quasato.user.model.AdvanceUserModel? = null
    @SerializedName("room_roles")
    var roles: List<Int>? = null

    /**
     * The order of fields written here must match the reads in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // The class loader of the user model's class lets the nested Parcelable be rebuilt.
        user = parcel.readParcelable(com.lorrenia.quasato.user.model.AdvanceUserModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<RoomUserProfileBean> {
        override fun createFromParcel(parcel: Parcel): RoomUserProfileBean {
            return RoomUserProfileBean(parcel)
        }

        override fun newArray(size: Int): Array<RoomUserProfileBean?> {
            return arrayOfNulls(size)
        }
    }
}
