/*
 * Hosts the playlist display page as a child of a bare Sheet fragment and answers its category
 * song request. It then checks that a row's action icon turns from add to check after a click
 * sends the add request. The page is given a path template and a category rather than a ready URL.
 * The activity is torn down in a finally block, so a failed assertion still releases it.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** A category's songs on the heartbeat playlist sheet: a song not yet in the user's playlist is added by its row's action. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatMyPlaylistDisplayFragmentTest {

    /** The playlist sheet's place: the parent whose view model the category pages share. */
    class Sheet : Fragment() {
        /**
         * The container carries R.id.fragment_container so the page can be added into it through
         * the sheet's child fragment manager.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.fragment_container }
    }

    @Before
    fun start() {
        ApiServer.start()
        // Clears answers left by earlier tests before this test registers its own.
        ApiServer.reset()
    }

    @After
    fun stop() {
        ApiServer.stop()
    }

    @Test
    fun aSongsActionAddsItToThePlaylist() {
        ApiServer.answer("GET", "/heartbeat-chorus/category-songs", 200, """{"song_list":[{"id":"s1","title":"One"}]}""")
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        try {
            val sheet = Sheet()
            controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, sheet).commitNow()
            val page = HeartbeatMyPlaylistDisplayFragment.newInstance("/api/v17/android/{flavor}/{language}/phone/{density}/heartbeat-chorus/category-songs", "pop")
            sheet.childFragmentManager.beginTransaction().add(R.id.fragment_container, page).commitNow()
            val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            Screens.waitFor(list) { list.childCount == 1 }
            val action = list.getChildAt(0).findViewById<ImageView>(R.id.iv_action)
            assertEquals("not in the playlist", R.drawable.ic_song_action_add, shadowOf(action.drawable).createdFromResId)
            action.performClick()
            // The icon changes only after the add request is handled, so the test waits for it
            // instead of checking right after the click.
            Screens.waitFor(list) {
                shadowOf(list.getChildAt(0).findViewById<ImageView>(R.id.iv_action).drawable).createdFromResId == R.drawable.ic_song_action_check
            }
            // The add request's JSON body must name the clicked row's id, s1.
            assertEquals("s1", org.json.JSONObject(ApiServer.lastTo("/heartbeat-chorus/user-songs/add")!!.body).getString("song_id"))
            assertEquals("now in the playlist", R.drawable.ic_song_action_check,
                shadowOf(list.getChildAt(0).findViewById<ImageView>(R.id.iv_action).drawable).createdFromResId)
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
