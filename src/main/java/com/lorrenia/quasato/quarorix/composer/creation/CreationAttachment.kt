/*
 * Wraps one created image as a composer attachment, reusing ImageAttachment.Item for its data and
 * parcelling that item as a nested Parcelable.
 */
package com.lorrenia.quasato.quarorix.composer.creation

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment
import com.lorrenia.quasato.quarorix.composer.image.ImageAttachment

class CreationAttachment : ComposerAttachment {

    var item: ImageAttachment.Item?
        private set

    constructor(imgPath: String) : super() {
        // The item gets imageType 1, unlike the 2 ImageAttachment uses for its list entries, and
        // its source is overwritten to "creation" after construction.
        item = ImageAttachment.Item(imgPath, 1).apply { source = "creation" }
    }

    constructor(parcel: Parcel) : super() {
        // readParcelable needs Item's class loader to resolve the CREATOR from the class name that
        // writeParcelable stored.
        item = parcel.readParcelable(ImageAttachment.Item::class.java.classLoader)
    }

    override fun getType(): Int = 3

    override fun writeToParcel(parcel: Parcel, writeFlag: Int) {
        parcel.writeParcelable(item, writeFlag)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CreationAttachment> {
        override fun createFromParcel(parcel: Parcel): CreationAttachment = CreationAttachment(parcel)

        override fun newArray(size: Int): Array<CreationAttachment?> = arrayOfNulls(size)
    }
}
