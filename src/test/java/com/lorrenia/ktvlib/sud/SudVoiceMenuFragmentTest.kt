package com.lorrenia.ktvlib.sud

import android.os.Bundle
import android.view.View
import app.AppHolder
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.dialog.seatemoji.RoomSeatEmojiDialog
import com.lorrenia.quasato.ktv.bean.SeatEmojiItemBean
import com.lorrenia.quasato.online.proto.SendRoomMessageRequest
import com.lorrenia.quasato.online.proto.TinyPacket
import host.Screens
import host.TestRoom
import locator.ServiceLocator
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import seat.MicSeatController
import server.GatewayServer

/**
 * In a room page (PartyActivity, the room from the API replacement, with a paid seat emoji entry in its extras), the
 * Sud game room's mode page (added by the test: no sub-mode maps to it) shows the seat menu SudVoiceMenuFragment:
 * the emoji entry shows only while the user is seated, opens the paid seat emoji panel, and an emoji picked there
 * plays on the user's seat for the whole room (a room message on the gateway replacement, by the emoji's key, with its
 * animation and a result drawn from its results).
 */
@RunWith(RobolectricTestRunner::class)
class SudVoiceMenuFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
    }

    @Test
    fun aSeatedUsersPaidEmojiPlaysOnTheUsersSeat() {
        testRoom.signIn()
        val gw = testRoom.connect()
        val room: PartyActivity = testRoom.enter("Sud Night", 1, roomExtra = "\"seatEmojiBean\":{\"icon\":\"https://img.example/e.png\"},")
        val page = SudGameRoomFragment().apply { arguments = Bundle().apply { putLong("roomId", ROOM_ID); putInt("ktv_view_type", 1) } }
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val menu = TestRoom.shown(room, SudVoiceMenuFragment::class.java)
        val root = room.window.decorView
        val entry = menu.requireView().findViewById<View>(R.id.nh)
        assertEquals("no seat, no emoji", View.GONE, entry.visibility)

        // The user sits on seat 302 on the room's gateway, and the room fetches its seats (the seat page's 720001
        // reaches the room's seat view model); the room's own later seat fetches keep them.
        gw.seats.layout(ROOM_ID, listOf(302), hostSeat = false, seated = mapOf(302 to 5L))
        ServiceLocator.get(MicSeatController::class.java).resetSeatPlay()
        Screens.waitFor(root) { entry.visibility == View.VISIBLE }

        entry.performClick()
        Screens.waitFor(root) { menu.childFragmentManager.findFragmentByTag("RoomSeatEmojiDialog") is RoomSeatEmojiDialog }
        // The panel hands its pick to its listener, the menu.
        menu.onEmojiSelected(SeatEmojiItemBean(emojiId = 7, emojiKey = "dice", animatedIcon = "https://img.example/dice.webp",
            resultList = listOf("https://img.example/six.png")))

        Screens.waitFor(root) { gw.received.any { it.messageType == GatewayServer.ROOM_MESSAGE } }
        val sent = SendRoomMessageRequest.parseFrom(gw.received.last { it.messageType == GatewayServer.ROOM_MESSAGE }.payload)
        assertEquals("to the whole room", 0L, sent.toUid)
        val emoji = JSONObject(TinyPacket.parseFrom(sent.message.data).content)
        assertEquals(7, emoji.getInt("emojiId"))
        assertEquals("on the user's seat", 302, emoji.getInt("seatId"))
        // The paid emoji goes by its key, with its animation and the result drawn (its only one here) and the sender.
        assertEquals("dice", emoji.getString("emoji_key"))
        assertEquals("https://img.example/dice.webp", emoji.getString("animation_icon"))
        assertEquals(0, emoji.getInt("picIndex"))
        assertEquals("https://img.example/six.png", emoji.getString("picUrl"))
        assertEquals(5L, emoji.getLong("user_id"))
    }

    private companion object {
        const val ROOM_ID = 8871L
    }
}
