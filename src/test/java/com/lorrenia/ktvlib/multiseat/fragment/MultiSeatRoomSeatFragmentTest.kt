package com.lorrenia.ktvlib.multiseat.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.dialog.SeatPopupDialog
import host.Screens
import host.TestRoom
import com.lorrenia.quasato.online.smgateway.bean.KtvRoomIntimacyStatusChangeNotify
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import bus.EventBus
import com.lorrenia.quasato.online.proto.KTVMultiSeatChangeNumberRequest
import event.SeatModeEvent

/**
 * In the room page (PartyActivity, the room from the API replacement) the multi-seat room's seat page (shown by its
 * mode page, MultiSeatRoomFragment) shows the room's ten seats in its grid (MultiSeatView) as the room fetches them
 * (from the gateway replacement), and a tap on the signed-in user's own seat in the grid goes to the seat view model,
 * whose actions come back from the room (message 820005) to the page's seat popup; a seat count a manager picks
 * (MultiSeatChooseDialog's SeatModeEvent) goes to the room's gateway (the gateway replacement). Its own sandbox (the
 * instrumented package api), as PartyActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MultiSeatRoomSeatFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
    }

    @Test
    fun theGridShowsTheRoomsSeatsAndATapShowsTheSeatsActions() {
        // The room's seats on its gateway: the signed-in user on the second seat.
        val (room, page) = enterWithSeats(10)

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

    @Test
    fun aFifteenSeatRoomShowsItsSeatsAndRelationsInTheFifteenSeatGrid() {
        val (room, page) = enterWithSeats(15)

        // Fifteen seats take the fifteen-seat component (MultiSeatComponent), each row its seat view.
        val grid = page.requireView().findViewById<RecyclerView>(R.id.Wt)
        Screens.waitFor(room.window.decorView) { grid.adapter?.itemCount == 15 && grid.childCount > 1 }
        assertEquals("the grid holds the room's fifteen seats", 15, grid.adapter!!.itemCount)
        assertNotNull("the user's seat shows its seat view", grid.layoutManager!!.findViewByPosition(1)!!.findViewById<View>(R.id.PH))

        // The room's intimacy mode turned on (700232) fetches the seats again; the grid's relation marks then show.
        AppHolder.sendEvent(700232, KtvRoomIntimacyStatusChangeNotify().apply { intimacyStatus = 1 })
        val relations = page.requireView().findViewById<View>(R.id.jm).findViewById<RecyclerView>(R.id.fr)
        Screens.waitFor(room.window.decorView) { relations.isShown && relations.childCount > 0 }
        assertNotNull("a relation mark shows", relations.getChildAt(0).findViewById<View>(R.id.iv_seat_relation))
        room.finish()
    }

    @Test
    fun aPickedSeatCountGoesToTheRoomsGateway() {
        val gateway = testRoom.connect { it.answer(CHANGE_SEAT_NUMBER, ByteArray(0)) }
        testRoom.signIn()
        val room = testRoom.enter("Team Night", 1)
        TestRoom.shown(room, MultiSeatRoomSeatFragment::class.java)

        EventBus.getInstance().post(SeatModeEvent("15"))
        Screens.waitFor(room.window.decorView) { gateway.received.any { it.messageType == CHANGE_SEAT_NUMBER } }
        val asked = KTVMultiSeatChangeNumberRequest.parseFrom(gateway.received.last { it.messageType == CHANGE_SEAT_NUMBER }.payload)
        assertEquals("the picked seat count", "15", asked.numberType)
        assertEquals("for the joined room", "room-87", asked.ktvToken)
        room.finish()
    }

    private companion object {
        const val ROOM_ID = 87L
        const val CHANGE_SEAT_NUMBER = 33555335
    }

    /** Enters the multi-seat room "Team Night", whose gateway gives [count] seats, the signed-in user (5) on the second. */
    private fun enterWithSeats(count: Int): Pair<PartyActivity, MultiSeatRoomSeatFragment> {
        testRoom.connect { it.seats.layout(ROOM_ID, (101 until 101 + count).toList(), hostSeat = false, seated = mapOf(102 to 5L)) }
        testRoom.signIn()
        val room = testRoom.enter("Team Night", 1)
        return room to TestRoom.shown(room, MultiSeatRoomSeatFragment::class.java)
    }
}
