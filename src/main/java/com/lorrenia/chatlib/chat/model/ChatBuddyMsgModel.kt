/*
 * Chat message model for buddy messages, built on the voice cell's VoiceModel. update first lets
 * the parent refresh from the missive, then copies partner, media, style, family, source and
 * record fields from the missive's payload when that payload is an ExpBuddyEntity. The fields are
 * public JVM fields that each update overwrites, except when the payload has another type, where
 * earlier values stay.
 */
package com.lorrenia.chatlib.chat.model

import com.lorrenia.chatlib.chat.component.voice.ChatVoiceCellComponent
import com.lorrenia.chatlib.entity.ExpBuddyEntity
import com.lorrenia.chatlib.entity.ExpBuddyFamily
import com.lorrenia.chatlib.entity.ExpBuddyRecord
import com.lorrenia.chatlib.entity.ExpBuddyStyle
import com.lorrenia.imsdk.entity.MissiveEntity

open class ChatBuddyMsgModel : ChatVoiceCellComponent.VoiceModel() {
    @JvmField
    var exbuddyFamily: ExpBuddyFamily? = null
    @JvmField
    var rInfo: String? = null
    @JvmField
    val messageIndex: Long = messageId
    @JvmField
    var partnerId: String = ""
    @JvmField
    var partnerName: String = ""
    @JvmField
    var partnerAvatar: String = ""
    @JvmField
    var audioDuration: Float? = 0f
    @JvmField
    var style: ExpBuddyStyle? = null
    @JvmField
    var images: List<String>? = null
    @JvmField
    var audioUrl: String? = null
    @JvmField
    var deeplink: String? = null
    @JvmField
    var content: String? = null
    @JvmField
    var songName: String? = null
    @JvmField
    var parterType: Int? = 0
    @JvmField
    var hasLoggered: Boolean = false
    @JvmField
    var buddyRecord: ExpBuddyRecord? = null
    @JvmField
    var lyric: String? = null

    @JvmField
    var messageFrom: String? = null

    override fun update(missive: MissiveEntity?) {
        // Parent state is refreshed before the buddy fields are copied.
        super.update(missive)
        // A null missive or a payload of another type gives null, so every field below keeps its
        // previous value.
        val content = missive?.f() as? ExpBuddyEntity
        content?.let {
            partnerId = it.partnerId
            partnerName = it.partnerName
            partnerAvatar = it.partnerAvatar
            style = it.style
            images = it.images
            audioUrl = it.audioUrl
            this.content = it.content
            deeplink = it.deeplink
            songName = it.songName
            audioDuration = it.audioDuration
            lyric = it.lyric
            parterType = it.parterType
            exbuddyFamily = it.familyInfo
            messageFrom = it.source
            rInfo = it.rInfo
            buddyRecord = it.record
        }
    }

    companion object {
         const val BUDDDY_MESSAGE_FROM_CHECK = "check"
    }
}
