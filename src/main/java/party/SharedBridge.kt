package party

import androidx.fragment.app.Fragment
import com.lorrenia.ktvlib.feature.roomfeed.ui.fragment.FeedRoomContainerFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.OnlineRoomCardBean

/**
 * The bridge from the feeds to the party (KTV room) module: the mix feed's party card asks it for the room
 * card of a room ([createPartyCardFragment]: the KTV feed module's factory, its room card's
 * `FeedRoomContainerFragment.create`) and reports through it.
 */
object SharedBridge {
    /** Makes a room's card for a feed page (room, feed page id, event page name): the KTV feed module's room card. */
    @JvmStatic
    var partyCardFactory: ((OnlineRoomCardBean, String, String) -> Fragment)? = FeedRoomContainerFragment.FACTORY::create

    /** Whether a room card can be made. */
    @JvmStatic
    fun hasPartyCard(): Boolean = partyCardFactory != null

    @JvmStatic
    fun createPartyCardFragment(bean: OnlineRoomCardBean, pageName: String, eventPageName: String): Fragment =
        checkNotNull(partyCardFactory) { "no party card factory registered" }(bean, pageName, eventPageName)

    @JvmStatic
    fun partyCardReporter(): PartyCardReporter = PartyCardReporter

    /** The party card's analytics: its stay's end, its preload and a tap, each with the room. */
    object PartyCardReporter {
        fun reportStayEnd(bean: OnlineRoomCardBean?) = report("community_newfeed_voicecard_stay", bean)

        fun reportPreload(bean: OnlineRoomCardBean?) = report("community_newfeed_voicecard_preload", bean)

        fun reportClick(bean: OnlineRoomCardBean?) = report("community_newfeed_voicecard_click", bean)

        private fun report(event: String, bean: OnlineRoomCardBean?) {
            AnalyticsTracker2.buildEvent(
                event,
                AnalyticsTracker2.EventBuilder().putLong("room_id", bean?.roomId ?: 0L).putString("r_info", bean?.rInfo)
            ).report()
        }
    }
}
