package com.lorrenia.ktvlib.game.ui.fragment

import android.view.View
import app.AppHolder
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.live.module.emoji.bean.EmojiInfoEntity
import com.lorrenia.quasato.online.proto.SendRoomMessageRequest
import com.lorrenia.quasato.online.proto.TinyPacket
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import fy.RedDotManager
import com.lorrenia.ktvlib.game.viewmodel.MatchGameViewModel
import host.TestRoom
import locator.ServiceLocator
import host.Screens
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import server.GatewayServer

/**
 * In a game voice room (PartyActivity, the room from the API replacement), the game room's seat menu (added by the
 * test: BaseGameRoomFragment, which adds it, isn't built yet): a seated user's emoji entry opens the emoji panel, and
 * the emoji picked there goes to the room, for the user's seat, as a room message on the gateway replacement.
 */
@RunWith(RobolectricTestRunner::class)
class GameVoiceMenuFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        RedDotManager.emojiInfoList = null
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
    }

    private fun openMenu(): Pair<PartyActivity, GameVoiceMenuFragment> {
        testRoom.signIn(avatar = "https://img.example/5.png")
        val room = testRoom.enter("Game Night", 2)
        val menu = GameVoiceMenuFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, menu).commitNow()
        return room to menu
    }

    @Test
    fun anEmojiPickedInTheMenuPlaysOnTheUsersSeatForTheRoom() {
        val gw = testRoom.connect()
        RedDotManager.emojiInfoList = listOf(
            EmojiInfoEntity().apply { emojiId = 7; category = 10 },
            EmojiInfoEntity().apply { emojiId = 8; category = 1 })
        val (room, menu) = openMenu()
        val root = room.window.decorView
        AppHolder.getRoomManager().setSeatList(listOf(SeatItem().apply { seatId = 302; userId = 5L }))

        menu.requireView().findViewById<View>(R.id.nh).performClick()
        val panel = ShadowDialog.getLatestDialog().window!!.decorView
        val emojis = ArrayList<View>()
        panel.findViewsWithText(emojis, "emoji", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        assertEquals("the seat emojis only", 1, emojis.size)
        emojis[0].performClick()

        Screens.waitFor(root) { gw.received.any { it.messageType == GatewayServer.ROOM_MESSAGE } }
        val sent = SendRoomMessageRequest.parseFrom(gw.received.last { it.messageType == GatewayServer.ROOM_MESSAGE }.payload)
        assertEquals("to the whole room", 0L, sent.toUid)
        val packet = TinyPacket.parseFrom(sent.message.data)
        assertEquals("an emoji message", 6, packet.type)
        val emoji = JSONObject(packet.content)
        assertEquals(7, emoji.getInt("emojiId"))
        assertEquals("on the user's seat", 302, emoji.getInt("seatId"))
        assertTrue("the panel closes", !ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theRoomsMatchGameOffersQuickPlayAndGoStartsTheMatch() {
        val (room, _) = openMenu()
        ApiServer.answer("GET", "/party/room/$ROOM_ID/match-game/entrance", 200,
            "{\"dm_error\":0,\"data\":{\"is_show\":true,\"sub_room_mode\":201,\"game_mode\":1}}")
        ApiServer.answer("POST", "/party/match-game/match", 200, "{\"dm_error\":0}")

        // Go opens the match over the screen in front; the app's tracker follows the activities of the application it
        // first saw (an earlier test's), so the room page is reported to it directly.
        (Class.forName("com.lorrenia.quasato.core.toolkit.ActivityLifecycleTracker").getField("INSTANCE").get(null)
            as android.app.Application.ActivityLifecycleCallbacks).onActivityResumed(room)
        // The room's info bar asks whether the room shows the match game, as it does when the room's data comes.
        val matchGame = ServiceLocator.get(MatchGameViewModel::class.java)
        matchGame.checkEntrance()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The shared view model may still hold an earlier room's entrance: wait for this room's.
        Screens.waitFor(room.window.decorView) { matchGame.getEntryData().value?.gameMode == 1 && app.latestPopupWindow?.isShowing == true }
        app.latestPopupWindow.contentView.findViewById<View>(R.id.quick_play_match_go).performClick()

        Screens.waitFor(room.window.decorView) { ApiServer.lastTo("/party/match-game/match") != null }
        val match = ApiServer.lastTo("/party/match-game/match")!!.body
        assertTrue(match, match.contains("sub_room_mode=201") && match.contains("game_mode=1"))
    }

    private companion object {
        const val ROOM_ID = 8834L
    }
}
