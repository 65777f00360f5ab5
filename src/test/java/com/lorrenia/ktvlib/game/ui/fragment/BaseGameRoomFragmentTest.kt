/*
 * Runs a game room from entry to a running game. A local gateway is started and its host is
 * written to prefs. It is given the room's mode and game status, and the API server answers the
 * room lookup with that gateway's port. The test enters through the launcher and builds the
 * activity from the intent that was started. It waits for the join result, the game page and a
 * sent startGame, then checks the page's child fragments, where the player's view sits and the
 * game name. leave() tears down in order: activity, room, the main looper's queued work, game
 * status and bridge, then both servers.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import android.os.Looper
import android.view.View
import app.AppHolder
import app.prefs.AppPrefs
import com.galvenex.unitylib.ui.UnityGameRoomFragment
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KTVGameMessageManager
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.proto.GameRoomStatus
import com.unity3d.player.UnityPlayer
import e51.GameBridge
import host.Screens
import host.TestRoom
import hosts.ServerHosts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ApiServer
import server.GatewayServer

/**
 * In a game room (PartyActivity, a turntable room, sub mode 202, joined on the gateway replacement with its game), the
 * game page (TurntableGameFragment, shown by the room's content page for a game sub mode) shows its child
 * pages (info bar, seats, menu; the turntable page adds no PK page) and the Unity game room on the engine's stand-in, which, once running, starts the room's
 * game.
 */
@RunWith(RobolectricTestRunner::class)
class BaseGameRoomFragmentTest {

    /**
     * Held so leave() can destroy the activity even when the test fails partway; it stays null if
     * the test fails before building it.
     */
    private var opened: ActivityController<PartyActivity>? = null
    /**
     * Held for leave() in the same way; it is null if the test failed before starting the gateway.
     */
    private var gateway: GatewayServer? = null

    @After
    fun leave() {
        opened?.pause()?.stop()?.destroy()
        RoomController.closeRoom(ROOM_ID)
        KtvRoomManager.unbindRoom(ROOM_ID)
        // Idling here lets tasks posted by closing and unbinding the room run before the game
        // status and bridge are cleared below.
        shadowOf(Looper.getMainLooper()).idle()
        KTVGameMessageManager.updateGameRoomStatus(null)
        GameBridge.release(false)
        gateway?.close()
        ApiServer.stop()
    }

    @Test
    fun theGamePageShowsItsPagesAndStartsTheRoomsGameInTheUnityRoom() {
        val gw = GatewayServer(0).start().also { gateway = it }
        // Written before entering the room, so the room's gateway connection goes to this local
        // server.
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        // The mode values 1 and 202 match room_mode and sub_room_mode in the API answer below.
        gw.mode(ROOM_ID, 1, 202)
        gw.game(ROOM_ID, GameRoomStatus.newBuilder().setGameName("turntable").setGameType(2).setRoomStatus(1).build())
        ApiServer.start()
        ApiServer.reset()
        // The gateway port comes from gw.port, so the room's gateway entry points at whatever port
        // the local server opened.
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Lucky Wheel\",\"room_mode\":1,\"sub_room_mode\":202,\"group\":7," +
                "\"creator_name\":\"Ana Wu\",\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gw.port}}," +
                "\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        // nextStartedActivity is the intent enterRoom started; building the activity from it gives
        // the room the extras the launcher put there.
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { opened = it }.get()
        val screen = room.window.decorView
        // The page lookup waits for the join result, since the game page is shown only after the
        // room is joined.
        Screens.waitFor(screen) { AppHolder.getJoinRoomRes() != null }
        val page = TestRoom.shown(room, TurntableGameFragment::class.java)
        // Checks below run only once startGame was sent, so every child page and the player view
        // are already in place.
        Screens.waitFor(screen) { GameBridge.sentMessages.any { it.first == "startGame" } }

        val pages = page.childFragmentManager
        assertTrue("the info bar", pages.findFragmentById(R.id.b6) is TurntableGameRoomInfoFragment)
        assertTrue("the seats", pages.findFragmentById(R.id.c6) is GameVoiceSeatFragment)
        assertTrue("the menu", pages.findFragmentById(R.id.y6) is TurntableGameVoiceMenuFragment)
        assertTrue("the Unity room", pages.findFragmentById(R.id.a6) is UnityGameRoomFragment)
        var shown: View? = UnityPlayer.current()!!.view
        // Walks up the parents of the player's view until the container with id a6; shown becomes
        // null if the player is outside it, failing the assertion.
        while (shown != null && shown.id != R.id.a6) shown = shown.parent as? View
        assertTrue("the game's player is in the page's game place", shown?.isShown == true)
        assertEquals("the room's game started", "turntable",
            GameBridge.sentMessages.first { it.first == "startGame" }.second["game_name"])
    }

    private companion object {
        /**
         * One id shared by the API path, the gateway setup and the cleanup in leave().
         */
        const val ROOM_ID = 9301L
    }
}
