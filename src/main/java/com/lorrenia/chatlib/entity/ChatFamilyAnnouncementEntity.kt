package com.lorrenia.chatlib.entity

import com.google.protobuf.ByteString
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import contenttype.EntityType
import kotlinx.parcelize.Parcelize

/** A family group's announcement posted in its chat: its title and text. It travels as its JSON. */
@Parcelize
@EntityType("family_announcement")
data class ChatFamilyAnnouncementEntity(
    val title: String? = null,
    val text: String? = null
) : AbstractContentEntity() {

    constructor(bytes: ByteString) : this(Gsons.getGson().fromJson(bytes.toStringUtf8(), ChatFamilyAnnouncementEntity::class.java))

    private constructor(other: ChatFamilyAnnouncementEntity) : this(other.title, other.text)

    override fun encode(): ByteString = ByteString.copyFromUtf8(Gsons.getGson().toJson(this))
}
