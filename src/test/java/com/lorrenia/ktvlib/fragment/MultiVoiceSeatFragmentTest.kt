package com.lorrenia.ktvlib.fragment

import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.dialog.SeatPopupDialog
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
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
 * In the room page (PartyActivity, the room loaded from the API replacement), the multi-voice seat page (no built room
 * page hosts it yet, so the test adds it to the room page): a tap on the signed-in user's own seat goes to the seat
 * view model, whose actions go out to the room as message 820005; the room hands them to its page, which shows them
 * in the seat popup. Its own sandbox (the instrumented package api), as PartyActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MultiVoiceSeatFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun aTapOnOnesSeatShowsItsActionsFromTheRoom() {
        testRoom.signIn()
        val room = testRoom.enter("Night Songs", 1)
        val page = MultiVoiceSeatFragment.getInstance()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        page.onSeatClick(SeatItem(2, 5L).apply { userInfo = UserInfo(5L, "me") })
        Screens.waitFor(room.window.decorView) { ShadowDialog.getLatestDialog() is SeatPopupDialog }
        val popup = ShadowDialog.getLatestDialog() as SeatPopupDialog
        assertTrue("the seat's popup shows", popup.isShowing)
        assertNotNull("with the user's profile among its actions", Screens.find(popup.window!!.decorView, "View profile"))
    }

    private companion object {
        const val ROOM_ID = 86L
    }
}
