package partyreport

import analytics.AnalyticsTracker

/** Reports how the user takes in the party home's feed: rooms seen, the second item seen, an item tapped. */
object PartyHomeReporter {
    @JvmStatic
    fun reportRoomViewed(page: String?) {
        AnalyticsTracker.getInstance().logShow(page, "party_home_room_viewed", "", null)
    }

    @JvmStatic
    fun reportSecondItemViewed(page: String?) {
        AnalyticsTracker.getInstance().logShow(page, "party_home_second_item_viewed", "", null)
    }

    @JvmStatic
    fun reportItemClicked(source: String?) {
        AnalyticsTracker.getInstance().logClick("party_home", "party_home_item", source, null)
    }
}
