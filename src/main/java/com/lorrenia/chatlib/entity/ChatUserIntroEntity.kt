package com.lorrenia.chatlib.entity

import com.google.protobuf.ByteString
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import contenttype.EntityType
import kotlinx.parcelize.Parcelize

/**
 * A user's self-introduction card sent in a chat: the text, gender, level, how many recordings and
 * photos they have, and the link the card opens. It travels as its JSON.
 */
@Parcelize
@EntityType("user_intro")
data class ChatUserIntroEntity(
    val text: String? = null,
    val gender: Int = 0,
    val userLevel: Int = 0,
    val recordingNum: Int = 0,
    val photoNum: Int = 0,
    val deeplink: String? = null
) : AbstractContentEntity() {

    constructor(bytes: ByteString) : this(Gsons.getGson().fromJson(bytes.toStringUtf8(), ChatUserIntroEntity::class.java))

    private constructor(other: ChatUserIntroEntity) : this(
        other.text, other.gender, other.userLevel, other.recordingNum, other.photoNum, other.deeplink
    )

    override fun encode(): ByteString = ByteString.copyFromUtf8(Gsons.getGson().toJson(this))
}
