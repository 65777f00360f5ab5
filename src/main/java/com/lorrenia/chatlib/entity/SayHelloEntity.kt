package com.lorrenia.chatlib.entity

import com.google.protobuf.ByteString
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import contenttype.EntityType
import kotlinx.parcelize.Parcelize

/**
 * A new member's hello in a family's chat: its title and text, the welcome button's text, and the
 * links it opens. It travels as its JSON.
 */
@Parcelize
@EntityType("say_hello")
data class SayHelloEntity(
    val title: String? = null,
    val text: String? = null,
    val button: String? = null,
    val deeplink: String? = null,
    val actionUrl: String? = null
) : AbstractContentEntity() {

    constructor(bytes: ByteString) : this(Gsons.getGson().fromJson(bytes.toStringUtf8(), SayHelloEntity::class.java))

    private constructor(other: SayHelloEntity) : this(other.title, other.text, other.button, other.deeplink, other.actionUrl)

    override fun encode(): ByteString = ByteString.copyFromUtf8(Gsons.getGson().toJson(this))
}
