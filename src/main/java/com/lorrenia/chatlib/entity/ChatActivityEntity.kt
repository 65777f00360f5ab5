package com.lorrenia.chatlib.entity

import com.google.protobuf.ByteString
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import contenttype.EntityType
import kotlinx.parcelize.Parcelize

/**
 * An activity (event) shared in a chat: the activity's id, creator, picture, title and subtitle
 * (subtitle type 1 shows the times), its centre icon and link, how to join it, its button, and when
 * it starts and ends (epoch seconds). It travels as its JSON.
 */
@Parcelize
@EntityType("activity")
data class ChatActivityEntity(
    val activityId: Long = 0,
    val activityCreateUserId: Long = 0,
    val activityCreateUserName: String? = null,
    val activityCreateUserAvatar: String? = null,
    val activityImage: String? = null,
    val activityTitle: String? = null,
    val activitySubtitleType: Int = 0,
    val activitySubtitle: String? = null,
    val centerIcon: String? = null,
    val msgLink: String? = null,
    val joinType: Int = 0,
    val showButton: Int = 0,
    val buttonName: String? = null,
    val buttonLink: String? = null,
    val startTime: Long = 0,
    val endTime: Long = 0
) : AbstractContentEntity() {

    constructor(bytes: ByteString) : this(Gsons.getGson().fromJson(bytes.toStringUtf8(), ChatActivityEntity::class.java))

    private constructor(other: ChatActivityEntity) : this(
        other.activityId, other.activityCreateUserId, other.activityCreateUserName, other.activityCreateUserAvatar,
        other.activityImage, other.activityTitle, other.activitySubtitleType, other.activitySubtitle, other.centerIcon,
        other.msgLink, other.joinType, other.showButton, other.buttonName, other.buttonLink, other.startTime, other.endTime
    )

    override fun encode(): ByteString = ByteString.copyFromUtf8(Gsons.getGson().toJson(this))
}
