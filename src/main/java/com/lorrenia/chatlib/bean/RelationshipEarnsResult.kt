package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

/**
 * What two users earned from their relationship, shown once in their private chat: both avatars,
 * the relationship's score, and either the master's text with the diamonds earned ([targetType]
 * 1) or a new user's list of rewards (2 and 3).
 */
class RelationshipEarnsResult {
    @SerializedName("target_type")
    var targetType: Int = 0

    @SerializedName("self_avatar")
    var selfAvatar: String? = null

    @SerializedName("target_avatar")
    var targetAvatar: String? = null

    @SerializedName("score")
    var score: Int? = null

    @SerializedName("master_text")
    var masterText: String? = null

    @SerializedName("diamond")
    var diamond: String? = null

    @SerializedName("new_user_text")
    var newUserText: List<String> = emptyList()
}
