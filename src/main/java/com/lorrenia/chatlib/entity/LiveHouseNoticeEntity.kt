/*
 * Holds a live house booking notice with seven nullable fields and converts it to and from a
 * protobuf LiveHouseNotice and an Android Parcel. encode turns nulls into 0 or an empty string, so
 * nulls do not survive a round trip through bytes, because the proto constructor gets 0 or ""
 * back. The Parcel path keeps nulls by writing an int flag before each nullable number.
 * createFromParcel must read those flags and values in the same order they were written.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.lorrenia.chatlib.proto.LiveHouseNotice
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import he.c_2
import annotations.EntityType

@EntityType("live_house_book")
class LiveHouseNoticeEntity(
        @c_2("id")
        var id: Long?,
        @c_2("owner_uid")
        var ownerUid: Long?,
        @c_2("show_uid")
        var showUid: Long?,
        @c_2("title")
        var title: String?,
        @c_2("content")
        var content: String?,
        @c_2("show_time")
        var showTime: Long?,
        @c_2("show_status")
        var showStatus: Int?
) : AbstractContentEntity() {
    override fun encode(): ByteString {
        // A null here becomes the proto default, so a null showTime is encoded as 0 and decodes as
        // 0 rather than null.
        return LiveHouseNotice.newBuilder().setId(id ?: 0)
                .setOwnerUid(ownerUid ?: 0)
                .setShowUid(showUid ?: 0)
                .setTitle(title ?: "")
                .setContent(content ?: "")
                .setShowTime(showTime ?: 0)
                .setShowStatus(showStatus ?: 0)
                .build().toByteString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // A null number is written as flag 0 alone, otherwise as flag 1 followed by the value;
            // the label names the entity's id because the Parcel is the implicit receiver inside
            // dest.run.
            if (this@LiveHouseNoticeEntity.id == null) writeInt(0) else {
                writeInt(1)
                // The !! is needed because a var property cannot be smart cast; the null check
                // just above guards it.
                writeLong(this@LiveHouseNoticeEntity.id!!)
            }
            if (ownerUid == null) writeInt(0) else {
                writeInt(1)
                writeLong(ownerUid!!)
            }
            if (showUid == null) writeInt(0) else {
                writeInt(1)
                writeLong(showUid!!)
            }
            // Strings need no flag because writeString accepts null and readString returns it.
            writeString(title)
            writeString(content)
            if (showTime == null) writeInt(0) else {
                writeInt(1)
                writeLong(showTime!!)
            }
            if (showStatus == null) writeInt(0) else {
                writeInt(1)
                writeInt(showStatus!!)
            }

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveHouseNoticeEntity> = object : Parcelable.Creator<LiveHouseNoticeEntity> {
            // Each read takes the flag first, and 0 means null with no value following. For
            // example, flags 1,0 for id and ownerUid read a long for id and leave ownerUid null.
            override fun createFromParcel(source: Parcel): LiveHouseNoticeEntity = source.run {
                LiveHouseNoticeEntity(
                        if (readInt() == 0) null else readLong(),
                        if (readInt() == 0) null else readLong(),
                        if (readInt() == 0) null else readLong(),
                        readString(),
                        readString(),
                        if (readInt() == 0) null else readLong(),
                        if (readInt() == 0) null else readInt())

            }

            override fun newArray(size: Int): Array<LiveHouseNoticeEntity?> = arrayOfNulls(size)
        }

        const val STATUS_NOT_SUB = 0
        const val STATUS_SUB = 1
        const val STATUS_EXPIRED = 2
    }

    /**
     * Proto getters return values rather than null, so a notice built from bytes has every field
     * set.
     */
    constructor(proto: LiveHouseNotice) : this(
            id = proto.id,
            ownerUid = proto.ownerUid,
            showUid = proto.showUid,
            title = proto.title,
            content = proto.content,
            showTime = proto.showTime,
            showStatus = proto.showStatus
    )



    constructor(bytes: ByteArray) : this(LiveHouseNotice.parseFrom(bytes))

    constructor(bytes: ByteString) : this(LiveHouseNotice.parseFrom(bytes))

}
