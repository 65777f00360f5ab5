package com.lorrenia.quasato.quarorix.composer.base

import android.os.Parcel
import android.os.Parcelable

/**
 * What a post being edited holds, as the editor receives it: its attachments (text, pictures,
 * videos, a repost...) in the order they were added.
 */
class CompositeAttachment() : Parcelable {

    val attachments = mutableListOf<ComposerAttachment>()

    fun addAttachment(attachment: ComposerAttachment) {
        attachments.add(attachment)
    }

    constructor(parcel: Parcel) : this() {
        // Each attachment is written with its class, so it comes back through its own CREATOR.
        @Suppress("DEPRECATION")
        parcel.readList(attachments, ComposerAttachment::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(attachments)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CompositeAttachment> {
        override fun createFromParcel(parcel: Parcel): CompositeAttachment = CompositeAttachment(parcel)

        override fun newArray(size: Int): Array<CompositeAttachment?> = arrayOfNulls(size)
    }
}
