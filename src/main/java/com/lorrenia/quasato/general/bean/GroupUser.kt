/*
 * Pairs a User with its Coordination and an optional role id, and moves all three through a
 * Parcel. The Parcel constructor reads in the same order that writeToParcel writes: user, then
 * coordination, then roleId.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class GroupUser(
    @SerializedName("user")
    val user: User? = null,
    @SerializedName("coordination")
    val coordination: Coordination? = null,
    @SerializedName("role_id")
    var roleId: Int? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(User::class.java.classLoader),
        parcel.readParcelable(Coordination::class.java.classLoader),
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(coordination, flags)
        // writeValue records a type tag with the boxed Int, or a null marker, so a null roleId is
        // read back as null instead of 0.
        parcel.writeValue(roleId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupUser> {
        override fun createFromParcel(parcel: Parcel): GroupUser {
            return GroupUser(parcel)
        }

        override fun newArray(size: Int): Array<GroupUser?> {
            return arrayOfNulls(size)
        }
    }
}
