package com.lorrenia.ktvlib.view.dialog

import android.view.View
import android.widget.TextView
import app.AppHolder
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomInfoFragment
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ApiServer

/**
 * The room's info dialog (KtvRoomBasicInfoDialogFragment), opened from the room's info bar: its privilege card's entrance
 * dot shows until the card's Enter is tapped, and stays gone when the dialog is opened again (the flag that Enter clears
 * is the one the dot reads).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvRoomBasicInfoDialogFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        testRoom.leave()
        // the app's preferences are the run's first application's: the next test starts with the dot not yet cleared
        AppPrefs.setEntranceDotShown(true)
    }

    @Test
    fun theEntranceDotShowsUntilEnterIsTappedAndStaysGoneOnTheNextOpening() {
        ApiServer.start()
        ApiServer.reset()
        ApiServer.answer("GET", "/party/room/$ROOM_ID/privilege-info", 200,
            "{\"dm_error\":0,\"data\":{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"level\":2}}}")
        val room = testRoom.enter("Night Songs", 1)
        val bar = TestRoom.shown(room, MultiSeatRoomInfoFragment::class.java)

        bar.onRoomInfoClick()
        val first = TestRoom.shown(room, KtvRoomBasicInfoDialogFragment::class.java)
        val card = first.requireView()
        Screens.waitFor(card) { card.findViewById<TextView>(R.id.tv_title).text.toString() == "Night Songs" }
        assertEquals("the dot shows before Enter", View.VISIBLE, card.findViewById<View>(R.id.view_entrance_dot).visibility)

        card.findViewById<View>(R.id.tv_enter_room).performClick()
        assertEquals("Enter hides the dot", View.GONE, card.findViewById<View>(R.id.view_entrance_dot).visibility)

        first.dismiss()
        Screens.waitFor(room.window.decorView) { !first.isAdded }
        bar.onRoomInfoClick()
        val second = TestRoom.shown(room, KtvRoomBasicInfoDialogFragment::class.java)
        Screens.waitFor(second.requireView()) { second.isResumed }
        assertEquals("the dot stays gone on the next opening", View.GONE,
            second.requireView().findViewById<View>(R.id.view_entrance_dot).visibility)
    }

    @Test
    fun aManagerSeesTheRoomsMenuRow() {
        ApiServer.start()
        testRoom.signIn("5")
        ApiServer.answer("GET", "/party/room/$ROOM_ID/privilege-info", 200,
            "{\"dm_error\":0,\"data\":{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"level\":2}," +
                "\"room_menu_list\":[{\"name\":\"Props shop\",\"icon_id\":4,\"deep_link_url\":\"sm://home\"}]}}")
        val gateway = testRoom.connect { it.mode(ROOM_ID, 1, 0); it.role(ROOM_ID, 5L, 2) }
        val room = testRoom.enter("Night Songs", 1,
            "\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},")
        Screens.waitFor(room.window.decorView) { AppHolder.getJoinRoomRes() != null }
        val bar = TestRoom.shown(room, MultiSeatRoomInfoFragment::class.java)

        // The room's master opens the info dialog: its menu row lists the room's menu entries.
        bar.onRoomInfoClick()
        val card = TestRoom.shown(room, KtvRoomBasicInfoDialogFragment::class.java).requireView()
        Screens.waitFor(card) { Screens.find(card, "Props shop")?.isShown == true }
        assertTrue("the menu entry shows", Screens.find(card, "Props shop")!!.isShown)
    }

    private companion object {
        const val ROOM_ID = 67L
    }
}
