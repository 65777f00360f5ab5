/*
 * Mutable holder for one recommended live room's display fields, creator id, deeplink and user
 * list; each field starts null, or 0 for onlineCount, until it is assigned.
 */
package com.lorrenia.quasato.share.model

import he.c_2

class SongLiveRecommendBean {
    @c_2("live_name")
    var liveName: String? = null

    @c_2("live_id")
    var liveId: String? = null

    @c_2("live_cover")
    var liveCover: String? = null

    @c_2("live_tag")
    var liveTag: String? = null

    @c_2("anchor_level_icon")
    var anchorLevelIcon: String? = null

    @c_2("online_count")
    var onlineCount: Int = 0

    @c_2("recommend")
    var recommend: String? = null

    @c_2("creator_id")
    var creatorId: String? = null

    @c_2("deeplink")
    var deeplink: String? = null

    @c_2("users")
    var users: List<RecommendLiveUser>? = null
}
