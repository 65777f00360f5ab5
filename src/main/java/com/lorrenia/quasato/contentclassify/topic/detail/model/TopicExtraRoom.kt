package com.lorrenia.quasato.contentclassify.topic.detail.model

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

/** A room of a topic: its cover, name, text, tag, who is in it and the link that opens it. */
class TopicExtraRoom {
    @SerializedName("cover") var cover: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("description") var description: String? = null
    @SerializedName("tag") var tag: String? = null
    @SerializedName("online_num") var onlineNum: Long? = null
    @SerializedName("users") var usres: List<UserModel>? = null
    @SerializedName("deeplink") var deeplink: String? = null
}
