package com.lorrenia.ktvlib.chorus.fragment

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import app.prefs.AppPrefs
import bus.EventBus
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusGameViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusRoomViewModel
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.proto.KTVChorusSongConfirmRequest
import events.FinishPageEvent
import song.SongCardHelper
import host.Screens
import host.TestRoom
import hosts.ServerHosts
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.GatewayServer

/**
 * A chorus room (mode 1, sub-mode 103) entered as a room list does: the room's content page shows the chorus mode page
 * (ChorusRoomFragment) with its seats and pages; a song picked on the song page takes the user, once confirmed, to a
 * free seat and to the room's list; on the gateway replacement the song has its turn (readying: the singer shown, the
 * user asked to confirm), and the user's confirm starts it (the sing page, with the song).
 */
@RunWith(RobolectricTestRunner::class)
class ChorusRoomFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    private var gateway: GatewayServer? = null

    @After
    fun leave() {
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
        gateway?.close()
    }

    @Test
    fun aChorusRoomRunsFromReadyingToSinging() {
        testRoom.signIn()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val gw = GatewayServer(0).start().also { gateway = it }
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        gw.mode(ROOM_ID, 1, 103)
        gw.seats.layout(ROOM_ID, listOf(500, 501), seated = mapOf(500 to 11L))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val room = testRoom.enter("Duet Night", 1,
            "\"sub_room_mode\":103,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gw.port}},")
        val screen = room.window.decorView
        Screens.waitFor(screen) { AppHolder.getJoinRoomRes() != null }
        TestRoom.shown(room, ChorusRoomFragment::class.java)
        val seats = TestRoom.shown(room, ChorusRoomSeatFragment::class.java).requireView().findViewById<RecyclerView>(R.id.Um)
        val interact = TestRoom.shown(room, ChorusRoomInteractFragment::class.java)
        TestRoom.shown(room, ChorusRoomStandbyFragment::class.java)
        Screens.waitFor(screen) { seats.childCount == 2 }  // the room's seats, once fetched, show in the grid

        // A song picked on the song page (its pick, SongCardHelper, as the song search picks for the room): the user,
        // not seated yet, is asked to take a seat; the confirm takes the free seat and the song goes to the room's
        // list: its turn comes.
        SongCardHelper.belvoVel(room, SongBean().apply {
            id = "77"; title = "Duet"; artist = "Both"; cover_image = ""; duration = 1000
        }, 0, LogRecordBean.obtain("chorus_room", "SOURCE_QUEUE_CHORUS_SONG_LIST", 0))
        var toSeat: DialogFragment? = null
        Screens.waitFor(screen) {
            toSeat = interact.childFragmentManager.findFragmentByTag("ConfirmToSeatDialog") as? DialogFragment
            toSeat?.dialog?.isShowing == true
        }
        Screens.tap(toSeat!!.requireDialog().findViewById(R.id.secondary_button))
        Screens.waitFor(screen) { gw.received.any { it.messageType == JOIN_SEAT } }
        assertTrue("the free seat is asked for", gw.received.any { it.messageType == JOIN_SEAT })
        val readying = TestRoom.shown(room, ChorusRoomReadyingFragment::class.java)
        var confirm: DialogFragment? = null
        Screens.waitFor(screen) {
            confirm = interact.childFragmentManager.findFragmentByTag("ConfirmToSingDialog") as? DialogFragment
            confirm?.dialog?.isShowing == true
        }
        Screens.tap(confirm!!.requireDialog().findViewById(R.id.secondary_button))

        val sing = TestRoom.shown(room, ChorusRoomSingFragment::class.java)
        val songName = sing.requireView().findViewById<TextView>(R.id.tv_song_name)
        Screens.waitFor(screen) { songName.text.toString() == "Duet" }
        assertTrue("the readying page gave way", readying.isHidden)
        val leadBadge = { seat: Int -> seats.getChildAt(seat).findViewById<TextView>(R.id.chorus_seat_identity).run {
            isShown && text.toString() == "Lead"
        } }
        Screens.waitFor(screen) { leadBadge(1) }
        assertTrue("the user's seat shows the lead singer's badge", leadBadge(1) && !leadBadge(0))
        // The lead passes to the partner on the host seat: the badge moves to the partner's seat.
        assertEquals(1, gw.notify(700266, "{\"lead_uid\":11,\"chorus_user_list\":[]}".toByteArray()))
        Screens.waitFor(screen) { leadBadge(0) && !leadBadge(1) }
        val sent = gw.received.first { it.messageType == 33555296 }
        assertEquals("the confirm names the song's turn", 1L, KTVChorusSongConfirmRequest.parseFrom(sent.payload).singId)
    }

    @Test
    fun aPartnersNextSongInvitesTheUserToSingItsChorus() {
        testRoom.signIn()
        AppHolder.setJoinRoomRes(null)
        val gw = GatewayServer(0).start().also { gateway = it }
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        gw.mode(ROOM_ID, 1, 103)
        val room = testRoom.enter("Duet Night", 1,
            "\"sub_room_mode\":103,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gw.port}},")
        val screen = room.window.decorView
        Screens.waitFor(screen) { AppHolder.getJoinRoomRes() != null }
        TestRoom.shown(room, ChorusRoomInteractFragment::class.java)

        // The last song's result: partner 11 led it, the user sang its chorus. Then the partner's next song starts.
        assertEquals(1, gw.notify(700267, "{\"song_level\":\"A\",\"leader_user_info\":{\"uid\":11},\"chorus_user_info\":[{\"uid\":5}]}".toByteArray()))
        Screens.waitFor(screen) { ServiceLocator.get(ChorusRoomViewModel::class.java).getLastSingResult() != null }
        assertEquals(1, gw.notify(700261, "{\"song_id\":\"78\",\"lead_uid\":11,\"sing_id\":9,\"song_name\":\"Duet\",\"song_duration\":1000}".toByteArray()))
        val sing = TestRoom.shown(room, ChorusRoomSingFragment::class.java)
        var invite: DialogFragment? = null
        Screens.waitFor(screen) {
            invite = sing.childFragmentManager.findFragmentByTag("ChorusInviteToSingDialog") as? DialogFragment
            invite?.dialog?.isShowing == true
        }
        assertTrue("the user is invited to the partner's chorus", invite?.dialog?.isShowing == true)
        Screens.tap(invite!!.requireDialog().findViewById(R.id.secondary_button))
        Screens.waitFor(screen) { gw.received.any { it.messageType == JOIN_CHORUS } }
        assertTrue("the user asks to join the song's chorus", gw.received.any { it.messageType == JOIN_CHORUS })
    }

    @Test
    fun aSongLeftPendingInALeftRoomIsNotOrderedByTheNextRoomsSeat() {
        // A chorus room refuses the seat that the user's pick asked for; the user leaves with the song pending.
        val first = TestRoom(ROOM_ID + 1)
        first.signIn()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val gw = GatewayServer(0).start().also { gateway = it }
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        gw.mode(ROOM_ID, 1, 103)
        gw.mode(ROOM_ID + 1, 1, 103)
        for (id in listOf(ROOM_ID, ROOM_ID + 1)) gw.seats.layout(id, listOf(500, 501))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val gatewayExtra = "\"sub_room_mode\":103,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gw.port}},"
        try {
            val duet = first.enter("Duet Night", 1, gatewayExtra)
            val interact = TestRoom.shown(duet, ChorusRoomInteractFragment::class.java)
            Screens.waitFor(duet.window.decorView) { AppHolder.getRoomManager().getSeatList() != null }
            EventBus.getDefault().post(FinishPageEvent(FinishPageEvent.Media(SongBean().apply {
                id = "78"; title = "Duet"; artist = "Both"; cover_image = ""; duration = 1000
            }), LogRecordBean.obtain("chorus_room", "SOURCE_QUEUE_CHORUS_SONG_LIST", 0)))
            var toSeat: DialogFragment? = null
            Screens.waitFor(duet.window.decorView) {
                toSeat = interact.childFragmentManager.findFragmentByTag("ConfirmToSeatDialog") as? DialogFragment
                toSeat?.dialog?.isShowing == true
            }
            // Another member took the free seat meanwhile (its seat change not yet heard): the gateway refuses the user's.
            gw.seats.layout(ROOM_ID + 1, listOf(500, 501), seated = mapOf(501 to 77L))
            Screens.tap(toSeat!!.requireDialog().findViewById(R.id.secondary_button))
            Screens.waitFor(duet.window.decorView) { gw.received.any { it.messageType == JOIN_SEAT } }
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            first.leave()
            AppHolder.getRoomManager().setSeatList(null)
        }

        // In the next chorus room the user takes a free seat (a tap, no pick): no song goes to that room's list.
        testRoom.signIn()
        val room = testRoom.enter("Duet Night", 1, gatewayExtra)
        val seats = TestRoom.shown(room, ChorusRoomSeatFragment::class.java).requireView().findViewById<RecyclerView>(R.id.Um)
        Screens.waitFor(room.window.decorView) { seats.childCount == 2 }
        val sent = gw.received.size
        Screens.tap(seats.getChildAt(1).findViewById(R.id.Tm))
        Screens.waitFor(room.window.decorView) {
            gw.received.drop(sent).any { it.messageType == JOIN_SEAT } && ServiceLocator.get(ChorusGameViewModel::class.java).isJoinedSeat()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the seat is taken", ServiceLocator.get(ChorusGameViewModel::class.java).isJoinedSeat())
        repeat(2) { Thread.sleep(1000); shadowOf(Looper.getMainLooper()).idle() }  // an order would have reached the gateway
        assertTrue("no song is added", gw.received.drop(sent).none { it.messageType == ADD_SONG })
    }

    private companion object {
        const val ROOM_ID = 9403L
        const val JOIN_SEAT = 33555201
        const val ADD_SONG = 33555285
        const val JOIN_CHORUS = 33555283
    }
}
