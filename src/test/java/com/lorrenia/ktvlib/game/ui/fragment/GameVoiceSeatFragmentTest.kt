package com.lorrenia.ktvlib.game.ui.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.AppHolder
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.proto.SmGameJoinRequest
import com.lorrenia.quasato.online.proto.SmGameQuitRequest
import com.lorrenia.quasato.online.proto.SmGameSeatInviteRetRequest
import com.lorrenia.quasato.online.smgateway.bean.notify.GameSeatNotify
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItemGame
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Screens
import host.TestRoomServer
import hosts.ServerHosts
import ixviria.GatewayConnector
import mn.InviteMenuPopup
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
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import server.GatewayServer
import java.util.concurrent.TimeUnit

/**
 * In a game voice room (PartyActivity, the room from the API replacement), the game room's seat page (added by the
 * test: BaseGameRoomFragment, which adds it, isn't built yet): a tap on the user's own game seat opens the game seat's
 * menu, and its Leave goes to the gateway replacement as the game seat quit for that seat; a game seat invite is asked,
 * and its confirm takes a game seat and answers the inviter.
 */
@RunWith(RobolectricTestRunner::class)
class GameVoiceSeatFragmentTest {

    private var opened: ActivityController<PartyActivity>? = null
    private var gateway: GatewayServer? = null
    private val server = TestRoomServer()

    @After
    fun stop() {
        opened?.pause()?.stop()?.destroy()
        AppHolder.getRoomManager().setGameSeatList(null)
        AppHolder.getRoomManager().setSeatList(null)
        KtvRoomManager.unbindRoom(ROOM_ID)
        RoomController.closeRoom(ROOM_ID)
        shadowOf(Looper.getMainLooper()).idle()
        gateway?.let {
            GatewayConnector.disconnect(server)
            it.close()
        }
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    /** Connects to the gateway replacement, opens the game voice room and adds the game seat page to it. */
    private fun openSeats(): Pair<PartyActivity, GameVoiceSeatFragment> {
        val gw = GatewayServer(0).start().also { gateway = it }
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        GatewayConnector.connect(server, "ktv-gateway.room", gw.port, 7, 0)
        assertTrue(server.loggedIn.await(10, TimeUnit.SECONDS))
        SMGatewayManager.setRoom(1, "room-$ROOM_ID")
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Game Night\",\"room_mode\":2,\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { opened = it }.get()
        Screens.waitFor(room.window.decorView) { room.getRoomInfo() != null }
        AppHolder.getRoomManager().setGameSeatList(listOf(SeatItemGame(3).apply { userInfo = UserInfo(5L, "me") }, SeatItemGame(4)))
        val page = GameVoiceSeatFragment.createInstance()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return room to page
    }

    @Test
    fun aTapOnOnesGameSeatOpensItsMenuAndLeaveQuitsTheSeatOnTheGateway() {
        val (room, page) = openSeats()
        val gw = gateway!!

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
    }

    /** A game seat invite from the room (820012, type 0) asks the user; its confirm takes a game seat and agrees. */
    @Test
    fun anInviteToAGameSeatAskedAndConfirmedJoinsAndAnswersTheInviter() {
        val (room, _) = openSeats()
        val gw = gateway!!
        AppHolder.getRoomManager().setGameSeatList(listOf(SeatItemGame(3), SeatItemGame(4)))

        val handler = room.getMessageCenter().getPartyMainHandler()!!
        handler.sendMessage(handler.obtainMessage(820012, GameSeatNotify(77L, GameSeatNotify.TYPE_INVITE)))
        Screens.waitFor(room.window.decorView) { ShadowDialog.getLatestDialog() is SMAlertDialog }
        val ask = ShadowDialog.getLatestDialog() as SMAlertDialog
        Screens.find(ask.window!!.decorView, "Txt confirm")!!.performClick()

        Screens.waitFor(room.window.decorView) { gw.received.any { it.messageType == GAME_INVITE_ANSWER } }
        val answer = SmGameSeatInviteRetRequest.parseFrom(gw.received.last { it.messageType == GAME_INVITE_ANSWER }.payload)
        assertEquals("to the inviter", 77L, answer.fromUid)
        assertEquals("agreed", 1, answer.operate)
        Screens.waitFor(room.window.decorView) { gw.received.any { it.messageType == GAME_JOIN } }
        assertEquals("a game seat the server picks", 999,
            SmGameJoinRequest.parseFrom(gw.received.last { it.messageType == GAME_JOIN }.payload).seatId)
    }

    private companion object {
        const val ROOM_ID = 8835L
        const val GAME_QUIT = 33556229
        const val GAME_JOIN = 33556228
        const val GAME_INVITE_ANSWER = 33556236
    }
}
