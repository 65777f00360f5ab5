/*
 * Carries an avatar upload request as three non-null strings, content, content type and image
 * type, named for JSON and written to and read from a Parcel in that fixed order.
 */
package com.lorrenia.quasato.feature.user.profile.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * 上传头像请求
 */
class UploadProfilePhotoRequest(
    @SerializedName("content")
    val content: String,
    @SerializedName("content_type")
    val contentType: String,
    @SerializedName("image_type")
    val imageType: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(contentType)
        parcel.writeString(imageType)
    }

    class Creator : Parcelable.Creator<UploadProfilePhotoRequest> {
        /**
         * Each read asserts non-null with !!, so a parcel holding a null string in any slot throws
         * here instead of building a request; the non-null constructor types keep nulls from being
         * written.
         */
        override fun createFromParcel(parcel: Parcel) = UploadProfilePhotoRequest(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<UploadProfilePhotoRequest>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadProfilePhotoRequest> = Creator()
    }
}
