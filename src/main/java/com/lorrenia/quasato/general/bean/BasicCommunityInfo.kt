package com.lorrenia.quasato.general.bean

import androidx.annotation.Keep
import he.c_2

/** What every list shows of a community: its id, title, cover, counts and the user's standing in it. */
@Keep
open class BasicCommunityInfo {
    @c_2("community_id")
    var cId: Long? = null

    @c_2("title")
    var title: String? = null

    @c_2("cover")
    var cover: String? = null

    @c_2("desc")
    var desc: String? = null

    @c_2("r_info")
    var rInfo: String? = null

    @c_2("is_join")
    var isJoin: Boolean? = null

    @c_2("member_num")
    var memberCount: Int = 0

    @c_2("comment_num")
    var commentNum: Int = 0

    @c_2("red_point_num")
    var redPointNum: Int = 0

    @c_2("identity_icon")
    var identityIcon: String? = null

    /** The user who created the community. */
    @c_2("create_user_id")
    var createUserId: String? = null

    /** The user's role in the community (a detail's, a post's community). */
    @c_2("community_role")
    val communityRole: CommunityRole? = null

    /** 1 when the user's application to the community has been approved. */
    @c_2("apply_status")
    var applyStatus: Int? = null
}
