/*
 * Robolectric tests open the song library on its collab tab, using the sing_collab router path as
 * an intent extra. Each test builds a plain host activity and the library page, keeping both with
 * Hosts so stop can end them. It then waits on the page's view tree for text from the API
 * replacement. One test checks that the tab config's tabs and a collab's song title are shown. The
 * other checks that a 403 reply's error message appears on screen.
 */
package com.lorrenia.quasato.feature.sing

import android.app.Activity
import android.content.Intent
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/** The song library's collab tab, as the song library opens it for its collab link: its tabs, and a tab's collabs in rows. */
@RunWith(RobolectricTestRunner::class)
class SingCollabFragmentTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        // The kept pages are ended first, then the current-page tracker is cleared, so no page or
        // page state reaches the next test.
        Hosts.endAll()
        pagetrack.PageTracker.setCurrentPage(null)
        ApiServer.stop()
    }

    @Test
    fun theCollabTabListsItsCollabs() {
        // The tab's url is built from the API base property, so the tab loads its collabs from the
        // same replacement server.
        val tabUrl = System.getProperty("melodi.api.url") + "/library/collab-recommend"
        ApiServer.answer("GET", "/library/recommend/collab/tab-config", 200,
            """{"tabs":[{"name":"Duets for you","url":"$tabUrl","key":"recommend"}]}""")
        ApiServer.answer("GET", "/library/collab-recommend", 200,
            """{"container_type":"collab_list","collab_list":[{"recording":{"id":"r1","sm_id":"r1","media_type":"audio_collab_invite"},
            "song":{"id":"s1","title":"Blue Moon","artist":"Ann"},"user":{"id":"u1","stage_name":"Ben"}}]}""")
        val host = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        // The therouter_path extra picks the collab tab inside SubLibraryActivity.
        val intent = Intent(host, SubLibraryActivity::class.java).putExtra("therouter_path", "sm://sing_collab")
        val page = Hosts.keep(Robolectric.buildActivity(SubLibraryActivity::class.java, intent).setup()).get()
        val root = page.window.decorView

        // Waiting for the collab's song title means both the tab config and the tab's list have
        // loaded.
        Screens.waitFor(root) { Screens.find(root, "Blue Moon") != null }

        assertNotNull("the collab tab's own tabs show", Screens.find(root, "Duets for you"))
    }

    @Test
    fun aRefusedTabConfigShowsTheServersReason() {
        ApiServer.answer("GET", "/library/recommend/collab/tab-config", 403,
            """{"error":{"code":403,"message":"Collabs are closed in your region"}}""")
        val host = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val intent = Intent(host, SubLibraryActivity::class.java).putExtra("therouter_path", "sm://sing_collab")
        val page = Hosts.keep(Robolectric.buildActivity(SubLibraryActivity::class.java, intent).setup()).get()
        val root = page.window.decorView

        // findShown is used, not find, so the message must be visible and not just present in the
        // tree.
        Screens.waitFor(root) { Screens.findShown(root, "Collabs are closed in your region") != null }

        assertNotNull("the refusal shows the server's reason", Screens.findShown(root, "Collabs are closed in your region"))
    }
}
