/*
 * Feeds SMCommunitiesView five unjoined communities in each of its two styles. In STYLE_CARD the
 * list is gone, and the card shows C1's title and description with a join text whose tap reports
 * C1. Only updateJoinState for id 1 turns the text to enter, while id 2 leaves it. In STYLE_LIST
 * the adapter holds four of the five, and each item's join reports its own community.
 */
package com.lorrenia.quasato.share.view

import host.Screens
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.share.model.CommunityPopularItemBean
import com.lorrenia.quasato.share.model.CommunityPopularListRsp
import databinding.CommunityItemBinding
import databinding.ViewSmCommunitiesBinding
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import host.Hosts

/**
 * The popular communities after a recording (no built page shows them yet): the card shows the
 * first community and its join button asks the listener, a join turns it into "enter"; the grid
 * shows at most four, each with its own join button.
 */
@RunWith(RobolectricTestRunner::class)
class SMCommunitiesViewTest {

    @After
    fun endScreens() = Hosts.endAll()

    /**
     * Makes an unjoined community whose desc is its title plus " desc", with the same createUserId
     * for every one.
     */
    private fun community(id: Long, title: String) = CommunityPopularItemBean().apply {
        cId = id; this.title = title; desc = "$title desc"; isJoin = false; createUserId = "-1"
    }

    @Test
    fun theCardShowsTheFirstCommunityAndTheGridAtMostFourEachJoinable() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val joins = mutableListOf<Pair<Long?, String?>>()
        val listener = object : SMCommunitiesView.CommunityClickListener {
            override fun onCommunityJoinClick(communityId: Long?, title: String?) { joins += communityId to title }
        }
        // Ids 1 to 5 titled C1 to C5, one more than the list style shows.
        val rsp = CommunityPopularListRsp(true, (1L..5L).map { community(it, "C$it") })

        val card = SMCommunitiesView(activity)
        activity.setContentView(card)
        // In both styles the style and listener are set before the data; the card is also given
        // "r1", the grid null.
        card.setStyleAndListener(SMCommunitiesView.STYLE_CARD, "r1", listener)
        card.setCommunitiesData(rsp)
        // The view's first child is the inflated layout, bound here to reach its views.
        val cardViews = ViewSmCommunitiesBinding.bind(card.getChildAt(0))
        assertEquals(View.GONE, cardViews.rvCommunities.visibility)
        assertEquals("C1", Screens.shownText(cardViews.tvCommunityName))
        assertEquals("C1 desc", Screens.shownText(cardViews.tvCommunityDesc))
        assertEquals("Community join", Screens.shownText(cardViews.tvJoinNew))
        cardViews.tvJoinNew.performClick()
        // An update for id 2, which is not the card's community, must leave the join text as it
        // was.
        card.updateJoinState(2L, true)
        assertEquals("Community join", Screens.shownText(cardViews.tvJoinNew))
        card.updateJoinState(1L, true)
        assertEquals("Community enter", Screens.shownText(cardViews.tvJoinNew))

        val grid = SMCommunitiesView(activity)
        activity.setContentView(grid)
        grid.setStyleAndListener(SMCommunitiesView.STYLE_LIST, null, listener)
        // A fresh response is passed rather than rsp, so the grid gets its own item objects.
        grid.setCommunitiesData(CommunityPopularListRsp(true, (1L..5L).map { community(it, "C$it") }))
        val list: RecyclerView = ViewSmCommunitiesBinding.bind(grid.getChildAt(0)).rvCommunities
        // A RecyclerView makes no children until it is measured and laid out; measure(0, 0) is
        // unspecified, and 1080 by 1920 gives room for all four items.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(4, list.adapter!!.itemCount)
        // All four items are laid out as children, not only counted by the adapter.
        assertEquals(4, list.childCount)
        val third = CommunityItemBinding.bind(list.getChildAt(2))
        assertEquals("C3", Screens.shownText(third.tvCommunityName))
        assertEquals("Community join", Screens.shownText(third.tvJoin))
        third.tvJoin.performClick()

        // The card's join sent 1 and "C1" and the grid's third item sent 3 and "C3"; the
        // updateJoinState calls reported nothing.
        assertEquals(listOf<Pair<Long?, String?>>(1L to "C1", 3L to "C3"), joins)
    }
}
