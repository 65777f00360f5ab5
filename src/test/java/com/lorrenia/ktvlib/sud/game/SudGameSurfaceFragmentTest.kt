package com.lorrenia.ktvlib.sud.game

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.AppHolder
import com.lorrenia.ktvlib.base.viewmodel.RoomViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.sud.SudGameRoomFragment
import com.lorrenia.quasato.ktv.bean.sud.KtvSudGameNotify
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.ApiServer

/**
 * In a room page (PartyActivity), the Sud game room's mode page (added by the test: no sub-mode maps to it) shows the
 * game page SudGameSurfaceFragment: the room's game notify (a voice room switched to game 12) has the page load that
 * game through the engine's stand-in into its game view, and a seated user's stop button, once confirmed, asks the
 * server (the API replacement) to stop the game.
 */
@RunWith(RobolectricTestRunner::class)
class SudGameSurfaceFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
    }

    @Test
    fun theRoomsGameLoadsInTheGamePageAndASeatedUserStopsIt() {
        testRoom.signIn()
        val room = testRoom.enter("Sud Night", 1)
        ApiServer.answer("POST", "/sud-game/stop", 200, "{\"dm_error\":0}")
        AppHolder.getRoomManager().setSeatList(listOf(SeatItem().apply { seatId = 301; userId = 5L }))
        val page = SudGameRoomFragment().apply { arguments = Bundle().apply { putLong("roomId", ROOM_ID); putInt("ktv_view_type", 1) } }
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val game = TestRoom.shown(room, SudGameSurfaceFragment::class.java)
        val root = room.window.decorView

        KtvRoomManager.getViewModel(ROOM_ID, RoomViewModel::class.java).onSudGameNotify(KtvSudGameNotify(
            "{\"game_id\":12,\"before_room_mode_info\":{\"before_room_mode\":1,\"before_sub_room_mode\":0}}"))
        val container = game.requireView().findViewById<ViewGroup>(com.melodi.android.melodi.R.id.game_container)
        Screens.waitFor(root) { container.childCount == 1 }
        assertEquals("the room's game", "sud_game_12", container.getChildAt(0).contentDescription)
        val stopButton = game.requireView().findViewById<View>(com.melodi.android.melodi.R.id.first_button)
        assertEquals("a seated user may stop the game", View.VISIBLE, stopButton.visibility)
        assertEquals(View.GONE, game.requireView().findViewById<View>(com.melodi.android.melodi.R.id.second_button).visibility)

        stopButton.performClick()
        Screens.waitFor(root) { ShadowDialog.getLatestDialog() is SMAlertDialog }
        val ask = ShadowDialog.getLatestDialog() as SMAlertDialog
        Screens.find(ask.window!!.decorView, room.getString(R.string.dialog_confirm))!!.performClick()
        Screens.waitFor(root) { ApiServer.lastTo("/sud-game/stop") != null }
        assertTrue(ApiServer.lastTo("/sud-game/stop")!!.body, ApiServer.lastTo("/sud-game/stop")!!.body.contains("$ROOM_ID"))
    }

    private companion object {
        const val ROOM_ID = 8872L
    }
}
