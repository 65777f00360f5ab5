package com.lorrenia.ktvlib.fragment

import android.Manifest
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.ktv.fragment.KtvRoomKaraokeBoothFragment
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvFragment
import com.lorrenia.ktvlib.roommode.ktv.view.KtvCenterBarView
import com.lorrenia.quasato.activity.SearchActivity
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ApiServer

/**
 * The KTV room's order button, with none of the user's songs queued, opens the song booth at its song library
 * (KtvSearchOrderSongFragment): the library's tabs from the API, and its search, which opens the song search.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvSearchOrderSongFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun theOrderButtonOpensTheLibraryWhoseSearchOpensTheSongSearch() {
        testRoom.signIn()
        testRoom.connect()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ApiServer.answer("GET", "/library/index", 200,
            """[{"tab_list":[{"key":"hot","name":"Hot Songs"},{"key":"new","name":"New Songs"}]}]""")
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
        val page = TestRoom.shown(room, KtvFragment::class.java)

        page.requireView().findViewById<KtvCenterBarView>(R.id.ktv_center_bar).binding.orderSongView.performClick()
        Screens.waitFor(root) { page.childFragmentManager.fragments.any { it is KtvRoomKaraokeBoothFragment } }
        val booth = page.childFragmentManager.fragments.first { it is KtvRoomKaraokeBoothFragment } as KtvRoomKaraokeBoothFragment
        Screens.waitFor(root) { booth.isAdded && booth.childFragmentManager.fragments.any { it is KtvSearchOrderSongFragment } }
        val library = booth.childFragmentManager.fragments.single() as KtvSearchOrderSongFragment
        Screens.waitFor(root) { Screens.find(library.requireView(), "New Songs") != null }
        assertNotNull("the library shows its first tab", Screens.find(library.requireView(), "Hot Songs"))

        library.requireView().findViewById<android.view.View>(R.id.Au).performClick()
        val search = shadowOf(room).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, search.component?.className)
    }

    private companion object {
        const val ROOM_ID = 65L
    }
}
