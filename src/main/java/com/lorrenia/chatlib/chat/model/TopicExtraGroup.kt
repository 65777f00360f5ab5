package com.lorrenia.chatlib.chat.model

import com.google.gson.annotations.SerializedName
import com.lorrenia.imsdk.api.model.MissiveModel
import com.lorrenia.imsdk.entity.MissiveEntity

/**
 * A chat group of a topic, as the topic page's extras give it: its cover, name, members online, its
 * latest messages and the link that opens its chat. [missiveEntity] is the group's last message in
 * the chat store, which the server doesn't send.
 */
class TopicExtraGroup {
    @SerializedName("id") var id: Long? = null
    @SerializedName("cover") var cover: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("online_num") var onlineNum: Long? = null
    @SerializedName("chat_text_list") var chatTextList: List<MissiveModel>? = null
    @SerializedName("deeplink") var deeplink: String? = null
    @Transient var missiveEntity: MissiveEntity? = null
}
