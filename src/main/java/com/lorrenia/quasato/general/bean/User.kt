/*
 * Moves a chorus member between components as a Parcelable: writeToParcel writes userId, stageName
 * and avatar as three strings, and CREATOR rebuilds the object from them.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A member of a chorus group as the group's answer names them: id, stage name and avatar. */
class User(
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("stage_name")
    val stageName: String? = null,
    @SerializedName("profile_image")
    val avatar: String? = null
) : Parcelable {

    /**
     * Reads the strings in the order writeToParcel writes them, and a null written string reads
     * back as null, so absent fields survive the trip.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(stageName)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User = User(parcel)

        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}
