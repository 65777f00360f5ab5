/*
 * Describes a reposted item by id, title, author, cover and text, all nullable strings set after
 * construction, and moves it through a Parcel. writeToParcel and the Parcel constructor handle the
 * five strings in one fixed order, so a new field must go at the same position in both.
 */
package com.lorrenia.quasato.quarorix.composer.repost

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment

class RepostAttachment : ComposerAttachment {
    override fun getAttachmentType(): Int = 5
    var repostId: String? = null
    var repostTitle: String? = null
    var repostAuthor: String? = null
    var repostCover: String? = null
    var repostText: String? = null

    constructor() : super()

    /**
     * writeString accepts null and readString returns it as null, so unset fields round-trip
     * unchanged.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(repostId)
        parcel.writeString(repostTitle)
        parcel.writeString(repostAuthor)
        parcel.writeString(repostCover)
        parcel.writeString(repostText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RepostAttachment> {
        override fun createFromParcel(parcel: Parcel): RepostAttachment {
            return RepostAttachment(parcel)
        }

        override fun newArray(size: Int): Array<RepostAttachment?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        repostId = parcel.readString()
        repostTitle = parcel.readString()
        repostAuthor = parcel.readString()
        repostCover = parcel.readString()
        repostText = parcel.readString()
    }
}
