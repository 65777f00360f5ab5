package com.lorrenia.quasato.user.model

import he.c_2

/** People the user may know (and families to join), as the server recommends them; Gson reads it. */
data class RecommendFriendModel(
    @c_2("boot_title")
    var bootTitle: String? = null,
    @c_2("boot_content")
    var bootContent: String? = null,
    @c_2("friends")
    var friends: List<RecommendFriendItem>? = null,
    @c_2("families")
    var families: List<RecommendFamily>? = null,
    /** The token of the next page (none on the last). */
    @c_2("callback")
    var callback: String? = null
) {
    /** How many of the user's Facebook friends and phone contacts are on the app (the find-friend page's option titles). */
    @c_2("facebook_friend_num")
    var facebookFriendNum: Int = 0

    @c_2("contact_friend_num")
    var contactFriendNum: Int = 0

    /** One family the user may join; [checked] is the user's choice on the page. */
    class RecommendFamily {
        @c_2("id")
        var id: String? = null

        @c_2("name")
        var name: String? = null

        @c_2("cover")
        var cover: String? = null

        @Transient
        var checked: Boolean = false
    }
}
