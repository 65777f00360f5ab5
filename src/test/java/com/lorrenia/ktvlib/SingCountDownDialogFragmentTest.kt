/*
 * Drives a KTV room through TestRoom (sign in, connect, enter), orders song 101 through the room's
 * KtvRoomPresenter and posts a sing event for it, then taps the count-down's start and checks both
 * the status request the gateway replacement parsed and the presenter's current singer.
 */
package com.lorrenia.ktvlib

import android.widget.TextView
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusRequest
import com.lorrenia.quasato.online.smgateway.bean.Singer
import eventbus.RxBus
import events.KtvSingEvent
import host.Screens
import host.TestRoom
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ApiServer
import server.GatewayServer

/**
 * Singing in a KTV room: the user's song, ordered in the room, is about to be sung (the gateway replacement's queue);
 * the sing count-down (shown by the KTV mode page, KtvFragment, for the user's own song)
 * counts down, and Sing starts the song: the gateway replacement gets the singer's status (singing) and the room's
 * singer is singing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class SingCountDownDialogFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    /**
     * Read only after testRoom.connect(), since the !! fails while testRoom has no gateway.
     */
    private val gateway get() = testRoom.gateway!!

    /**
     * Runs after each test so the room and its servers do not carry into the next test.
     */
    @After
    fun stop() = testRoom.leave()

    @Test
    fun singStartsTheUsersSong() {
        // The order matters: sign in, then connect, then enter.
        testRoom.signIn()
        testRoom.connect()
        ApiServer.answer("GET", "/songs/101/addition", 200, """{"title":"Blue Moon","cover_image":""}""")
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "101"; title = "Blue Moon"; duration = 200 }))
        // Waits until the ordered song is known to the presenter before the sing event names it.
        Screens.waitFor(root) { presenter.getSongInfo(101L) != null }
        RxBus.getInstance().post(KtvSingEvent(101L, false))
        Screens.waitFor(root) { presenter.getCurrentSinger() != null }
        val singer = presenter.getCurrentSinger() as Singer
        // Before the tap the singer is only about to sing, so a later SINGING status can come only
        // from the count-down's start.
        assertEquals("about to sing", Singer.SingCommand.INIT, singer.status)

        val countDown = TestRoom.shown(room, SingCountDownDialogFragment::class.java)
        val dialogView = countDown.requireView()
        // A non-empty description means the count-down has bound its views, so the tap below
        // reaches a ready dialog.
        Screens.waitFor(root) { dialogView.findViewById<TextView>(R.id.sing_count_down_desc).text.isNotEmpty() }
        dialogView.findViewById<TextView>(R.id.sing_count_down_start).performClick()

        Screens.waitFor(root) { gateway.received.any { it.messageType == GatewayServer.UPDATE_SINGER_STATUS } }
        // Takes the newest status request, so an earlier update cannot satisfy the checks.
        val sent = KTVUpdateSingerStatusRequest.parseFrom(gateway.received.last { it.messageType == GatewayServer.UPDATE_SINGER_STATUS }.payload)
        assertEquals(singer.singing_id, sent.singingId)
        assertEquals("singing", Singer.SingCommand.SINGING, sent.status)
        Screens.waitFor(root) { presenter.getCurrentSinger()?.let { Singer.isSingerSinging(it as Singer) } == true }
        assertTrue("the count-down closes", !countDown.isAdded)
    }

    private companion object {
        const val ROOM_ID = 92L
    }
}
