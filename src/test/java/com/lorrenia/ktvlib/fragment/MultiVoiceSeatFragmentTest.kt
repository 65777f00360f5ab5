package com.lorrenia.ktvlib.fragment

import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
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
 * In the room page (PartyActivity, the room loaded from the API replacement), the multi-voice seat page (no built room
 * page hosts it yet, so the test adds it to the room page): a tap on the signed-in user's own seat goes to the seat
 * view model, whose actions go out to the room as message 820005; the room hands them to its page, which shows them
 * in the seat popup. Its own sandbox (the instrumented package api), as PartyActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MultiVoiceSeatFragmentTest {

    @After
    fun stop() {
        KtvRoomManager.unbindRoom(ROOM_ID)
        RoomController.closeRoom(ROOM_ID)
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun aTapOnOnesSeatShowsItsActionsFromTheRoom() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"room_mode\":1,\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Screens.waitFor(room.window.decorView) { room.getRoomInfo() != null }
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
