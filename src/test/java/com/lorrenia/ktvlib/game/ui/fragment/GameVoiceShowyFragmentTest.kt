package com.lorrenia.ktvlib.game.ui.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.AppHolder
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.online.bean.danmu.DanMuAnimBean
import com.lorrenia.quasato.online.smgateway.bean.game.GameRoomStatus
import com.lorrenia.quasato.online.view.anim.danmu.DanMuAnimPlayView
import host.Screens
import host.TestRoom
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * In the room page (PartyActivity, a turntable room from the API replacement), the game room's showy layer (shown by
 * the game page, BaseGameRoomFragment) flies the room's danmu (810017) across the room,
 * but none while a game is being played (the room's game status).
 */
@RunWith(RobolectricTestRunner::class)
class GameVoiceShowyFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        AppHolder.getRoomManager().setGameRoomStatus(null)
        testRoom.leave()
    }

    @Test
    fun noDanmuFliesWhileAGameIsPlayed() {
        ApiServer.start()
        ApiServer.reset()
        val room = testRoom.enter("Game Night", 1, "\"sub_room_mode\":202,")
        val showy = TestRoom.shown(room, GameVoiceShowyFragment::class.java)

        // Each danmu flies across and leaves: the danmu view's lines are read as they come.
        val flown = ArrayList<String>()
        showy.requireView().findViewById<DanMuAnimPlayView>(R.id.csm_danmu_view).setOnHierarchyChangeListener(
            object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View?, child: View?) {
                    (child as? TextView)?.let { flown.add(it.text.toString()) }
                }
                override fun onChildViewRemoved(parent: View?, child: View?) {}
            })
        fun danmu(text: String) = AppHolder.post(810017, DanMuAnimBean().apply { danMuType = 1; this.text = text })

        AppHolder.getRoomManager().setGameRoomStatus(GameRoomStatus().apply { roomStatus = 1 })
        danmu("Go team!")
        // The room's messages come on the main looper: two seconds of its clock let the danmu be handled (and fly,
        // were it let) while the game is on, with no wall-clock wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        AppHolder.getRoomManager().setGameRoomStatus(GameRoomStatus())
        danmu("Good game")
        Screens.waitFor(room.window.decorView) { flown.isNotEmpty() }
        assertEquals("only the danmu sent after the game", listOf("Good game"), flown)
    }

    private companion object {
        const val ROOM_ID = 8833L
    }
}
