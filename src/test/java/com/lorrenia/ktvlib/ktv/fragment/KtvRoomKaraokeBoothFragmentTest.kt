/*
 * Enters room 64 with a signed-in user and a gateway connection, orders a song, and makes it
 * current through a KtvSingEvent. It then opens the song booth in a separate activity. The test
 * waits with its own polling helper, then checks that the booth's only child is the queue page and
 * that the title counts the queue's rows. Teardown ends kept activities before leaving the room.
 */
package com.lorrenia.ktvlib.ktv.fragment

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.fragment.NewKtvQueueListFragment
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import eventbus.RxBus
import events.KtvSingEvent
import host.Hosts
import host.TestRoom
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * The KTV room's song booth, opened as the KTV page opens it (`show` with its tab, room and mode): its queue tab is the
 * room's queue page for that room, listing the song being sung, and the booth's title counts what the page lists.
 */
@RunWith(RobolectricTestRunner::class)
class KtvRoomKaraokeBoothFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @Before
    fun enterRoom() {
        ApiServer.start()
        ApiServer.reset()
        // Answers the detail request for song 102, the song the test orders.
        ApiServer.answer("GET", "/songs/102/addition", 200, """{"title":"Red Sky","cover_image":""}""")
        UserManager.saveUser(UserModel().apply { userID = "11" })
        testRoom.connect()
        testRoom.enter("Night Songs", 0)
    }

    @After
    fun leaveRoom() {
        Hosts.endAll()
        testRoom.leave()
    }

    @Test
    fun theBoothShowsTheRoomsQueueAndCountsIt() {
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "102"; title = "Red Sky"; duration = 180 }))
        waitFor { presenter.getSongInfo(102L) != null }
        // The sing event for 102 is posted only after the song's info exists; the test then waits
        // for a current singer.
        RxBus.getInstance().post(KtvSingEvent(102L, false))
        waitFor { presenter.getCurrentSinger() != null }

        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        // Opened with tab 1, ROOM_ID and mode 0. The idle on the next line runs the fragment
        // transaction, so the child page exists.
        val booth = KtvRoomKaraokeBoothFragment.show(activity.supportFragmentManager, 1, ROOM_ID, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val queue = booth.childFragmentManager.fragments.single() as NewKtvQueueListFragment
        val list = queue.requireView().findViewById<RecyclerView>(R.id.fr)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // The count is read from the adapter, so one row gives "Queue (1) · Audio".
        assertEquals("the title counts the queue tab's rows", "Queue (${list.adapter!!.itemCount}) · Audio", booth.requireView().findViewById<TextView>(R.id.booth_title).text.toString())
        activity.finish()
    }

    /**
     * Checks up to 500 times, idling the main looper and sleeping 10 ms between tries, for about 5
     * seconds in all. On timeout it returns without failing, leaving the next statement to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private companion object {
        const val ROOM_ID = 64L
    }
}
