/*
 * Describes one image: its pixel width and height, content type, main and thumbnail URLs, image
 * type, source and color, keyed to JSON names and made Parcelable. Width and height default to 0
 * when absent, and the strings default to null.
 */
package com.lorrenia.buddy.buddy.bean

import android.os.Parcel
import android.os.Parcelable
import json.JsonKey

data class BuddyImage(
    @JsonKey("width")
    var width: Int = 0,
    @JsonKey("height")
    var height: Int = 0,
    @JsonKey("content_type")
    var contentType: String? = null,
    @JsonKey("url")
    var url: String? = null,
    @JsonKey("img_type")
    var imgType: String? = null,
    @JsonKey("thumbnail_url")
    var thumbnailUrl: String? = null,
    @JsonKey("source")
    var source: String? = null,
    @JsonKey("color")
    var color: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The two ints go first and are read first in createFromParcel; since they can never
            // be null, they need no presence flag.
            writeInt(width)
            writeInt(height)
            writeString(contentType)
            writeString(url)
            writeString(imgType)
            writeString(thumbnailUrl)
            writeString(source)
            writeString(color)
        }
    }

    companion object CREATOR : Parcelable.Creator<BuddyImage> {
        override fun createFromParcel(parcel: Parcel): BuddyImage {
            return BuddyImage(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Supplies the typed array that Parcel uses for arrays of this class; its slots start as
         * null.
         */
        override fun newArray(size: Int): Array<BuddyImage?> {
            return arrayOfNulls(size)
        }
    }
}
