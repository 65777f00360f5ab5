/*
 * Static forwarders, marked JvmStatic so Java calls them as plain statics, let the feed reach the
 * live module: the card is built with the feed's page names and position, preloading always tags
 * the room as coming from the live feed, mute goes to the shared session holder, and a click is
 * only logged.
 */
package livecard

import androidx.fragment.app.Fragment
import com.lorrenia.livelib.room.roomcard.fragment.LiveCardFragment
import com.lorrenia.quasato.general.bean.FeedLiveCardModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import liveplayer.FeedSource
import liveplayer.LiveSessionHolder
import liveplayer.RoomManager

/** The live module's side of the mix feed's live card: makes the card, enters its room ahead, mutes it, reports a click. */
object FriendRelationFormatter {
    @JvmStatic
    fun createLiveCardFragment(data: FeedLiveCardModel, pageName: String, eventPageName: String, index: Int): Fragment =
        LiveCardFragment.newInstance(data, pageName, eventPageName, index)

    @JvmStatic
    fun onLivePreload(data: FeedLiveCardModel) = RoomManager.preload(data, FeedSource.LIVE_FEED)

    @JvmStatic
    fun setLiveMute(isMute: Boolean) = LiveSessionHolder.setMuted(isMute)

    @JvmStatic
    fun onLiveCardClick(data: FeedLiveCardModel) {
        // One event per click, carrying the creator, room, live and r_info values, then flush on
        // the returned record.
        AnalyticsTracker2.record(
            "community_mixedflow_livecard_click",
            AnalyticsTracker2.EventBuilder()
                .putString("target_uid", data.creatorUid)
                .putLong("room_id", data.roomId)
                .putLong("live_id", data.live_id)
                .putString("r_info", data.rInfo)
        ).flush()
    }
}
