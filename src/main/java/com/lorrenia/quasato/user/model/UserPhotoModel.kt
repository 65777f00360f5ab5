/*
 * Holds a photo's id and cloud URL, read from JSON under the FieldName keys, and carries them
 * through Android Parcels. writeToParcel writes the two strings in the same order that the Parcel
 * constructor reads them back.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable
import json.FieldName

data class UserPhotoModel(@FieldName("photo_id") val photoId: String?, @FieldName("cloud_url") val cloudUrl: String?) : Parcelable {
    /**
     * Reads photoId, then cloudUrl. This must stay in the same order as writeToParcel. Either
     * value may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(photoId)
        parcel.writeString(cloudUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, which makes it the static creator the Parcelable mechanism
     * looks up for this class.
     */
    companion object CREATOR : Parcelable.Creator<UserPhotoModel> {
        override fun createFromParcel(parcel: Parcel): UserPhotoModel {
            return UserPhotoModel(parcel)
        }

        override fun newArray(size: Int): Array<UserPhotoModel?> {
            return arrayOfNulls(size)
        }
    }
}
