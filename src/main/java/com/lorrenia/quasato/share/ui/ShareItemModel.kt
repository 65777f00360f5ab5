/*
 * A parcelable value object holding a share target's display name, two icon resource ids and a
 * numeric type id, with equality over all four fields. The Parcel constructor reads the fields in
 * the same order that writeToParcel writes them, and CREATOR rebuilds instances from a Parcel
 * through that constructor. resolveTag maps the type id to a fixed ShareType tag and falls back to
 * the display name.
 */
package com.lorrenia.quasato.share.ui

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.share.model.ShareType

class ShareItemModel(var shareTypeName: String,
                     var icon: Int,
                     var feedIcon: Int,
                     var typeId: Int): Parcelable {
    /**
     * A null string read from the parcel becomes an empty name, so shareTypeName stays non-null.
     * The read order must match writeToParcel (string, icon, feedIcon, typeId); reordering either
     * side would put the ints into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()?:"",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    /**
     * Checks the type id against five ShareType entries in order and returns the tag of the first
     * one that matches; any other id returns shareTypeName unchanged.
     */
    fun resolveTag(): String {
        val tag: String
        tag = when (typeId) {
            ShareType.TYPE_MESSAGE.typeId -> ShareType.TYPE_MESSAGE.tag
            ShareType.TYPE_EMAIL.typeId -> ShareType.TYPE_EMAIL.tag
            ShareType.TYPE_COPY_LINK.typeId -> ShareType.TYPE_COPY_LINK.tag
            ShareType.TYPE_MORE.typeId -> ShareType.TYPE_MORE.tag
            ShareType.TYPE_FRIEND.typeId -> ShareType.TYPE_FRIEND.tag
            else -> {
                shareTypeName
            }
        }
        return tag
    }

    /**
     * The field order here must stay in step with the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shareTypeName)
        parcel.writeInt(icon)
        parcel.writeInt(feedIcon)
        parcel.writeInt(typeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is ShareItemModel)
            return false

        if (shareTypeName != other.shareTypeName)
            return false
        if (icon != other.icon)
            return false
        if (feedIcon != other.feedIcon)
            return false
        if (typeId != other.typeId)
            return false
        return true
    }

    /**
     * Hashes the same four fields that equals compares, so equal items get equal hashes.
     */
    override fun hashCode(): Int {
        var result = shareTypeName.hashCode()
        result = 31 * result + icon
        result = 31 * result + feedIcon
        result = 31 * result + typeId
        return result
    }

    override fun toString(): String {
        return "ShareItemModel(shareTypeName=$shareTypeName, icon=$icon, feedIcon=$feedIcon, typeId=$typeId)"
    }

    companion object CREATOR : Parcelable.Creator<ShareItemModel> {
        override fun createFromParcel(parcel: Parcel): ShareItemModel {
            return ShareItemModel(parcel)
        }

        override fun newArray(size: Int): Array<ShareItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
