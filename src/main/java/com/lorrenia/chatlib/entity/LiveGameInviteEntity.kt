/*
 * Carries a live game invite message body as seven fields and converts it among a protobuf
 * LiveGameInvite, an Android Parcel and a GameShareModel. encode builds the protobuf and returns
 * its bytes, and the ByteArray and ByteString constructors parse such bytes back through the proto
 * constructor. writeToParcel and CREATOR must handle the fields in the same order, with anchorUid
 * written as a long between the deeplink and anchor name strings. getContent turns two of the
 * fields into display text.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.ByteString
import com.lorrenia.chatlib.proto.LiveGameInvite
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.quasato.chatinterfacelib.bean.GameShareModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import he.c_2
import annotations.EntityType

@EntityType("live_game_invite")
data class LiveGameInviteEntity(@c_2("game_name") val gameName: String = "",
                                @c_2("game_img") val gameImg: String = "",
                                @c_2("game_deeplink") val gameDeeplink: String = "",
                                @c_2("anchor_uid") val anchorUid: Long = 0,
                                @c_2("anchor_name") val anchorName: String = "",
                                @c_2("game_key") val gameKey: String = "",
                                @c_2("share_uid") val shareUid: String = ""

) : AbstractContentEntity() {
    /**
     * Every field is non-null, so each one is set directly; the resulting ByteString is what the
     * ByteString constructor parses back.
     */
    override fun encode(): ByteString {
        return LiveGameInvite.newBuilder()
                .setGameName(gameName)
                .setGameImg(gameImg)
                .setGameDeeplink(gameDeeplink)
                .setAnchorUid(anchorUid)
                .setAnchorName(anchorName)
                .setGameKey(gameKey)
                .setShareUid(shareUid)
                .build().toByteString()
    }

    override fun describeContents(): Int = 0

    /**
     * This order must match createFromParcel exactly; moving or adding a field on one side only
     * would shift every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gameName)
        dest.writeString(gameImg)
        dest.writeString(gameDeeplink)
        dest.writeLong(anchorUid)
        dest.writeString(anchorName)
        dest.writeString(gameKey)
        dest.writeString(shareUid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveGameInviteEntity> = object : Parcelable.Creator<LiveGameInviteEntity> {
            // The !! relies on each string having been written non-null, which holds because
            // writeToParcel only writes non-null String properties.
            override fun createFromParcel(source: Parcel): LiveGameInviteEntity = LiveGameInviteEntity(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readLong(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!)
            override fun newArray(size: Int): Array<LiveGameInviteEntity?> = arrayOfNulls(size)
        }
    }

    constructor(proto: LiveGameInvite) : this(proto.gameName, proto.gameImg, proto.gameDeeplink, proto.anchorUid, proto.anchorName, proto.gameKey, proto.shareUid)

    /**
     * Null model fields fall back to the same empty string and 0 defaults as the primary
     * constructor, so a model with a null title gives gameName "".
     */
    constructor(proto: GameShareModel) : this(proto.title ?: "", proto.icon ?: "", proto.shareLink ?: "", proto.anchorUid ?: 0, proto.anchorName ?: "", proto.gameKey ?: "", proto.shareUid ?: "")

    constructor(bytes: ByteArray) : this(LiveGameInvite.parseFrom(bytes))

    constructor(bytes: ByteString) : this(LiveGameInvite.parseFrom(bytes))

    // Fills the invite text template with the game name and the anchor name
    fun getContent() = ResourceUtils.getString(R.string.live_game_invite_content).replace("{gameName}", gameName, false)
            .replace("{userName}", anchorName, false)
}
