/*
 * Creates the tab song list fragment through newInstance and gives it one tab whose URL points at
 * ApiServer. The fragment is added to a plain FragmentActivity. The test waits for the second
 * song, then checks the first song, an artist, and that the tab's path was requested.
 */
package com.lorrenia.quasato.feature.sing.fragment

import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.feature.sing.bean.TabBean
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
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A song book tab's song list (another version's page; no built file opens it), shown by its own
 * newInstance for a tab: the tab's songs come from the API replacement at the tab's link.
 */
@RunWith(RobolectricTestRunner::class)
class NewSubSingPagerFragmentTest {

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
    fun theTabsSongsAreListed() {
        ApiServer.answer("GET", "/library/tab-songs", 200,
            """{"container_type":"song_list","song_list":[{"id":"s1","title":"Blue Moon","artist":"Ann"},{"id":"s2","title":"Rain","artist":"Bo"}]}""")
        // A plain FragmentActivity is enough to host the fragment; it is kept so the teardown can
        // end it.
        val host = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        // The tab's URL is absolute, built from melodi.api.url, so the fragment fetches straight
        // from ApiServer.
        val tab = TabBean(name = "Pop", url = System.getProperty("melodi.api.url") + "/library/tab-songs", key = "pop")
        // The tabs are handed over in a CopyOnWriteArrayList with index 0, the Pop tab, before the
        // fragment is added, so it loads that tab when its view is built.
        val page = NewSubSingPagerFragment.newInstance(1, null, true).apply { updateTabs(CopyOnWriteArrayList(listOf(tab)), 0) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val root = host.window.decorView

        // Waiting for Rain, the last song, means the whole list is bound before the assertions.
        Screens.waitFor(root) { Screens.find(root, "Rain") != null }

        assertNotNull(Screens.find(root, "Blue Moon"))
        assertNotNull(Screens.find(root, "Ann"))
        // The songs shown came from the tab's own path, which lastTo confirms was requested.
        assertNotNull(ApiServer.lastTo("/library/tab-songs"))
    }
}
