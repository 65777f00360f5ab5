/*
 * Carries a list of images for the composer, each an Item holding path, type, size, optional id,
 * caption, source tag, stickers and background punch data. The attachment parcels its list with
 * writeTypedList and rebuilds it with readTypedList into the lazily created items list, while each
 * Item and its ImagePunchData write and read their own fields in one matching order. Item equality
 * and hashing depend only on path, type, width and height, so two items differing only in caption,
 * stickers or punch data compare equal.
 */
package com.lorrenia.quasato.quarorix.composer.image

import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment
import com.lorrenia.quasato.shared.sticker.model.StickerModel

class ImageAttachment() : ComposerAttachment() {

    class Item(
        @JvmField var imagePath: String? = null,
        @JvmField var imageType: Int = 2,
        @JvmField var imageWidth: Int = -1,
        @JvmField var imageHeight: Int = -1
    ) : Parcelable {

        var itemId: Long? = null

        var caption: String? = null

        var source: String? = "album"

        var stickers: List<StickerModel>? = null

        var punchData: ImagePunchData? = null

        /**
         * The four constructor fields are read by delegation before the body, then the rest follow
         * in writeToParcel's order; itemId uses readValue so a null id survives the round trip.
         */
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt()) {
            itemId = parcel.readValue(Long::class.java.classLoader) as? Long
            caption = parcel.readString()
            source = parcel.readString()
            stickers = parcel.createTypedArrayList(StickerModel.CREATOR)
            punchData = parcel.readParcelable(ImagePunchData::class.java.classLoader)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(imagePath)
            parcel.writeInt(imageType)
            parcel.writeInt(imageWidth)
            parcel.writeInt(imageHeight)

            parcel.writeValue(itemId)
            parcel.writeString(caption)
            parcel.writeString(source)
            parcel.writeTypedList(stickers)
            parcel.writeParcelable(punchData, flags)
        }

        override fun describeContents(): Int = 0

        override fun toString(): String {
            return "Item(imagePath=$imagePath, imageType=$imageType, imageWidth=$imageWidth, imageHeight=$imageHeight)"
        }

        /**
         * Only the four constructor fields are compared, matching hashCode, so the contract holds
         * while the mutable extras differ; changing one method without the other would break
         * HashSet and HashMap lookups.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            if (imagePath != other.imagePath) return false
            if (imageType != other.imageType) return false
            if (imageWidth != other.imageWidth) return false
            if (imageHeight != other.imageHeight) return false

            return true
        }

        override fun hashCode(): Int {
            var result = imagePath?.hashCode() ?: 0
            result = 31 * result + imageType
            result = 31 * result + imageWidth
            result = 31 * result + imageHeight
            return result
        }

        /**
         * Being a data class, its equality covers all four background fields, unlike the enclosing
         * Item.
         */
        data class ImagePunchData(
            @PunchMode
            var imageBgDataType: Int = 1,
            var gradientDrawableStart: Int = 0,
            var gradientDrawableEnd: Int = 0,
            var gradientOrientation: GradientDrawable.Orientation? = null
        ) : Parcelable {
            constructor(parcel: Parcel) : this() {
                imageBgDataType = parcel.readInt()
                // Start and end colours are written with writeValue from non-null Ints, so the
                // plain cast relies on the matching writer; the nullable orientation uses a safe
                // cast and comes back null when none was stored.
                gradientDrawableStart = parcel.readValue(Int::class.java.classLoader) as Int
                gradientDrawableEnd = parcel.readValue(Int::class.java.classLoader) as Int
                gradientOrientation = parcel.readValue(GradientDrawable.Orientation::class.java.classLoader) as? GradientDrawable.Orientation
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(imageBgDataType)
                parcel.writeValue(gradientDrawableStart)
                parcel.writeValue(gradientDrawableEnd)
                parcel.writeValue(this.gradientOrientation)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<ImagePunchData> {
                override fun createFromParcel(parcel: Parcel): ImagePunchData = ImagePunchData(parcel)

                override fun newArray(size: Int): Array<ImagePunchData?> = arrayOfNulls(size)
            }
        }

        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel) = Item(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Item>(size)
        }
    }

    /**
     * Created on first access; both secondary constructors touch it, so it exists once either has
     * run.
     */
    val items: ArrayList<Item> by lazy {
        arrayListOf<Item>()
    }

    constructor(imgList: List<String>?) : this() {
        // Each path becomes an Item with type 2; a null list leaves items empty.
        imgList?.forEach { items.add(Item(it, 2)) }
    }

    constructor(parcel: Parcel) : this() {
        // readTypedList fills the given list using Item's companion CREATOR; items is still empty
        // here because this() adds nothing.
        parcel.readTypedList(items, Item)
    }

    override fun getType(): Int = 2

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ImageAttachment> {
        override fun createFromParcel(parcel: Parcel): ImageAttachment = ImageAttachment(parcel)

        override fun newArray(size: Int): Array<ImageAttachment?> = arrayOfNulls(size)
    }
}
