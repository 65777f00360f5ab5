/*
 * Robolectric tests of the song list for a category or a search tag. Both tests open it through
 * EventTracker from a plain host activity and build the page from the recorded intent. The open
 * helper also checks the target class and waits for the song that start's canned reply provides.
 * One test checks the request's info_id, the title, the visible search button, and that tapping a
 * row starts a page with the song's id. The other checks that a list opened from a search tag
 * hides the search button.
 */
package com.lorrenia.quasato.feature.sing.activity

import com.lorrenia.quasato.core.toolkit.ClickThrottle
import android.app.Activity
import android.view.View
import host.Hosts
import host.Requests
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import tracker.EventTracker

/** A song category's or a search tag's song list, opened as the categories page and the search's tag rows open it. */
@RunWith(RobolectricTestRunner::class)
class CategorySongListActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        // The reply is set before each test, so the song "Rainy Blues" is returned for any
        // info_id.
        ApiServer.answer("GET", "/sing/classification-list/info", 200,
            """{"songs":[{"id":"s9","title":"Rainy Blues","artist":"Ann"}]}""")
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
    }

    /** Opens the list as the given opener does and waits for its songs. */
    private fun open(opener: (Activity) -> Unit): CategorySongListActivity {
        val host = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        opener(host)
        val intent = shadowOf(host).nextStartedActivity
        // An intent for any other activity fails here, before a page is built.
        assertEquals(CategorySongListActivity::class.java.name, intent.component!!.className)
        val page = Hosts.keep(Robolectric.buildActivity(CategorySongListActivity::class.java, intent).setup()).get()
        Screens.waitFor(page.window.decorView) { Screens.find(page.window.decorView, "Rainy Blues") != null }
        return page
    }

    /**
     * The search button's id comes from the general module's resources.
     */
    private fun searchButton(page: Activity): View = page.findViewById(com.lorrenia.quasato.general.R.id.btn_search)

    @Test
    fun aCategoryListsItsSongsAndASongOpensItsPage() {
        // The page is opened with the title "Rainy day" and category id "21". The next assertion
        // expects that id to be sent as info_id.
        val page = open { EventTracker.openCategorySongs(it, "Rainy day", "21", 0, true, null) }
        val root = page.window.decorView

        assertTrue("the category's songs were asked for", Requests.asked("/sing/classification-list/info", "info_id=21"))
        assertNotNull("the title is the category's", Screens.find(root, "Rainy day"))
        assertEquals("the search button shows", View.VISIBLE, searchButton(page).visibility)
        var row: View = Screens.find(root, "Rainy Blues")!!
        // The text view itself may not be clickable, so the loop climbs to the nearest ancestor
        // with a click listener. It stops at the top of the view tree.
        while (!row.hasOnClickListeners() && row.parent is View) row = row.parent as View
        ClickThrottle.reset() // a tap of an earlier test is not this one's
        row.performClick()
        // The tap starts the song page asynchronously, so the test peeks without consuming the
        // intent until one is recorded.
        Screens.idleUntil { shadowOf(page).peekNextStartedActivity() != null }
        // The started page receives the tapped song's id, s9, as song_id.
        assertEquals("s9", shadowOf(page).nextStartedActivity.getStringExtra("song_id"))
    }

    @Test
    fun aSearchTagsListHidesTheSearchButton() {
        // as the search's tag row opens it
        val page = open { EventTracker.openSongList(it, "Blues", "31", "search_tag") }

        assertTrue(Requests.asked("/sing/classification-list/info", "info_id=31"))
        // The button is INVISIBLE, not GONE, so it still takes up space in the layout.
        assertEquals("it came from the search", View.INVISIBLE, searchButton(page).visibility)
    }
}
