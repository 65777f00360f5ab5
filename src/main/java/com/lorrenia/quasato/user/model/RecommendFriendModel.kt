package com.lorrenia.quasato.user.model

import he.c_2

/** People the user may know (and families to join), as the server recommends them; Gson reads it. */
data class RecommendFriendModel(
    @c_2("boot_title")
    var bootTitle: String? = null,
    @c_2("boot_content")
    var bootContent: String? = null,
    @c_2("friends")
    var friends: List<Friend>? = null,
    @c_2("families")
    var families: List<RecommendFamily>? = null
) {
    /** One person recommended, with how many friends the user shares with them. */
    class Friend {
        @c_2("id")
        var id: String? = null

        @c_2("stage_name")
        var nickName: String? = null

        @c_2("tag")
        var tag: String? = null

        @c_2("profile_image")
        var thumbnails: String? = null

        @c_2("v_info")
        var icons: VerifiedInfoModel? = null

        @c_2("is_follow")
        var followed: Boolean? = null

        @c_2("display")
        var display: String? = null

        @c_2("mutual_friend_total")
        var mutualFriendTotal: Int? = null

        @c_2("mutual_friend_name")
        var mutualFriendName: String? = null
    }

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
