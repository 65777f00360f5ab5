package com.lorrenia.ktvlib.fragment

import android.os.Looper
import android.os.Message
import app.AppHolder
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.utils.MessageHandler
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.lorrenia.live.module.emoji.bean.EmojiInfoEntity
import com.lorrenia.quasato.online.proto.SendRoomMessageRequest
import com.lorrenia.quasato.online.proto.TinyPacket
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import host.Screens
import host.TestRoom
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.GatewayServer

/**
 * In the room page (PartyActivity, the room from the API replacement) the multi-voice room's seat menu (shown by
 * its mode page, MultiSeatRoomFragment): the drawer's turntable entry (category 12, handed to the
 * menu as the drawer hands a picked entry) asks the room for the turntable (message 770001) while no leo round is open;
 * a seat emoji picked in its decoration menu plays on the user's seat for the room (a room message on the gateway
 * replacement), with one of its end frames, and a second pick within four seconds is not sent.
 */
@RunWith(RobolectricTestRunner::class)
class MultiVoiceMenuFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
    }

    private fun openMenu(): Pair<PartyActivity, MultiVoiceMenuFragment> {
        testRoom.signIn()
        val room = testRoom.enter("Team Songs", 1)
        return room to TestRoom.shown(room, MultiVoiceMenuFragment::class.java)
    }

    @Test
    fun theDrawersTurntableEntryAsksTheRoomForTheTurntable() {
        val (room, menu) = openMenu()
        val heard = ArrayList<Int>()
        room.getMessageCenter().register(object : MessageHandler {
            override fun handleMessage(message: Message) { heard.add(message.what) }
            override fun dispatchMessage(message: Message) {}
        })

        menu.onDrawerItemClick(DrawerInfoEntity().apply { category = 12 })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the room is asked for the turntable", heard.contains(770001))
    }

    @Test
    fun aSeatEmojiPlaysOnTheUsersSeatAtMostOnceInFourSeconds() {
        val gw = testRoom.connect()
        val (room, menu) = openMenu()
        AppHolder.getRoomManager().setSeatList(listOf(SeatItem().apply { seatId = 302; userId = 5L }))
        val emoji = EmojiInfoEntity().apply { emojiId = 7; type = 1; frame = listOf(4, 4) }

        menu.onItemSelect(null, emoji)
        // A second pick at once: within four seconds of the first however slowly the gateway answers (the menu times
        // the picks by the wall clock).
        menu.onItemSelect(null, emoji)
        Screens.waitFor(room.window.decorView) { gw.received.any { it.messageType == GatewayServer.ROOM_MESSAGE } }
        val sent = SendRoomMessageRequest.parseFrom(gw.received.last { it.messageType == GatewayServer.ROOM_MESSAGE }.payload)
        val packet = TinyPacket.parseFrom(sent.message.data)
        assertEquals("an emoji message", 6, packet.type)
        val body = JSONObject(packet.content)
        assertEquals(7, body.getInt("emojiId"))
        assertEquals("on the user's seat", 302, body.getInt("seatId"))
        assertEquals("ending on one of its frames", 4, body.getInt("picIndex"))

        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("a second pick within four seconds is not sent", 1, gw.received.count { it.messageType == GatewayServer.ROOM_MESSAGE })
    }

    private companion object {
        const val ROOM_ID = 94L
    }
}
