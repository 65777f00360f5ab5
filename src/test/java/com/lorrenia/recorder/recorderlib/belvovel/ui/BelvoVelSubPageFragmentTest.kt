package com.lorrenia.recorder.recorderlib.belvovel.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import bgminteraction.BgmInteractionListener
import com.lorrenia.quasato.general.bean.SongBean
import com.melodi.android.melodi.R
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/**
 * One tab of the recorder's song picker (`BelvoVelSubPageFragment`; its pager `BelvoVelPagerAdapter` is not built and
 * nothing opens it, so the test hosts it): the tab lists the songs at its url, the next page (the answer's callback) when
 * the list is scrolled to its end, and Sing on a song hands that song to the picker's listener.
 */
@RunWith(RobolectricTestRunner::class)
class BelvoVelSubPageFragmentTest {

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
    fun aTabListsTheSongsAtItsUrlAndHandsTheSungOneToThePicker() {
        ApiServer.answer("GET", "/songs/pick/hot", 200,
            """{"song_list":[{"id":"s1","title":"Moon River","artist":"Andy"},{"id":"s2","title":"Moonlight","artist":"Bea"}],
            "callback":"/songs/pick/hot/2"}""")
        ApiServer.answer("GET", "/songs/pick/hot/2", 200, """{"song_list":[{"id":"s3","title":"Sunrise","artist":"Cy"}]}""")
        val picked = ArrayList<String?>()
        val page = BelvoVelSubPageFragment.create("songs/pick/hot", "hot", object : BgmInteractionListener {
            override fun onSongPicked(song: SongBean?) {
                picked.add(song?.id)
            }
        })
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val root = activity.window.decorView
        Screens.waitFor(root) { Screens.find(root, "Moonlight") != null }
        Screens.waitFor(root) { Screens.find(root, "Sunrise") != null }

        val moonlight = Screens.find(root, "Moonlight")!!.parent.parent as View
        assertTrue("with its singer", Screens.find(moonlight, "Bea") != null)
        moonlight.findViewById<View>(R.id.song_pick_sing).performClick()
        assertEquals(listOf("s2"), picked)
    }
}
