/*
 * Enters a KTV room as a signed-in, connected user with the microphone permission granted. It goes
 * from the center bar's order button to the booth fragment, then the booth's library child, the
 * search action, and a song's Sing. The library's tabs and the hot tab's songs come from API
 * answers queued before entering. The last check asks the room's presenter, fetched from
 * KtvRoomManager by ROOM_ID, for the picked song.
 */
package com.lorrenia.ktvlib.fragment

import android.Manifest
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.ktv.fragment.KtvRoomKaraokeBoothFragment
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvFragment
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvSingModeSelectFragment
import com.lorrenia.ktvlib.roommode.ktv.view.KtvCenterBarView
import com.lorrenia.quasato.activity.SearchActivity
import host.Screens
import host.TestRoom
import ktvroom.KtvRoomPresenter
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
 * (KtvSearchOrderSongFragment): the library's tabs from the API, its search, which opens the song search, and a tab's
 * song list, whose Sing picks the song for the room (the room asks how to sing it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvSearchOrderSongFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun theOrderButtonOpensTheLibraryWhoseSongsAreOrderedInTheRoom() {
        testRoom.signIn()
        testRoom.connect()
        // Granted through Robolectric's application shadow before the room starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Only the hot tab has a url and only that url is answered; the new tab is checked by its
        // name alone.
        ApiServer.answer("GET", "/library/index", 200,
            """[{"tab_list":[{"key":"hot","name":"Hot Songs","url":"/library/tab/hot"},{"key":"new","name":"New Songs"}]}]""")
        ApiServer.answer("GET", "/library/tab/hot", 200, """{"container_type":"song_list","song_list":[{"id":"301","title":"Moon River","duration":200}]}""")
        // The addition answer for song 301, with an empty cover image.
        ApiServer.answer("GET", "/songs/301/addition", 200, """{"title":"Moon River","cover_image":""}""")
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
        val page = TestRoom.shown(room, KtvFragment::class.java)

        page.requireView().findViewById<KtvCenterBarView>(R.id.ktv_center_bar).binding.orderSongView.performClick()
        // The booth is added to the KTV page's child manager, and the library is added to the
        // booth's child manager.
        Screens.waitFor(root) { page.childFragmentManager.fragments.any { it is KtvRoomKaraokeBoothFragment } }
        val booth = page.childFragmentManager.fragments.first { it is KtvRoomKaraokeBoothFragment } as KtvRoomKaraokeBoothFragment
        Screens.waitFor(root) { booth.isAdded && booth.childFragmentManager.fragments.any { it is KtvSearchOrderSongFragment } }
        // single() fails if the booth holds anything besides the library.
        val library = booth.childFragmentManager.fragments.single() as KtvSearchOrderSongFragment
        // The second tab's name showing means the index answer has been applied.
        Screens.waitFor(root) { Screens.find(library.requireView(), "New Songs") != null }
        assertNotNull("the library shows its first tab", Screens.find(library.requireView(), "Hot Songs"))

        // Robolectric records the intent started by Au instead of launching it, so the next line
        // can read it.
        library.requireView().findViewById<android.view.View>(R.id.Au).performClick()
        val search = shadowOf(room).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, search.component?.className)

        // The first tab's song list: its Sing picks the song for the room, which asks how to sing it.
        Screens.waitFor(root) { Screens.find(library.requireView(), "Moon River") != null }
        // The !! is backed by the wait above.
        var row: android.view.View = Screens.find(library.requireView(), "Moon River")!!
        // Walks up to the RecyclerView's direct child, the row itself, so the lookup below
        // searches only that row.
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as android.view.View
        // y comes from the general module's R, not this library's.
        row.findViewById<android.view.View>(com.lorrenia.quasato.general.R.id.y).performClick()
        // The sing mode selection is added to the KTV page's child manager.
        Screens.waitFor(root) { page.childFragmentManager.fragments.any { it is KtvSingModeSelectFragment } }
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        // The presenter is per room, so it is fetched by ROOM_ID.
        assertNotNull("the room took the picked song", presenter.getSongInfo(301L))
    }

    private companion object {
        const val ROOM_ID = 65L
    }
}
