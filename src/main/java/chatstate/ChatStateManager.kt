package chatstate

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import gift.GiftInfoManager

/**
 * The live comment input's state for one showing: the announcement's hint (what an announcement
 * costs, in the two announcement gifts' gold), made once and kept until [reset].
 */
object ChatStateManager {
    private var announcementHint: String? = null

    /** Null while the gifts are not loaded. */
    @JvmStatic
    fun getAnnouncementHint(): String? {
        announcementHint?.let { return it }
        val first = GiftInfoManager.first() ?: return null
        val second = GiftInfoManager.second() ?: return null
        return ResourceUtils.formatString(com.lorrenia.quasato.onlinelib.R.string.online_announce_cost_tip, first.gold, second.gold)
            .also { announcementHint = it }
    }

    @JvmStatic
    fun reset() {
        announcementHint = null
    }
}
