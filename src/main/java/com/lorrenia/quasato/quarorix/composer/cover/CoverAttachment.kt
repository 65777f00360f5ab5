/*
 * Describes a cover image for the composer, with an optional title, source tag and sticker list,
 * and round-trips it through a Parcel with its fields in one fixed order.
 */
package com.lorrenia.quasato.quarorix.composer.cover

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment
import com.lorrenia.quasato.shared.sticker.model.StickerModel

/**
 * As a data class, equals, hashCode and copy use only the four constructor properties; title,
 * source and stickers do not affect equality and are not carried over by copy.
 */
data class CoverAttachment(
    val imagePath: String? = null,
    val imageType: Int = 2,
    val imageWidth: Int = -1,
    val imageHeight: Int = -1
) : ComposerAttachment() {
    var title: String? = null

    var source: String? = "album"

    var stickers: List<StickerModel>? = null

    /**
     * The four delegated reads run before the body, matching the first four writes; a null sticker
     * list written by writeTypedList comes back null from createTypedArrayList.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt()) {
        title = parcel.readString()
        source = parcel.readString()
        stickers = parcel.createTypedArrayList(StickerModel.CREATOR)
    }

    override fun getType(): Int = 12

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imagePath)
        parcel.writeInt(imageType)
        parcel.writeInt(imageWidth)
        parcel.writeInt(imageHeight)
        parcel.writeString(title)
        parcel.writeString(source)
        parcel.writeTypedList(stickers)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CoverAttachment> {
        override fun createFromParcel(parcel: Parcel): CoverAttachment = CoverAttachment(parcel)

        override fun newArray(size: Int): Array<CoverAttachment?> = arrayOfNulls(size)
    }
}
