package com.lorrenia.ktvlib.magicstage.fragment

import android.view.View
import android.widget.TextView
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingStartNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageStatus
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageViewModel
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMagicStageSongListResponse
import com.lorrenia.quasato.online.proto.Song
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
import org.robolectric.annotation.Config
import server.GatewayServer

/**
 * A magic stage room (mode 1, sub-mode 104) entered in the room page (PartyActivity) shows its mode page,
 * MagicStageFragment, with its pages; the round's state and notifies that the room's gateway (the replacement) pushes
 * reach the magic stage's round (MagicStageSingViewModel), which forgets them when the room is left; its stage page
 * (MagicStageInteractFragment) goes from readying (its queue button counts the waiting songs) to singing, where the lead
 * singer's controls show, to the song's result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MagicStageFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    private val gateway = GatewayServer(0).start()
    private val round = ServiceLocator.get(MagicStageSingViewModel::class.java)
    private var left = false

    @After
    fun stop() {
        if (!left) testRoom.leave()
        gateway.close()
    }

    @Test
    fun aMagicStageRoomShowsItsPagesAndHearsItsRound() {
        testRoom.signIn()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        val room = testRoom.enter("Magic Night", 1,
            "\"sub_room_mode\":104,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},")
        TestRoom.shown(room, MagicStageFragment::class.java)
        TestRoom.shown(room, MagicStageRoomInfoFragment::class.java)
        TestRoom.shown(room, MagicStageSeatFragment::class.java)
        TestRoom.shown(room, MagicStagePendantFragment::class.java)
        TestRoom.shown(room, MagicStageShowyFragment::class.java)
        val root = room.window.decorView
        Screens.waitFor(root) { gateway.received.isNotEmpty() }

        // The round is readying (103): the stage page shows the readying page.
        gateway.notify(900440, """{"room_status":1,"game_status":103}""".toByteArray())
        Screens.waitFor(root) { round.gameStatusLiveData.value != null }
        assertEquals(MagicStageStatus(1, 103), round.gameStatusLiveData.value)
        val readying = TestRoom.shown(room, MagicStageReadyingFragment::class.java)
        // Another user's song joins the stage's queue: the queue is read again; its button counts the waiting songs.
        gateway.answer(33555300, KTVMagicStageSongListResponse.newBuilder().setBase(BaseResponse.newBuilder().setCode(0))
            .addAllSong((1L..3L).map { Song.newBuilder().setId(it).build() }).build().toByteArray())
        gateway.notify(900442, """{"user_id":9,"song_id":"8"}""".toByteArray())
        val queue = room.findViewById<TextView>(R.id.magic_stage_queue)
        Screens.waitFor(root) { queue.text.toString() == "Songs 2" }
        assertEquals("Songs 2", queue.text.toString())
        // Its song starts (101): the stage's state, its current song and the sing page.
        gateway.notify(900440, """{"room_status":1,"game_status":101}""".toByteArray())
        gateway.notify(900441, """{"song_id":"7","lead_uid":5,"sing_id":31,"song_name":"Blue Moon","song_duration":200000}"""
            .toByteArray())
        Screens.waitFor(root) { round.notifyLiveData.value is MagicStageSingStartNotify }
        assertEquals("Blue Moon", round.currentSongLiveData.value?.songName)
        // The signed-in user (5) leads it: the sing page shows the lead singer's controls.
        val sing = TestRoom.shown(room, MagicStageSingFragment::class.java).requireView()
        Screens.waitFor(root) { sing.findViewById<View>(R.id.magic_stage_sing_leader).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, sing.findViewById<View>(R.id.magic_stage_sing_end).visibility)
        assertTrue("the readying page goes", readying.isHidden)

        // The song's result (102): the result page, in the sing page's place, shows its score and lead singer.
        gateway.notify(900440, """{"room_status":1,"game_status":102}""".toByteArray())
        gateway.notify(900447, """{"song_name":"Blue Moon","song_score":92,"song_level":"SS","leader_user_info":{"uid":5,"nickName":"Ann"}}"""
            .toByteArray())
        val result = TestRoom.shown(room, MagicStageResultFragment::class.java).requireView()
        Screens.waitFor(root) { result.findViewById<View>(R.id.content_container).visibility == View.VISIBLE }
        assertEquals("92", result.findViewById<TextView>(R.id.score_text).text.toString())
        assertEquals("Ann", result.findViewById<TextView>(R.id.leader_name_text).text.toString())
        assertTrue("the sing page goes", TestRoom.shown(room, MagicStageSingFragment::class.java).isHidden)

        testRoom.leave()
        left = true
        assertNull("the left room's round is forgotten", round.gameStatusLiveData.value)
        assertNull("and its queue", ServiceLocator.get(MagicStageViewModel::class.java).songCountLiveData.value)
    }

    private companion object {
        const val ROOM_ID = 86L
    }
}
