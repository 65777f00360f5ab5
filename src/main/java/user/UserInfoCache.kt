package user

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The gateway users seen in this run, by uid: a seat or a card that knows only a user's id looks
 * the rest up here.
 */
class UserInfoCache private constructor() {

    private val users = ConcurrentHashMap<Long, UserInfo>()

    /**
     * The cached user of this id, or null when none is cached; a cached user without a name takes
     * the given one.
     */
    fun getUserInfo(userId: Long, userName: String?): UserInfo? {
        val info = users[userId] ?: return null
        if (info.nickName.isNullOrEmpty() && !userName.isNullOrEmpty()) {
            info.nickName = userName
        }
        return info
    }

    fun getUserInfo(userId: String?, userName: String?): UserInfo? =
        userId?.toLongOrNull()?.let { getUserInfo(it, userName) }

    fun put(uid: Long, info: UserInfo) {
        users[uid] = info
    }

    fun putUserInfo(uid: Long, info: UserInfo) = put(uid, info)

    fun findUserInfo(userId: Long?, userName: String? = null): UserInfo? = userId?.let { getUserInfo(it, userName) }

    fun getCachedUser(userId: Long, userName: String?): UserInfo? = getUserInfo(userId, userName)

    fun findUser(userId: Long, userName: String?): UserInfo? = getUserInfo(userId, userName)

    /** The cached user of this id; one known only by its id and name is cached first when none is. */
    fun getOrCreateUserInfo(userId: Long, userName: String?): UserInfo =
        getUserInfo(userId, userName) ?: UserInfo(userId, userName).also { put(userId, it) }

    fun updateUser(info: UserInfo) = put(info.uid, info)

    /** [getOrCreateUserInfo] in the call form the room's user card uses. */
    fun get(userId: Long, userName: String?): UserInfo = getOrCreateUserInfo(userId, userName)

    fun updateFollow(uid: Long, followed: Boolean) = updateFollowState(uid, followed)

    fun setFollowState(uid: Long, followed: Boolean) = updateFollowState(uid, followed)

    /** Marks the cached user of this id as followed or not; nothing happens for a user not cached. */
    fun updateFollowState(uid: Long, followed: Boolean) {
        users[uid]?.isFollowed = followed
    }

    companion object {
        private val INSTANCE = UserInfoCache()

        @JvmStatic
        fun getInstance(): UserInfoCache = INSTANCE

        @JvmStatic
        fun instance(): UserInfoCache = INSTANCE
    }
}
