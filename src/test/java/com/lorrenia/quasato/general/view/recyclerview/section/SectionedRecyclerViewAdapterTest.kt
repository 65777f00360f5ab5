/*
 * Builds a SectionedRecyclerViewAdapter from three sections of one test Section subclass and
 * checks it twice. First it uses only the adapter's counting and view-type methods. Then it
 * attaches the adapter to a RecyclerView and forces a measure and layout, after which each
 * section's recorded binds show which rows were bound. The sections differ only in header, loading
 * layout, visibility and state.
 */
package com.lorrenia.quasato.general.view.recyclerview.section

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import host.Hosts

/**
 * The sectioned list (no built file uses it yet): the visible sections follow each other in the
 * order they were added, each with its header, its items (or one row while loading), and its own
 * block of view types; a hidden section takes no rows.
 */
@RunWith(RobolectricTestRunner::class)
class SectionedRecyclerViewAdapterTest {

    @After
    fun endScreens() = Hosts.endAll()

    /**
     * Records the positions passed to bindItemViewHolder and counts header binds. Item view types
     * alternate 0 and 1 by position, and every item holder wraps a bare View.
     */
    private class Rows(header: Int?, loading: Int?, private val items: Int) :
        Section(header, null, loading, null) {
        val bound = mutableListOf<Int>()
        var headerBound = 0
        override fun getContentItemsTotal() = items
        override fun getItemViewType(position: Int) = position % 2
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            SectionedRecyclerViewAdapter.EmptyViewHolder(View(parent.context))
        override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bound += position
        }
        override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
            headerBound++
        }
    }

    @Test
    fun theVisibleSectionsFollowEachOtherWithTheirHeadersAndStates() {
        val header = android.R.layout.simple_list_item_1
        val songs = Rows(header, null, 3)
        val hidden = Rows(null, null, 5).apply { isVisible = false }
        val singers = Rows(header, header, 4).apply { state = Section.State.LOADING }
        val adapter = SectionedRecyclerViewAdapter()
        adapter.addSection("songs", songs)
        adapter.addSection("hidden", hidden)
        adapter.addSection("singers", singers)

        assertEquals(6, adapter.itemCount)
        // The songs' header is its block's base, 0, and its items are 4 plus their own type (4, 5,
        // 4). The singers' block starts at 2000: the header is 2000 and the loading row 2002, so
        // the hidden section still holds the block in between.
        assertEquals(listOf(0, 4, 5, 4, 2000, 2002), (0 until 6).map { adapter.getItemViewType(it) })
        // Adapter position 3 is the songs' third item, because position 0 is the songs' header.
        assertEquals(2, adapter.getPositionInSection(3))

        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = adapter
        // An exact 1080 by 1920 measure followed by layout binds all six rows without a frame
        // being drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        assertEquals(1, songs.headerBound)
        assertEquals(listOf(0, 1, 2), songs.bound)
        assertEquals(1, singers.headerBound)
        // While the section is loading, the singers' single row reaches bindItemViewHolder with
        // position 0.
        assertEquals(listOf(0), singers.bound)
        assertEquals(emptyList<Int>(), hidden.bound)
    }
}
