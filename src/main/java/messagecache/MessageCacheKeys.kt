package messagecache

import com.lorrenia.quasato.user.UserManager

/** The keys under which each notification list keeps its last page, one per list and logged-in user. */
object MessageCacheKeys {

    private fun key(list: String) = "message_cache_${list}_${UserManager.getUserId().orEmpty()}"

    @JvmStatic fun getCommentsCacheKey() = key("comments")
    @JvmStatic fun getCollabCacheKey() = key("collab")
    @JvmStatic fun getGiftCacheKey() = key("gift")
    @JvmStatic fun getSystemCacheKey() = key("system")
    @JvmStatic fun getFansCacheKey() = key("fans")
    @JvmStatic fun getSupportCacheKey() = key("support")
    @JvmStatic fun getVisitorCacheKey() = key("visitor")
    @JvmStatic fun followingKey() = key("following")
    @JvmStatic fun likesKey() = key("likes")
    @JvmStatic fun mentionsKey() = key("mentions")
}
