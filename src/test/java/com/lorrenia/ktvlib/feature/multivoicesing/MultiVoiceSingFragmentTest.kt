/*
 * Plays one song in a multi-voice room against API and gateway replacements. The test signs in,
 * connects the gateway and enters the room, then orders a song and taps Sing in the mode picker.
 * It presses start on the count-down and checks the singer-status request the gateway receives.
 * The order placed through SongCardHelper stays behind as a sticky bus event, so teardown removes
 * it before leaving the room.
 */
package com.lorrenia.ktvlib.feature.multivoicesing

import android.Manifest
import android.widget.TextView
import bus.EventBus
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.SingCountDownDialogFragment
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvSingModeSelectFragment
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusRequest
import com.lorrenia.quasato.online.smgateway.bean.Singer
import events.PartyQueueSongEvent
import host.Screens
import host.TestRoom
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ApiServer
import server.GatewayServer
import song.SongCardHelper
import viewbinding.KtvSingModeSelectBinding

/**
 * A round of the multi-voice room's singing, on its sing page (shown by the multi-seat room's page,
 * MultiSeatRoomFragment): a song picked from the song pages (SongCardHelper's sticky order)
 * is fetched and shown in the sing page's mode picker; Sing puts it in the room's queue on the gateway replacement;
 * the user's song being next brings the sing count-down (920010), whose Sing starts it on the gateway.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MultiVoiceSingFragmentTest {

    /**
     * gateway is only usable after connect(), because the getter asserts that the room's gateway
     * exists.
     */
    private val testRoom = TestRoom(ROOM_ID)
    private val gateway get() = testRoom.gateway!!

    @After
    fun stop() {
        // A sticky event stays on the bus after the test, and removing it keeps a later page from
        // receiving this order.
        EventBus.getDefault().removeStickyEvent(PartyQueueSongEvent::class.java)
        testRoom.leave()
    }

    @Test
    fun anOrderedSongIsQueuedAndStartsOnTheGateway() {
        testRoom.signIn()
        testRoom.connect()
        // The page asks for the song's details before the picker shows it.
        ApiServer.answer("GET", "/songs/103/addition", 200, """{"title":"Paper Moon","cover_image":""}""")
        val app = RuntimeEnvironment.getApplication()
        // Granted before the room opens, so the page finds the microphone permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val room = testRoom.enter("Team Songs", 1)
        val root = room.window.decorView
        val page = TestRoom.shown(room, MultiVoiceSingFragment::class.java)

        // Orders song 103 the way the song pages do. The picker then shows up in the page's
        // R.id.pu container.
        SongCardHelper.belvoVel(app, SongBean().apply { id = "103"; title = "Paper Moon"; duration = 150 }, 0, null)
        Screens.waitFor(root) { page.childFragmentManager.findFragmentById(R.id.pu)?.view != null }
        val picker = page.childFragmentManager.findFragmentById(R.id.pu) as KtvSingModeSelectFragment
        KtvSingModeSelectBinding.bind(picker.requireView()).buttonRecordPlay.performClick()

        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        Screens.waitFor(root) { page.childFragmentManager.findFragmentByTag("SingCountDownDialogFragment")?.view != null }
        // The count-down only appears once the user's song is next, so the presenter's current
        // singer is that song.
        val singer = presenter.getCurrentSinger() as Singer
        assertEquals("the user's song is next", "Paper Moon", singer.song_name)
        val countDown = page.childFragmentManager.findFragmentByTag("SingCountDownDialogFragment") as SingCountDownDialogFragment
        countDown.requireView().findViewById<TextView>(R.id.sing_count_down_start).performClick()

        Screens.waitFor(root) { gateway.received.any { it.messageType == GatewayServer.UPDATE_SINGER_STATUS } }
        // The last singer-status request is parsed, and its singing id must match the current
        // singer's with the status set to SINGING.
        val sent = KTVUpdateSingerStatusRequest.parseFrom(gateway.received.last { it.messageType == GatewayServer.UPDATE_SINGER_STATUS }.payload)
        assertEquals(singer.singing_id, sent.singingId)
        assertEquals("singing", Singer.SingCommand.SINGING, sent.status)
    }

    private companion object {
        const val ROOM_ID = 93L
    }
}
