/*
 * Holds one result message of a two-player game as an inviter role and an invitee role, each a
 * GameTruthResultRoleBean that may be null. It can be built from a GameTruthResult protobuf or
 * from that protobuf's serialized ByteString or ByteArray; all three routes end in the proto
 * constructor, which copies each side's uid, avatar, result image and result number into a role
 * bean. For Android parcels, writeToParcel and CREATOR share one layout: for each role an int
 * flag, followed by the bean's own fields only when the flag is 1.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import annotations.EntityType
import com.google.protobuf.ByteString
import com.lorrenia.chatlib.proto.GameTruthResult
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import he.c_2

@EntityType("game_truth_result")
data class GameTruthResultEntity constructor(
        @c_2("inviter_result") var inviterResult: GameTruthResultRoleBean? = null,
        @c_2("invitee_result") var inviteeResult: GameTruthResultRoleBean? = null
) : AbstractContentEntity() {
    constructor(byteString: ByteString) : this(com.lorrenia.chatlib.proto.GameTruthResult.parseFrom(byteString))

    constructor(bytes: ByteArray) : this(com.lorrenia.chatlib.proto.GameTruthResult.parseFrom(bytes))

    /**
     * Protobuf getters return default values rather than null for unset fields, so both beans
     * built here are non-null, even when parsed from an empty message.
     */
    constructor(proto: GameTruthResult) : this(GameTruthResultRoleBean(proto.inviterUid, proto.inviterAvatar, proto.inviterResultImage, proto.inviterResultNum),
            GameTruthResultRoleBean(proto.inviteeUid, proto.inviteeAvatar, proto.inviteeResultImage, proto.inviteeResultNum)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun encode(): ByteString {
        return com.lorrenia.chatlib.proto.GameTruthResult.newBuilder()
                .build().toByteString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // each role is preceded by a presence flag
        if (inviterResult == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            inviterResult?.writeToParcel(dest, flags)
        }
        if (inviteeResult == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            inviteeResult?.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameTruthResultEntity> = object : Parcelable.Creator<GameTruthResultEntity> {
            override fun createFromParcel(source: Parcel): GameTruthResultEntity {
                // Kotlin evaluates arguments left to right, so the inviter's flag and fields are
                // read before the invitee's flag, matching the write order; a 0 flag consumes
                // nothing further from the parcel.
                return GameTruthResultEntity(if (source.readInt() == 0) null else GameTruthResultRoleBean.CREATOR.createFromParcel(source),
                        if (source.readInt() == 0) null else GameTruthResultRoleBean.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<GameTruthResultEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
