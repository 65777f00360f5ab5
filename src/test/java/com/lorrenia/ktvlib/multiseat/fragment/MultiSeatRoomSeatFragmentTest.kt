package com.lorrenia.ktvlib.multiseat.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.dialog.SeatPopupDialog
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import bus.EventBus
import callback.GatewayMessageHandler
import com.lorrenia.quasato.online.proto.KTVMultiSeatChangeNumberRequest
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import app.prefs.AppPrefs
import event.SeatModeEvent
import hosts.ServerHosts
import ixviria.GatewayConnector
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import server.ApiServer
import server.GatewayServer

/**
 * In the room page (PartyActivity, the room from the API replacement) the multi-seat room's seat page (added by the
 * test: its mode page, MultiSeatRoomFragment, is not built yet) shows the room's ten seats in its grid (MultiSeatView),
 * and a tap on the signed-in user's own seat in the grid goes to the seat view model, whose actions come back from the
 * room (message 820005) to the page's seat popup; a seat count a manager picks (MultiSeatChooseDialog's SeatModeEvent)
 * goes to the room's gateway (the gateway replacement). Its own sandbox (the instrumented package api), as
 * PartyActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MultiSeatRoomSeatFragmentTest {

    @After
    fun stop() {
        AppHolder.getRoomManager().setSeatList(null)
        KtvRoomManager.unbindRoom(ROOM_ID)
        RoomController.closeRoom(ROOM_ID)
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun theGridShowsTheRoomsSeatsAndATapShowsTheSeatsActions() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Team Night\",\"room_mode\":1,\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Screens.waitFor(room.window.decorView) { room.getRoomInfo() != null }
        // The room's seats, as the gateway's seat answer leaves them: the signed-in user on the second seat.
        AppHolder.getRoomManager().setSeatList((0 until 10).map { i ->
            if (i == 1) SeatItem(102, 5L).apply { userInfo = UserInfo(5L, "me") } else SeatItem(101 + i, 0L)
        })
        val page = MultiSeatRoomSeatFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val grid = page.requireView().findViewById<RecyclerView>(R.id.Wt)
        Screens.waitFor(room.window.decorView) { grid.childCount == 10 }
        assertEquals("the grid shows the room's ten seats", 10, grid.adapter!!.itemCount)
        val mySeat = grid.layoutManager!!.findViewByPosition(1)!!.findViewById<View>(R.id.seat_view)
        mySeat.performClick()
        Screens.waitFor(room.window.decorView) { ShadowDialog.getLatestDialog() is SeatPopupDialog }
        val popup = ShadowDialog.getLatestDialog() as SeatPopupDialog
        assertTrue("the seat's popup shows", popup.isShowing)
        assertNotNull("with the user's profile among its actions", Screens.find(popup.window!!.decorView, "View profile"))
        popup.dismiss()
        room.finish()
    }

    private class Room : GatewayConnector.RoomServer {
        val loggedIn = CountDownLatch(1)
        private var tag: String? = null
        override fun setTag(tag: String?) { this.tag = tag }
        override fun getTag(): String? = tag
        override fun onLoginSucceed() { loggedIn.countDown() }
        override fun getCallback(): GatewayMessageHandler? = null
        override fun onError(code: Int, msg: String) {}
        override fun onDisconnected(code: Int, msg: String) {}
        override fun onReconnected() {}
        override fun onDetached() {}
    }

    @Test
    fun aPickedSeatCountGoesToTheRoomsGateway() {
        val gateway = GatewayServer(0).start()
        val connection = Room()
        try {
            AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
            GatewayConnector.connect(connection, "ktv-gateway.room", gateway.port, 7, 0)
            assertTrue(connection.loggedIn.await(10, TimeUnit.SECONDS))
            SMGatewayManager.setRoom(1, "room-87")
            gateway.answer(CHANGE_SEAT_NUMBER, ByteArray(0))
            ApiServer.start()
            ApiServer.reset()
            UserManager.saveUser(UserModel().apply { userID = "5" })
            ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
                "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Team Night\",\"room_mode\":1,\"stream_info\":[{\"type\":\"agora\"}]}}")
            val app = RuntimeEnvironment.getApplication()
            KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
            val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            Screens.waitFor(room.window.decorView) { room.getRoomInfo() != null }
            room.supportFragmentManager.beginTransaction().add(android.R.id.content, MultiSeatRoomSeatFragment()).commitNow()

            EventBus.getInstance().post(SeatModeEvent("15"))
            Screens.waitFor(room.window.decorView) { gateway.received.any { it.messageType == CHANGE_SEAT_NUMBER } }
            val asked = KTVMultiSeatChangeNumberRequest.parseFrom(gateway.received.last { it.messageType == CHANGE_SEAT_NUMBER }.payload)
            assertEquals("the picked seat count", "15", asked.numberType)
            assertEquals("for the joined room", "room-87", asked.ktvToken)
            room.finish()
        } finally {
            GatewayConnector.disconnect(connection)
            gateway.close()
        }
    }

    private companion object {
        const val ROOM_ID = 87L
        const val CHANGE_SEAT_NUMBER = 33555335
    }
}
