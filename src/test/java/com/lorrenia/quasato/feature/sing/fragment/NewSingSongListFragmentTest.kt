/*
 * Shows the song list fragment in a plain host with data given straight to setData, with no server
 * involved. The first test passes six songs and checks that the pager's first page shows Song 5.
 * It also checks that the page's RecyclerView holds five items. The second test gives one song a
 * recommend text and recording id. It clicks the shown text's nearest clickable ancestor and
 * expects a started intent whose data holds recordingId=r9.
 */
package com.lorrenia.quasato.feature.sing.fragment

import com.lorrenia.quasato.feature.sing.component.SingSongComponent
import com.lorrenia.quasato.sing.bean.LibrarySingRes
import com.lorrenia.quasato.sing.bean.SongBean
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The song book's song list block, as the song book's showSongList shows it: its songs a page at a time. */
@RunWith(RobolectricTestRunner::class)
class NewSingSongListFragmentTest {

    @After
    fun end() {
        Hosts.endAll()
    }

    @Test
    fun theSelectionsSongsShowInItsPages() {
        // Song i has id s{i}, index i - 1 and the label Hits. The 5 here matches the selection's 5
        // below. The test expects five songs a page, so Song 1 to Song 5 fill page 0 and Song 6 is
        // left for the next.
        val songs = (1..6).map { i ->
            SingSongComponent.Model(SongBean().apply { title = "Song $i"; id = "s$i" }, 5, i - 1, "Hits")
        }
        // Hosts.start supplies the host activity; no server is started, since setData hands the
        // fragment all of its data.
        val host = Hosts.start()
        val block = NewSingSongListFragment()
        // The data is set before the fragment is added, so the fragment already has its songs when
        // its view is built.
        block.setData(songs, LibrarySingRes.LibrarySingSelection("Hits", "/library/recommend-songs", 5))
        // commitNow adds the fragment synchronously, so its view exists before the wait below
        // starts.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, block).commitNow()
        val root = host.window.decorView

        Screens.waitFor(root) { Screens.find(root, "Song 1") != null }

        val pager = block.requireView().findViewById<androidx.viewpager.widget.ViewPager>(com.lorrenia.starmakerapp.R.id.hS)
        // Takes the first page's fragment from the pager adapter; requireView throws if that page
        // has no view yet.
        val firstPage = (pager.adapter as com.lorrenia.quasato.sing.adapter.FragmentsPagerAdapter).getItem(0).requireView()
        assertNotNull("the first page shows its songs", Screens.find(firstPage, "Song 5"))
        // An itemCount of 5 out of six songs shows the list was split, with the sixth on another
        // page.
        assertEquals("five songs a page: the sixth is on the next", 5,
            firstPage.findViewById<androidx.recyclerview.widget.RecyclerView>(com.lorrenia.starmakerapp.R.id.Nu).adapter!!.itemCount)
    }

    @Test
    fun aSongsRecommendLineShowsAndOpensItsRecording() {
        val song = SongBean().apply { title = "Song 1"; id = "s1"; recommenDesc = "Ann sang this"; recommendRecordingId = "r9" }
        val host = Hosts.start()
        val block = NewSingSongListFragment()
        block.setData(listOf(SingSongComponent.Model(song, 5, 0, "Hits")), LibrarySingRes.LibrarySingSelection("Hits", "/library/recommend-songs", 5))
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, block).commitNow()
        val root = host.window.decorView

        Screens.waitFor(root) { Screens.find(root, "Song 1") != null }

        // findShown is used rather than find, so the text must actually be visible, not just
        // present in the tree.
        val line = Screens.findShown(root, "Ann sang this")
        assertNotNull("the recommend line shows its text", line)
        var area: android.view.View = line!!
        // Climbs to the nearest ancestor with a click listener, stopping at the top if there is
        // none.
        while (!area.hasOnClickListeners() && area.parent is android.view.View) area = area.parent as android.view.View
        area.performClick()
        Screens.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val next = shadowOf(host).nextStartedActivity
        assertNotNull("the line opens the recommended recording", next)
        // orEmpty turns a missing data string into an empty one, so the failure message stays
        // readable instead of the call throwing.
        assertTrue(next.dataString.orEmpty(), next.dataString.orEmpty().contains("recordingId=r9"))
    }
}
