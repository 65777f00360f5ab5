package com.lorrenia.quasato.general.view.hashtag

/** Texts of the tags a post's text carries. */
object HashtagTextUtils {

    /** The mention of a user as a post's text shows it ("@name"); empty when the user has no name. */
    @JvmStatic
    fun formatUserTag(userId: String?, userName: String?): String =
        if (userName.isNullOrEmpty()) "" else "@$userName"

    /** The same mention under the name a repost's text builds it by. */
    @JvmStatic
    fun buildUserMention(userId: String?, userName: String?): String = formatUserTag(userId, userName)
}
