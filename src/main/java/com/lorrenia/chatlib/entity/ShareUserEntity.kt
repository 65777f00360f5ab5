package com.lorrenia.chatlib.entity

import com.google.protobuf.ByteString
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import contenttype.EntityType
import kotlinx.parcelize.Parcelize

/**
 * A user's card shared in a chat: the user's id, avatar, name, age, marital status, birthday,
 * gender and whether the age is hidden. It travels as its JSON.
 */
@Parcelize
@EntityType("share_user")
data class ShareUserEntity(
    val userId: String? = null,
    val userAvatar: String? = null,
    val userName: String? = null,
    val userAge: String? = null,
    val maritalStatus: Int? = null,
    val birthday: String? = null,
    val gender: Int? = null,
    val isAgeInvisible: Boolean? = null
) : AbstractContentEntity() {

    constructor(bytes: ByteString) : this(Gsons.getGson().fromJson(bytes.toStringUtf8(), ShareUserEntity::class.java))

    private constructor(other: ShareUserEntity) : this(
        other.userId, other.userAvatar, other.userName, other.userAge, other.maritalStatus, other.birthday,
        other.gender, other.isAgeInvisible
    )

    override fun encode(): ByteString = ByteString.copyFromUtf8(Gsons.getGson().toJson(this))
}
