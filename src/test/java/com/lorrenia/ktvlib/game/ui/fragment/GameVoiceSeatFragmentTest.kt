package com.lorrenia.ktvlib.game.ui.fragment

import android.view.View
import android.widget.TextView
import app.AppHolder
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.quasato.online.proto.SmGameJoinRequest
import com.lorrenia.quasato.online.proto.SmGameQuitRequest
import com.lorrenia.quasato.online.proto.SmGameSeatInviteRetRequest
import com.lorrenia.quasato.online.proto.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.notify.GameSeatNotify
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import host.Screens
import host.TestRoom
import mn.InviteMenuPopup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * In a game room (PartyActivity, a turntable room from the API replacement), the game room's seat page (shown by
 * the game page, BaseGameRoomFragment): a tap on the user's own game seat opens the game seat's
 * menu, and its Leave goes to the gateway replacement as the game seat quit for that seat; a game seat invite is asked,
 * and its confirm takes a game seat and answers the inviter.
 */
@RunWith(RobolectricTestRunner::class)
class GameVoiceSeatFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        AppHolder.getRoomManager().setGameSeatList(null)
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
    }

    /**
     * Connects to the gateway replacement, opens the game room; its game seat page shows the game seats. The gateway's
     * game seats are 3, which holds [seated] (the signed-in user, 5, unless told), and 4, free.
     */
    private fun openSeats(seated: UserInfo = UserInfo.newBuilder().setUid(5L).setNickName("me").build()): Pair<PartyActivity, GameVoiceSeatFragment> {
        testRoom.connect { it.seats.layoutGame(ROOM_ID, listOf(3, 4), mapOf(3 to seated)) }
        testRoom.signIn()
        val room = testRoom.enter("Game Night", 1, "\"sub_room_mode\":202,")
        val page = TestRoom.shown(room, GameVoiceSeatFragment::class.java)
        Screens.waitFor(room.window.decorView) { Screens.find(page.requireView(), seated.nickName) != null }
        return room to page
    }

    @Test
    fun aTapOnOnesGameSeatOpensItsMenuAndLeaveQuitsTheSeatOnTheGateway() {
        val (room, page) = openSeats()
        val gw = testRoom.gateway!!

        val seats = ArrayList<View>()
        page.requireView().findViewsWithText(seats, "me", View.FIND_VIEWS_WITH_TEXT)
        seats.single().performClick()
        Screens.waitFor(room.window.decorView) { ShadowDialog.getLatestDialog() is InviteMenuPopup }
        val menu = ShadowDialog.getLatestDialog() as InviteMenuPopup
        val rows = ArrayList<View>()
        menu.window!!.decorView.findViewsWithText(rows, "Leave the seat", View.FIND_VIEWS_WITH_TEXT)
        assertEquals("one's own seat offers Leave", 1, rows.size)
        (rows[0] as TextView).performClick()

        Screens.waitFor(room.window.decorView) { gw.received.any { it.messageType == GAME_QUIT } }
        val quit = SmGameQuitRequest.parseFrom(gw.received.last { it.messageType == GAME_QUIT }.payload)
        assertEquals("the user's game seat", 3, quit.seatId)
        assertTrue("the menu closes", !menu.isShowing)
        Screens.waitFor(room.window.decorView) { Screens.find(page.requireView(), "me") == null }  // the seat shows free
    }

    /** A game seat invite from the room (820012, type 0) asks the user; its confirm takes a game seat and agrees. */
    @Test
    fun anInviteToAGameSeatAskedAndConfirmedJoinsAndAnswersTheInviter() {
        // The user on no game seat (another member on 3): the room asks the gateway for its seats again at any time.
        val (room, _) = openSeats(UserInfo.newBuilder().setUid(6L).setNickName("Ann").build())
        val gw = testRoom.gateway!!

        val handler = room.getMessageCenter().getPartyMainHandler()!!
        handler.sendMessage(handler.obtainMessage(820012, GameSeatNotify(77L, GameSeatNotify.TYPE_INVITE)))
        // The invite's own ask (by its text): another page's alert may show in the room too.
        val asked = {
            ShadowDialog.getShownDialogs().filterIsInstance<SMAlertDialog>()
                .lastOrNull { it.isShowing && Screens.find(it.window!!.decorView, "Multi room seat auto invite") != null }
        }
        Screens.waitFor(room.window.decorView) { asked() != null }
        val ask = checkNotNull(asked()) { "the invite is asked" }
        Screens.find(ask.window!!.decorView, "Txt confirm")!!.performClick()

        Screens.waitFor(room.window.decorView) {
            gw.received.any { it.messageType == GAME_INVITE_ANSWER } && gw.received.any { it.messageType == GAME_JOIN }
        }
        val sent = "the gateway got ${gw.received.map { it.messageType }}"
        val answer = SmGameSeatInviteRetRequest.parseFrom(
            checkNotNull(gw.received.lastOrNull { it.messageType == GAME_INVITE_ANSWER }) { "the inviter is answered: $sent" }.payload)
        assertEquals("to the inviter", 77L, answer.fromUid)
        assertEquals("agreed", 1, answer.operate)
        val join = checkNotNull(gw.received.lastOrNull { it.messageType == GAME_JOIN }) { "a game seat is taken: $sent" }
        assertEquals("a game seat the server picks", 999, SmGameJoinRequest.parseFrom(join.payload).seatId)
    }

    private companion object {
        const val ROOM_ID = 8835L
        const val GAME_QUIT = 33556229
        const val GAME_JOIN = 33556228
        const val GAME_INVITE_ANSWER = 33556236
    }
}
