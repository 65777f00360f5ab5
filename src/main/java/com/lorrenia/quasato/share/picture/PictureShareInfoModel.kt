/*
 * Holds the title, link, cover image URL, description and hash tag used to share a picture, plus
 * an image ID, and carries them between Android components as a Parcelable. Five of the six fields
 * are annotated with ConfigKey names, and imageID is not. The parcel constructor reads the six
 * strings in exactly the order writeToParcel writes them, so any change to one must be made to the
 * other. equals, hashCode and toString all cover the same six fields.
 */
package com.lorrenia.quasato.share.picture

import annotation.ConfigKey
import android.os.Parcel
import android.os.Parcelable

class PictureShareInfoModel(
    @ConfigKey("shared_title")
    var shareTitle: String? = null,

    @ConfigKey("image_h5_url")
    var shareLink: String? = null,

    @ConfigKey("image_cover")
    var shareImageUrl: String? = null,

    @ConfigKey("shared_desc")
    var shareDescription: String? = null,

    @ConfigKey("hash_tag")
    var hashTag: String? = null,
    var imageID: String? = null
) : Parcelable {
    /**
     * Fields are read by position, not by name. readString can return null, which fits the
     * nullable properties. A new field must be read here at the same position it is written in
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * This write order is the parcel format that the parcel constructor reads back: title, link,
     * image URL, description, hash tag, image ID.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shareTitle)
        parcel.writeString(shareLink)
        parcel.writeString(shareImageUrl)
        parcel.writeString(shareDescription)
        parcel.writeString(hashTag)
        parcel.writeString(imageID)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PictureShareInfoModel) return false

        if (shareTitle != other.shareTitle) return false
        if (shareLink != other.shareLink) return false
        if (shareImageUrl != other.shareImageUrl) return false
        if (shareDescription != other.shareDescription) return false
        if (hashTag != other.hashTag) return false
        if (imageID != other.imageID) return false
        return true
    }

    /**
     * Folds each field's hash in with multiplier 31, and a null field counts as 0. For example,
     * when every field is null the result is 0. It uses the same six fields as equals, so objects
     * that are equal get equal hashes.
     */
    override fun hashCode(): Int {
        var result = shareTitle?.hashCode() ?: 0
        result = 31 * result + (shareLink?.hashCode() ?: 0)
        result = 31 * result + (shareImageUrl?.hashCode() ?: 0)
        result = 31 * result + (shareDescription?.hashCode() ?: 0)
        result = 31 * result + (hashTag?.hashCode() ?: 0)
        result = 31 * result + (imageID?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PictureShareInfoModel(shareTitle=$shareTitle, shareLink=$shareLink, shareImageUrl=$shareImageUrl, shareDescription=$shareDescription, hashTag=$hashTag, imageID=$imageID)"
    }

    /**
     * Android's Parcelable machinery looks for a static field named CREATOR, which is why the
     * companion object has that name.
     */
    companion object CREATOR : Parcelable.Creator<PictureShareInfoModel> {
        override fun createFromParcel(parcel: Parcel): PictureShareInfoModel {
            return PictureShareInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<PictureShareInfoModel?> {
            return arrayOfNulls(size)
        }
    }

}
