/*
 * Wraps the composer's text content and an optional hint as an attachment and moves both through a
 * Parcel, content first and then hint, the order the Parcel constructor reads them back in.
 */
package com.lorrenia.quasato.quarorix.composer.text

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment

/**
 * 文本输入
 */
class TextAttachment(
    val content: String?,
    val hint: String? = null
) : ComposerAttachment() {
    /**
     * Type code 1; each attachment class here returns a different constant.
     */
    override fun getAttachmentType(): Int = 1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(hint)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextAttachment> {
        override fun createFromParcel(parcel: Parcel): TextAttachment {
            return TextAttachment(parcel)
        }

        override fun newArray(size: Int): Array<TextAttachment?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString()
    )

}
