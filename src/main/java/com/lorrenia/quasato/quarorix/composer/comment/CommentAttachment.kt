/*
 * Marks a composer attachment with an integer comment type and parcels only that single value.
 */
package com.lorrenia.quasato.quarorix.composer.comment

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment

class CommentAttachment(isComment: Int) : ComposerAttachment() {

    constructor(parcel: Parcel) : this(parcel.readInt())

    var commentType: Int = TYPE_COMMENT
        private set

    init {
        // The init block always replaces the TYPE_COMMENT default with the constructor argument,
        // and the private setter leaves construction, direct or from a parcel, as the only way to
        // set it.
        commentType = isComment
    }

    override fun getType(): Int = 8

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(commentType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CommentAttachment> {

        override fun createFromParcel(parcel: Parcel): CommentAttachment = CommentAttachment(parcel)

        override fun newArray(size: Int): Array<CommentAttachment?> = arrayOfNulls(size)

        const val TYPE_COMMENT = 2
    }
}
