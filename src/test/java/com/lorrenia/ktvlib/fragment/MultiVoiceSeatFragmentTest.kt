package com.lorrenia.ktvlib.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.dialog.SeatPopupDialog
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomSeatFragment
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * In the room page (PartyActivity, the room from the API replacement) the multi-voice seat page (no built room page
 * hosts it yet, so the test adds it to the room page, after the room's own seat page) shows the room's seats in its
 * grid (SeatListView, SeatAdapter's cells) as the room fetches them (from the gateway replacement); a tap on the
 * signed-in user's own seat in the grid goes to the seat view model, whose actions go out to the room as message
 * 820005; the room hands them to its page, which shows them in the seat popup. Its own sandbox (the instrumented
 * package api), as PartyActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MultiVoiceSeatFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun aTapOnOnesSeatShowsItsActionsFromTheRoom() {
        // The room's seats on its gateway: the signed-in user (5) on the second.
        testRoom.connect { it.seats.layout(ROOM_ID, listOf(101, 102), hostSeat = false, seated = mapOf(102 to 5L)) }
        testRoom.signIn()
        val room = testRoom.enter("Night Songs", 1)
        TestRoom.shown(room, MultiSeatRoomSeatFragment::class.java)
        val page = MultiVoiceSeatFragment.getInstance()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val grid = page.requireView().findViewById<RecyclerView>(R.id.Um)
        var mySeat: View? = null
        Screens.waitFor(room.window.decorView) {
            mySeat = grid.layoutManager!!.findViewByPosition(1)
            mySeat?.findViewById<View>(R.id.lI)?.isShown == true
        }
        mySeat!!.performClick()
        Screens.waitFor(room.window.decorView) { ShadowDialog.getLatestDialog() is SeatPopupDialog }
        val popup = ShadowDialog.getLatestDialog() as SeatPopupDialog
        assertTrue("the seat's popup shows", popup.isShowing)
        assertNotNull("with the user's profile among its actions", Screens.find(popup.window!!.decorView, "View profile"))
    }

    private companion object {
        const val ROOM_ID = 86L
    }
}
