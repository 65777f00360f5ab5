package bq0

import user.UserInfoCache

/** Follow states of the users the live chat knows. */
object AtUserModel {
    /** The cached user of [uid] is followed; false for a user not cached. */
    @JvmStatic
    fun isFollowing(uid: Long): Boolean = UserInfoCache.instance().getUserInfo(uid, null)?.isFollowed == true
}
