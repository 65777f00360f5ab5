/*
 * Opens the song rank activity from an explicit intent and checks that it resolves through the
 * manifest. Its tabs come from the tab-list answer. The first tab's songs load from that tab's own
 * callback URL. The test then finds a song row, clicks it, waits for the started intent, and
 * checks the song id and title extras.
 */
package com.lorrenia.quasato.feature.sing.activity

import android.content.Intent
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** The song rank page from the manifest: its tabs from the API replacement, each tab's songs at the tab's link. */
@RunWith(RobolectricTestRunner::class)
class SingRankActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun theRanksTabsComeFromTheServerAndATappedSongOpensItsPage() {
        val api = System.getProperty("melodi.api.url")
        // Both tab links are absolute URLs on the /library/rank-songs path that differ only in
        // their tab query. The single answer registered for that path is expected to serve the
        // weekly link.
        ApiServer.answer("GET", "/library/tab-list", 200,
            """{"tab_list":[{"title":"Weekly","callback":"$api/library/rank-songs?tab=weekly"},{"title":"Monthly","callback":"$api/library/rank-songs?tab=monthly"}]}""")
        ApiServer.answer("GET", "/library/rank-songs", 200,
            """{"songs":[{"id":"s7","title":"Blue Moon","artist":"Ann"}],"callback":""}""")
        val app = RuntimeEnvironment.getApplication()
        // The intent sets source to 2, yet the tab-list request is later checked for source=ktv.
        // The page therefore turns this extra into that query value itself.
        val intent = Intent().setClassName(app.packageName, SingRankActivity::class.java.name)
            .putExtra("source", "2").putExtra("title", "Top songs")
        // resolveActivity returns null unless the manifest declares the activity, so this line
        // also checks the manifest entry.
        assertEquals(SingRankActivity::class.java.name, intent.resolveActivity(app.packageManager).className)
        val page = Hosts.keep(Robolectric.buildActivity(SingRankActivity::class.java, intent).setup()).get()
        val root = page.window.decorView

        Screens.waitFor(root) { Screens.find(root, "Blue Moon") != null }

        // The Monthly tab is only shown in the strip, while the songs requested must be from the
        // weekly link. This shows that the first tab is the one loaded.
        assertTrue("the tabs were asked for the party source", Requests.asked("/library/tab-list", "source=ktv"))
        assertNotNull("the tab strip shows the second tab", Screens.find(root, "Monthly"))
        assertTrue("the first tab's songs come from its link", Requests.asked("/library/rank-songs", "tab=weekly"))
        var row: View = Screens.find(root, "Blue Moon")!!
        // Climbs from the title text to the nearest ancestor that has a click listener. The climb
        // stops at the top view if no ancestor has one.
        while (!row.hasOnClickListeners() && row.parent is View) row = row.parent as View
        row.performClick()
        // The peek leaves the intent queued, so the next line can still take it.
        Screens.idleUntil { shadowOf(page).peekNextStartedActivity() != null }
        val next = shadowOf(page).nextStartedActivity
        assertNotNull("a song opens its page", next)
        // The row passes the song's id and title under the keys song_id and song_title.
        assertEquals("s7", next.getStringExtra("song_id"))
        assertEquals("Blue Moon", next.getStringExtra("song_title"))
    }
}
