/*
 * Tests the poetry music picker shown with its own show from inside a host fragment. The picker
 * must list the two songs the ApiServer returns for the poem's song and mark the poem's own song.
 * Pressing Use on the other song must hand it to the caller and close the picker. A plain
 * FragmentActivity hosts a Caller fragment, and the picker is shown in the Caller's
 * childFragmentManager, so the pick comes back through SongPickListener.
 */
package com.lorrenia.recorder.recorderlib.recordsong.ui

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.melodi.android.melodi.R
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

/**
 * The poetry recording's music picker, shown by its own `show` for the poem's song (nothing built opens it): it lists the
 * songs the API replacement recommends for the song (`sm/poetry/recommend-songs`), the poem's own song marked in use, and
 * Use on another hands it to the caller and closes.
 */
@RunWith(RobolectricTestRunner::class)
class SelectPoetryMusicDialogFragmentTest {

    /**
     * Implements SongPickListener, so a picker shown in this fragment's child manager can deliver
     * the pick here. picked keeps every call in order, nulls included.
     */
    class Caller : Fragment(), SelectPoetryMusicDialogFragment.SongPickListener {
        val picked = mutableListOf<SongBean?>()
        override fun onSongPicked(songBean: SongBean?) {
            picked.add(songBean)
        }
    }

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() = ApiServer.stop()

    @Test
    fun listsThePoemsSongsAndHandsThePickedOneOn() {
        // The durations are 61000 ms and 95000 ms; 95000 ms is 1 min 35 s, shown as 01:35.
        ApiServer.answer("GET", "/sm/poetry/recommend-songs", 200,
            """{"song_list":[{"id":"s1","title":"Moon","duration":61000},{"id":"s2","title":"River","duration":95000}],"callback":""}""")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        try {
            val caller = Caller()
            // commitNow attaches the caller at once, so its childFragmentManager can be used on
            // the next line.
            host.get().supportFragmentManager.beginTransaction().add(caller, "caller").commitNow()
            SelectPoetryMusicDialogFragment.show(caller.childFragmentManager, "s1")
            shadowOf(Looper.getMainLooper()).idle()
            // The picker is found by its class's simple name, the tag that show is expected to
            // use.
            val dialog = caller.childFragmentManager.findFragmentByTag("SelectPoetryMusicDialogFragment") as SelectPoetryMusicDialogFragment
            val root = dialog.requireView()
            val list = root.findViewById<RecyclerView>(R.id.recycler_view)
            // The wait is for River, the second song, so both rows are bound before the checks.
            Screens.waitFor(root) { Screens.find(root, "River") != null }

            // The whole query must be exactly song_id=s1, with no other parameter.
            assertEquals("the poem's song is asked for", "song_id=s1", ApiServer.lastTo("/sm/poetry/recommend-songs")?.query)
            assertEquals(2, list.adapter!!.itemCount)
            // Rows are matched by title instead of by position, so their order doesn't matter.
            // single fails if a title is in no row or in more than one.
            val rows = (0 until list.childCount).map { list.getChildAt(it) }
            val moon = rows.single { Screens.find(it, "Moon") != null }
            val river = rows.single { Screens.find(it, "River") != null }
            assertNotNull("the poem's own song is in use", Screens.find(moon, "H30"))
            assertNotNull("its length", Screens.find(river, "01:35"))

            river.findViewById<View>(R.id.tv_use).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // Exactly one pick, s2, must arrive; a second call or a null pick fails.
            assertEquals("s2", caller.picked.single()?.id)
            assertTrue("the picker closed", caller.childFragmentManager.findFragmentByTag("SelectPoetryMusicDialogFragment") == null)
        } finally {
            // The finally block tears the host down even when an assertion fails.
            host.pause().stop().destroy()
        }
    }
}
