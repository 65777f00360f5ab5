/*
 * Records one change in a user's follow state, with a tag, and optional friend, name and
 * prior-follow details.
 */
package com.lorrenia.quasato.user.model

class FollowEvent(@JvmField var userID: String, @JvmField var isFollow: Boolean, @JvmField var tag: String, @JvmField var isFriend: Boolean = false, @JvmField var userName: String? = "", @JvmField var hasFollowed: Boolean = false
)
{
    /**
     * Left null until set, so "not set" stays distinct from false.
     */
    @JvmField
    var isFollowAction: Boolean? = null
}
