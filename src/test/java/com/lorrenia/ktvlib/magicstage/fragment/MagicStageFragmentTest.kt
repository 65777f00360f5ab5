package com.lorrenia.ktvlib.magicstage.fragment

import android.Manifest
import android.app.Dialog
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.AppHolder
import app.prefs.AppPrefs
import bus.EventBus
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.chorus.fragment.ChorusRoomInteractFragment
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusSingStateViewModel
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSentenceScore
import com.lorrenia.ktvlib.magicstage.bean.MagicStageStatus
import com.lorrenia.ktvlib.magicstage.dialog.ChorusSelectDialog
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageRoomInfoViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingerViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageViewModel
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.proto.IncrSyncPacket
import com.lorrenia.quasato.online.proto.IncrSyncResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongAddRequest
import com.lorrenia.quasato.online.proto.KTVMagicStageSongOperateRequest
import com.lorrenia.quasato.online.proto.RoomMagicStageSongMsg
import com.lorrenia.quasato.online.proto.Song
import androidx.recyclerview.widget.RecyclerView
import events.FinishPageEvent
import host.Screens
import host.TestRoom
import hosts.ServerHosts
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.GatewayServer
import java.time.Duration

/**
 * A magic stage room (mode 1, sub-mode 104) entered in the room page (PartyActivity) shows its mode page,
 * MagicStageFragment, with its pages. A song picked on the song page takes the user, once confirmed, to a free seat and
 * to the stage's list on the room's gateway (the replacement, MagicStageRooms): its turn readies the stage page
 * (MagicStageInteractFragment), the user's confirm starts it (the sing page with the lead singer's controls and a sung
 * line's score bubble), and at its end the lead singer's report gives the result page. Leaving forgets the round.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MagicStageFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    private val gateway = GatewayServer(0).start().apply { mode(ROOM_ID, 1, 104); mode(CHORUS_ROOM_ID, 1, 103) }
    private val round = ServiceLocator.get(MagicStageSingViewModel::class.java)
    private var left = false
    private var chorusRoom: TestRoom? = null

    @After
    fun stop() {
        AppHolder.getRoomManager().setSeatList(null)
        chorusRoom?.leave()
        if (!left) testRoom.leave()
        gateway.close()
    }

    @Test
    fun aMagicStageRoundRunsFromTheSongPickToItsResult() {
        testRoom.signIn()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        gateway.magicStage.open(ROOM_ID)
        gateway.seats.layout(ROOM_ID, listOf(500, 501))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val room = testRoom.enter("Magic Night", 1,
            "\"sub_room_mode\":104,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},")
        TestRoom.shown(room, MagicStageFragment::class.java)
        TestRoom.shown(room, MagicStageRoomInfoFragment::class.java)
        TestRoom.shown(room, MagicStageSeatFragment::class.java)
        TestRoom.shown(room, MagicStagePendantFragment::class.java)
        TestRoom.shown(room, MagicStageShowyFragment::class.java)
        TestRoom.shown(room, MagicStageChatFragment::class.java)
        TestRoom.shown(room, MagicStageMenuFragment::class.java)
        val interact = TestRoom.shown(room, MagicStageInteractFragment::class.java)
        val root = room.window.decorView
        Screens.waitFor(root) { AppHolder.getRoomManager().getSeatList() != null }  // the room's seats, once fetched

        // The song page's pick: the user takes the free seat, and the song goes to the stage's list; its turn comes.
        EventBus.getDefault().post(FinishPageEvent(FinishPageEvent.Media(SongBean().apply {
            id = "77"; title = "Blue Moon"; artist = "Ann"; cover_image = ""; duration = 1500
        }), LogRecordBean.obtain("magic_stage", "SOURCE_QUEUE_CHORUS_SONG_LIST", 0)))
        val toSeat = dialog(interact, "ConfirmToSeatDialog")
        // Another member took the free seat meanwhile (its seat change not yet heard): the gateway refuses the user's.
        gateway.seats.layout(CHORUS_ROOM_ID, listOf(500, 501), seated = mapOf(501 to 77L))
        Screens.tap(toSeat.findViewById(R.id.secondary_button))
        // Its turn readies the stage and asks the user to confirm (a count-down that confirms by itself: looked at at once).
        val invite = dialog(interact, "ConfirmToSingDialog")
        assertEquals("the song's turn readies the stage", MagicStageStatus(1, 103), round.gameStatusLiveData.value)
        val readying = TestRoom.shown(room, MagicStageReadyingFragment::class.java)
        // The song's join had the stage's list read again: the queue button counts no song waiting after it.
        val queue = room.findViewById<TextView>(R.id.magic_stage_queue)
        Screens.waitFor(root) { queue.text.toString() == "Songs 0" }
        assertEquals("Songs 0", Screens.shownText(queue))
        // The user's confirm starts the song: the sing page shows the lead singer's controls.
        if (invite.isShowing) Screens.tap(invite.findViewById(R.id.secondary_button))
        val sing = TestRoom.shown(room, MagicStageSingFragment::class.java).requireView() as ViewGroup
        Screens.waitFor(root) { sing.findViewById<View>(R.id.magic_stage_sing_leader).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, sing.findViewById<View>(R.id.magic_stage_sing_end).visibility)
        assertEquals("Blue Moon", round.currentSongLiveData.value?.songName)
        assertTrue("the readying page goes", readying.isHidden)
        // A sung line's score (no scoring engine here: given as the singer's) shows in a bubble over the notes.
        (ServiceLocator.get(MagicStageSingerViewModel::class.java).getSentenceScore()
            as MutableLiveData<MagicStageSentenceScore>).value = MagicStageSentenceScore(80)
        Screens.waitFor(root) { sing.findViewById<View>(R.id.Qr) != null }
        assertTrue("the score bubble shows", sing.findViewById<View>(R.id.Qr)?.isShown == true)

        // The song ends: the lead singer's report is its result (102), in the sing page's place.
        val result = TestRoom.shown(room, MagicStageResultFragment::class.java).requireView()
        Screens.waitFor(root) { result.findViewById<View>(R.id.content_container).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.content_container).visibility)
        assertEquals("Blue Moon", round.getLastResult()?.songName)
        assertTrue("the sing page goes", TestRoom.shown(room, MagicStageSingFragment::class.java).isHidden)

        testRoom.leave()
        left = true
        assertNull("the left room's round is forgotten", round.gameStatusLiveData.value)
        assertNull("and its queue", ServiceLocator.get(MagicStageViewModel::class.java).songCountLiveData.value)
    }

    @Test
    fun aChorusRoomSongLeftPendingIsNotOrderedByAMagicStageSeat() {
        // In a chorus room, a picked song waits for the seat the user confirms; the room refuses the seat. The user leaves.
        val chorus = TestRoom(CHORUS_ROOM_ID).also { chorusRoom = it }
        chorus.signIn()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        for (id in listOf(CHORUS_ROOM_ID, ROOM_ID)) gateway.seats.layout(id, listOf(500, 501))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val duet = chorus.enter("Duet Night", 1,
            "\"sub_room_mode\":103,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},")
        val interact = TestRoom.shown(duet, ChorusRoomInteractFragment::class.java)
        Screens.waitFor(duet.window.decorView) { AppHolder.getRoomManager().getSeatList() != null }
        EventBus.getDefault().post(FinishPageEvent(FinishPageEvent.Media(SongBean().apply {
            id = "78"; title = "Duet"; artist = "Both"; cover_image = ""; duration = 1000
        }), LogRecordBean.obtain("chorus_room", "SOURCE_QUEUE_CHORUS_SONG_LIST", 0)))
        val toSeat = dialog(interact, "ConfirmToSeatDialog")
        // Another member took the free seat meanwhile (its seat change not yet heard): the gateway refuses the user's.
        gateway.seats.layout(CHORUS_ROOM_ID, listOf(500, 501), seated = mapOf(501 to 77L))
        Screens.tap(toSeat.findViewById(R.id.secondary_button))
        Screens.waitFor(duet.window.decorView) { gateway.received.any { it.messageType == JOIN_SEAT } }
        shadowOf(Looper.getMainLooper()).idle()
        chorus.leave()
        chorusRoom = null
        AppHolder.getRoomManager().setSeatList(null)

        // In a magic stage room the user takes a seat (for the stage's own song pick): the chorus room's song isn't
        // ordered with it.
        val ordered = ArrayList<SongBean>()
        val orders = Observer<SongBean> { ordered += it }
        val chorusPicks = ServiceLocator.get(ChorusSingStateViewModel::class.java).selectedSongLiveData()
        chorusPicks.observeForever(orders)
        try {
            testRoom.signIn()
            gateway.magicStage.open(ROOM_ID)
            val room = testRoom.enter("Magic Night", 1,
                "\"sub_room_mode\":104,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},")
            val stage = TestRoom.shown(room, MagicStageInteractFragment::class.java)
            Screens.waitFor(room.window.decorView) { AppHolder.getRoomManager().getSeatList() != null }
            EventBus.getDefault().post(FinishPageEvent(FinishPageEvent.Media(SongBean().apply {
                id = "77"; title = "Blue Moon"; artist = "Ann"; cover_image = ""; duration = 1500
            }), LogRecordBean.obtain("magic_stage", "SOURCE_QUEUE_CHORUS_SONG_LIST", 0)))
            Screens.tap(dialog(stage, "ConfirmToSeatDialog").findViewById(R.id.secondary_button))
            dialog(stage, "ConfirmToSingDialog")  // the stage's song, sent once the seat was taken, has its turn
            assertEquals("no chorus room's song is ordered", emptyList<String>(), ordered.map { it.title })
        } finally {
            chorusPicks.removeObserver(orders)
        }
    }

    /** The stage's song's lead passes to the member on the host seat: the lead singer's badge moves to that seat. */
    @Test
    fun theLeadsChangeMovesTheLeadBadgeToTheNewLeadsSeat() {
        testRoom.signIn()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        gateway.seats.layout(ROOM_ID, listOf(500, 501), seated = mapOf(500 to OTHER_UID, 501 to 5L))
        val room = testRoom.enter("Magic Night", 1,
            "\"sub_room_mode\":104,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},")
        val seats = TestRoom.shown(room, MagicStageSeatFragment::class.java).requireView().findViewById<RecyclerView>(R.id.Um)
        val root = room.window.decorView
        Screens.waitFor(root) { seats.childCount == 2 }
        val leadBadge = { seat: Int -> seats.getChildAt(seat).findViewById<TextView>(R.id.magic_stage_seat_identity).run {
            isShown && text.toString() == "Lead"
        } }
        gateway.notify(900441, "{\"song_id\":\"77\",\"lead_uid\":5,\"sing_id\":1,\"song_duration\":600000,\"lead_user_info\":{\"uid\":5}}".toByteArray())
        Screens.waitFor(root) { leadBadge(1) && !leadBadge(0) }
        gateway.notify(900448, "{\"lead_uid\":$OTHER_UID,\"chorus_user_list\":[]}".toByteArray())
        Screens.waitFor(root) { leadBadge(0) && !leadBadge(1) }
    }

    @Test
    fun theStagesSongListSyncReloadsItsQueue() {
        // Another member's three songs wait on the stage; the user enters the room.
        testRoom.signIn()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        gateway.magicStage.open(ROOM_ID)
        listOf("Alpha", "Beta", "Gamma").forEachIndexed { i, title ->
            gateway.magicStage.handle(OTHER_UID, ADD_SONG, KTVChorusSongAddRequest.newBuilder().setRoomToken("room-$ROOM_ID")
                .setSong(Song.newBuilder().setId(i + 1L).setTitle(title).setDuration(600_000)).build().toByteArray())
        }
        val room = testRoom.enter("Magic Night", 1,
            "\"sub_room_mode\":104,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},")
        TestRoom.shown(room, MagicStageInteractFragment::class.java)
        val root = room.window.decorView
        Screens.waitFor(root) { gateway.clients > 0 && gateway.received.any { it.messageType == GET_SEAT } }
        shadowOf(Looper.getMainLooper()).idle()

        // The member puts the last song next (no notify), and the gateway's state sync says the list changed.
        gateway.magicStage.handle(OTHER_UID, TOP_SONG, KTVMagicStageSongOperateRequest.newBuilder()
            .setRoomToken("room-$ROOM_ID").setSingId(3).build().toByteArray())
        gateway.notify(33554947, IncrSyncResponse.newBuilder().addPacket(IncrSyncPacket.newBuilder()
            .setType("room_magic_stage_song").setData(RoomMagicStageSongMsg.newBuilder().setNeedUpdateSongList(true)
                .build().toByteString())).build().toByteArray())

        // The stage's queue (the booth's queue page's list) is read again: the new order, and two songs waiting.
        val queue = ServiceLocator.get(MagicStageViewModel::class.java)
        Screens.waitFor(root) { queue.requestStatusLiveData.value?.data?.map { it.songName } == listOf("Alpha", "Gamma", "Beta") }
        assertEquals(listOf("Alpha", "Gamma", "Beta"), queue.requestStatusLiveData.value?.data?.map { it.songName })
        val button = room.findViewById<TextView>(R.id.magic_stage_queue)
        Screens.waitFor(root) { button.text.toString() == "Songs 2" }
        assertEquals("Songs 2", Screens.shownText(button))
    }

    @Test
    fun aSeatedUsersQueueTapOffersTheQueueOrTheChorus() {
        // The user sits on the stage's seat 501; the room offers its chorus (the room's extras).
        testRoom.signIn()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        gateway.magicStage.open(ROOM_ID)
        gateway.seats.layout(ROOM_ID, listOf(500, 501), seated = mapOf(501 to 5L))
        val room = testRoom.enter("Magic Night", 1,
            "\"sub_room_mode\":104,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},",
            roomExtra = "\"magicStageChorusSwitch\":true,")
        val stage = TestRoom.shown(room, MagicStageInteractFragment::class.java)
        val root = room.window.decorView
        val seats = ServiceLocator.get(MagicStageRoomInfoViewModel::class.java)
        Screens.waitFor(root) { seats.isJoin() }
        assertTrue("the user is seated", seats.isJoin())

        // The queue button asks whether to queue a song or join the chorus (ChorusSelectDialog); queueing opens the booth.
        room.findViewById<View>(R.id.magic_stage_queue).performClick()
        Screens.idleUntil { ShadowDialog.getLatestDialog() is ChorusSelectDialog }
        val choice = ShadowDialog.getLatestDialog()
        assertTrue("the chorus choice shows", choice is ChorusSelectDialog && choice.isShowing)
        assertEquals("Join the chorus", choice!!.findViewById<TextView>(R.id.Dt).text.toString())
        choice.findViewById<View>(R.id.Vt).performClick()
        Screens.waitFor(root) { stage.childFragmentManager.findFragmentByTag("MagicStageKaraokeBoothFragment") != null }
        assertTrue("the booth opens", stage.childFragmentManager.findFragmentByTag("MagicStageKaraokeBoothFragment") != null)
        assertTrue("the choice is gone", !choice.isShowing)
    }

    private fun dialog(host: Fragment, tag: String): Dialog {
        var shown: DialogFragment? = null
        Screens.waitFor(host.requireActivity().window.decorView) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))  // the page shows the invite 50 ms after its notify
            shown = host.childFragmentManager.findFragmentByTag(tag) as? DialogFragment
            shown?.dialog?.isShowing == true
        }
        assertTrue("$tag shows", shown?.dialog?.isShowing == true)
        return shown!!.requireDialog()
    }

    private companion object {
        const val ROOM_ID = 86L
        const val CHORUS_ROOM_ID = 87L
        const val GET_SEAT = 33555203
        const val JOIN_SEAT = 33555201
        const val ADD_SONG = 33555285
        const val TOP_SONG = 33555301
        const val OTHER_UID = 902L
    }
}
