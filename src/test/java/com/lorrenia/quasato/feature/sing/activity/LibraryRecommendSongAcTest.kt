/*
 * Checks the recommended-songs page the way its static start helper opens it. A bare host activity
 * calls start with the section URL and title, and the intent that start records is captured. That
 * intent is used to build the page. Once the songs appear, the test asserts the title, both song
 * titles and an artist. The last request to the endpoint must carry scene=more_recommend_song,
 * even though the URL given to start had no query.
 */
package com.lorrenia.quasato.feature.sing.activity

import android.app.Activity
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** The recommended songs page, as the song book's "more" opens it: the section's songs from the API replacement. */
@RunWith(RobolectricTestRunner::class)
class LibraryRecommendSongAcTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        // Ends the activities kept during the test before the server goes down.
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun theSectionsSongsAreListedUnderItsTitle() {
        ApiServer.answer("GET", "/library/recommend-songs", 200,
            """{"container_type":"song_list","song_list":[{"id":"s1","title":"Blue Moon","artist":"Ann"},{"id":"s2","title":"Rain","artist":"Bo"}]}""")
        // A plain Activity is enough as the caller, because only the intent it records is used
        // afterwards.
        val host = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        // The section URL is absolute, built from the melodi.api.url system property, so the page
        // requests straight from ApiServer.
        LibraryRecommendSongAc.start(host, System.getProperty("melodi.api.url") + "/library/recommend-songs", "For you")
        val intent = shadowOf(host).nextStartedActivity
        val page = Hosts.keep(Robolectric.buildActivity(LibraryRecommendSongAc::class.java, intent).setup()).get()
        val root = page.window.decorView

        // Waits for the second song, Rain, so the whole two-item list is bound before any
        // assertion runs.
        Screens.waitFor(root) { Screens.find(root, "Rain") != null }

        assertNotNull(Screens.find(root, "For you"))
        assertNotNull(Screens.find(root, "Blue Moon"))
        assertNotNull(Screens.find(root, "Rain"))
        assertNotNull(Screens.find(root, "Ann"))
        // The !! fails at once if the page never asked the endpoint. The query doubles as the
        // assertion message, so a failure shows what was sent.
        val asked = ApiServer.lastTo("/library/recommend-songs")!!
        assertTrue(asked.query, asked.query!!.contains("scene=more_recommend_song"))
    }
}
