package feed

import com.lorrenia.quasato.general.bean.BasicCommunityInfo

/**
 * A community feed's "my communities" card: the user's communities and whether the card shows all
 * of them, with the counts and paging its diff compares (LegoFactory_feature_community). The card is
 * one row, so its key is fixed.
 */
class MyCommunityFeedItem(@JvmField var communities: List<BasicCommunityInfo>?, @JvmField var showAll: Boolean) {
    @JvmField val key: String = "my_community"
    @JvmField var timestamp: Long? = null
    @JvmField var totalCount: Int = communities?.size ?: 0
    @JvmField var unreadCount: Int = 0
    @JvmField var hasMore: Boolean = false
}
