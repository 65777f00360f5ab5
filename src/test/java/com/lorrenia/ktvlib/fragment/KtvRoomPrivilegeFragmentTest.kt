/*
 * Enters a room through TestRoom with level 2 in its answer and taps the info bar's level. It
 * checks that the level page fills from two API answers, the level list with its text and the
 * rights of level 2, and that its pager opens on the selected level. stop calls leave after each
 * test.
 */
package com.lorrenia.ktvlib.fragment

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomInfoFragment
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ApiServer

/**
 * A tap on the room's level in the room's info bar opens the room's level page (KtvRoomPrivilegeFragment) at the
 * room's level: the level ladder's text and the privileges of that level, from the API replacement.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvRoomPrivilegeFragmentTest {

    /**
     * Shared by the test and stop, so leave always acts on the same room.
     */
    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun theInfoBarsLevelOpensTheLevelPageWithTheLevelsPrivileges() {
        ApiServer.start()
        ApiServer.reset()
        // Two levels with the second one selected; its pager index, 1, is checked at the end.
        ApiServer.answer("GET", "/party/room/$ROOM_ID/levels", 200, "{\"dm_error\":0,\"data\":{\"room_level_list\":[" +
            "{\"level_index\":1,\"exp\":0,\"after_exp\":100},{\"level_index\":2,\"exp\":100,\"after_exp\":300,\"is_level_selected\":true}]," +
            "\"current_exp\":150,\"content\":\"Sing together to raise the room's level\"}}")
        // The path carries level 2, the level that the room answer below gives.
        ApiServer.answer("GET", "/party/room/level/2/rights", 200,
            "{\"dm_error\":0,\"data\":{\"detail_right_list\":[{\"icon_title\":\"Room theme\",\"is_open\":true}]}}")
        // The extra JSON text puts level 2 into the room answer.
        val room = testRoom.enter("Night Songs", 1, "\"level\":2,")
        val bar = TestRoom.shown(room, MultiSeatRoomInfoFragment::class.java)

        // Calls the click handler directly instead of tapping a view.
        bar.onRoomLevelClick()
        val page = TestRoom.shown(room, KtvRoomPrivilegeFragment::class.java)
        val view = page.requireView()
        // the level's privileges and the levels' text come in two answers
        Screens.waitFor(view) { Screens.find(view, "Room theme") != null && view.findViewById<TextView>(R.id.tv_content).text.isNotEmpty() }
        assertNotNull("the page lists the level's privileges", Screens.find(view, "Room theme"))
        assertEquals("Sing together to raise the room's level", view.findViewById<TextView>(R.id.tv_content).text.toString())
        assertNotNull(ApiServer.lastTo("/party/room/level/2/rights"))
        // Index 1 is the second list entry, level_index 2, the one with is_level_selected.
        assertEquals("it opens at the level the server selects", 1, view.findViewById<ViewPager2>(R.id.vp_level).currentItem)
    }

    private companion object {
        const val ROOM_ID = 66L
    }
}
