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
import server.ApiServer

/**
 * In the room page (PartyActivity, the room from the API replacement) the multi-seat room's seat page (added by the
 * test: its mode page, MultiSeatRoomFragment, is not built yet) shows the room's ten seats in its grid (MultiSeatView),
 * and a tap on the signed-in user's own seat in the grid goes to the seat view model, whose actions come back from the
 * room (message 820005) to the page's seat popup. Its own sandbox (the instrumented package api), as PartyActivityTest.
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

    private companion object {
        const val ROOM_ID = 87L
    }
}
