package com.lorrenia.ktvlib.fragment

import android.Manifest
import app.AppHolder
import com.lorrenia.ktvlib.dialog.SeatPopupDialog
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvFragment
import host.Screens
import host.TestRoom
import com.lorrenia.ktvlib.controller.RoomController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * In the room page (PartyActivity) of a KTV room whose extras from the API replacement give it a host's seat, the KTV
 * mode page (KtvFragment, which the room's content page shows for a mode-0 room) shows its seat row (PartySeatFragment): a tap on a
 * free seat takes it on the gateway replacement's seats; once the room's seats show the user there, a tap on that seat
 * offers Leave the seat, which frees it there. The room opened by its link shows the same row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class PartySeatFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun aSeatIsTakenAndLeft() {
        testRoom.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        testRoom.connect()
        val room = testRoom.enter("Night Songs", 0, roomExtra = "\"hostSupport\":true,")
        val root = room.window.decorView
        val seatPage = TestRoom.shown(room, PartySeatFragment::class.java)
        assertTrue("the KTV mode page's seat row", seatPage.parentFragment is KtvFragment)
        Screens.waitFor(root) { AppHolder.getRoomManager().getSeatList()?.size == 9 }

        seatPage.onSeatClick(AppHolder.getRoomManager().getSeatList()!![1])
        Screens.waitFor(root) { AppHolder.getRoomManager().getSeatList()?.get(1)?.userId == 5L }
        assertTrue("the user is on the seat", seatPage.provideSeatViewModel().isJoinedSeat())
        assertEquals("and heard", RoomController.State.PUBLISHING, RoomController.getState())
        seatPage.onSeatClick(AppHolder.getRoomManager().getSeatList()!![1])
        Screens.waitFor(root) { ShadowDialog.getLatestDialog() is SeatPopupDialog }
        val popup = ShadowDialog.getLatestDialog() as SeatPopupDialog
        Screens.find(popup.window!!.decorView, "Leave the seat").performClick()
        Screens.waitFor(root) { AppHolder.getRoomManager().getSeatList()?.get(1)?.userId == 0L }
        assertFalse("the user has left the seat", seatPage.provideSeatViewModel().isJoinedSeat())
    }

    /** The room opened by its link joins on the gateway itself and shows the KTV page's seat row. */
    @Test
    fun theRoomsLinkShowsItsSeatRow() {
        testRoom.signIn()
        testRoom.connect()
        testRoom.byLink = true
        val room = testRoom.enter("Night Songs", 0, roomExtra = "\"hostSupport\":true,")
        assertTrue("the KTV mode page's seat row", TestRoom.shown(room, PartySeatFragment::class.java).parentFragment is KtvFragment)
        Screens.waitFor(room.window.decorView) { AppHolder.getRoomManager().getSeatList()?.size == 9 }
    }

    /**
     * A seat that another member took on the gateway while the row still showed it free (its seat change not yet heard):
     * the gateway refuses it (102301), the seat row tells the user in the seat view model's dialog, in the words it gives a
     * plain member, and the user stays off the seat.
     */
    @Test
    fun aSeatTheGatewayRefusesIsTold() {
        testRoom.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val gateway = testRoom.connect()
        val room = testRoom.enter("Night Songs", 0, roomExtra = "\"hostSupport\":true,")
        val root = room.window.decorView
        val seatPage = TestRoom.shown(room, PartySeatFragment::class.java)
        Screens.waitFor(root) { AppHolder.getRoomManager().getSeatList()?.size == 9 }
        gateway.seats.layout(ROOM_ID, listOf(100) + (101..104) + (201..204), seated = mapOf(101 to 6L))

        seatPage.onSeatClick(AppHolder.getRoomManager().getSeatList()!![1])
        Screens.waitFor(root) { gateway.received.any { it.messageType == JOIN_SEAT } }
        Screens.waitFor(root) { ShadowDialog.getLatestDialog()?.let { it.isShowing && Screens.find(it.window!!.decorView, "j4") != null } == true }
        val told = ShadowDialog.getLatestDialog()
        assertTrue("the refusal is told", told != null && told.isShowing && Screens.find(told.window!!.decorView, "j4") != null)
        assertFalse("the user stays off the seat", seatPage.provideSeatViewModel().isJoinedSeat())
        told?.dismiss()
    }

    private companion object {
        const val ROOM_ID = 79L
        const val JOIN_SEAT = 33555201
    }
}
