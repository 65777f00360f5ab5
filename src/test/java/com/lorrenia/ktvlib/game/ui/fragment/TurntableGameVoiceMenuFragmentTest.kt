package com.lorrenia.ktvlib.game.ui.fragment

import android.view.View
import app.AppHolder
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.fragment.KtvInputCommentDialogFragment
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webbridge.WebBridge

/**
 * In a turntable game room (PartyActivity, the room from the API replacement), the room's seat menu (shown by
 * its game page, TurntableGameFragment): while the room's web game takes the chat, a comment
 * typed in the menu goes to the game with the seated users it mentions, not to the room.
 */
@RunWith(RobolectricTestRunner::class)
class TurntableGameVoiceMenuFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        WebBridge.listen("chatForward", null)
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
    }

    @Test
    fun whileTheWebGameTakesTheChatACommentGoesToItWithTheUsersItMentions() {
        testRoom.signIn(avatar = "https://img.example/5.png")
        val room = testRoom.enter("Spin Night", 1, "\"sub_room_mode\":202,")
        val root = room.window.decorView
        AppHolder.getRoomManager().setSeatList(listOf(
            SeatItem().apply { seatId = 301; userId = 6L; userName = "Ann" },
            SeatItem().apply { seatId = 302; userId = 7L; userName = "Bo" }))
        val menu = TestRoom.shown(room, TurntableGameVoiceMenuFragment::class.java)
        // The room's web game listens for the chat.
        val forwarded = ArrayList<Map<String, Any?>>()
        WebBridge.listen("chatForward") { forwarded.add(it) }

        menu.requireView().findViewById<View>(R.id.aw).performClick()
        Screens.waitFor(root) { menu.childFragmentManager.findFragmentByTag(KtvInputCommentDialogFragment::class.java.name)?.isAdded == true }
        val input = menu.childFragmentManager.findFragmentByTag(KtvInputCommentDialogFragment::class.java.name) as KtvInputCommentDialogFragment
        input.getInputView()!!.setText("@Ann spin it!")
        input.send()

        assertEquals(listOf(mapOf("text" to "@Ann spin it!", "user_list" to listOf(6L))), forwarded)
    }

    private companion object {
        const val ROOM_ID = 8835L
    }
}
