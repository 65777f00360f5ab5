/*
 * Tests the turntable info panel by adding it alone to a bare FragmentActivity. Room id 7 is set
 * both as the app's current room and on the room manager's extra, matching the
 * /party/room/7/turntable/betting-info path the tests answer and check. ApiServer is started and
 * reset before each test, so only the answer that test registers is in place, and it is stopped
 * afterwards. One test feeds two bets and reads the first row's text; the other answers 500 and
 * checks which of the views j5 and M3 is visible.
 */
package com.lorrenia.ktvlib.game.ui.fragment.turntable

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/**
 * The game room's turntable info panel, added as the turntable game page adds it: it opens on its betting tab, which
 * lists the round's bets from the API replacement; a refused load shows the tab's failure view.
 */
@RunWith(RobolectricTestRunner::class)
class TurntableGameInfoPanelGroupFragmentTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        // Both the current room id and the room extra's id are set to 7, the same 7 that appears
        // in every path the tests answer and look up.
        AppHolder.currentRoomId = 7L
        KtvRoomManager.getRoomExtra(7L).room.id = 7L
    }

    @After
    fun stop() {
        // Hosts.endAll ends the activities kept by openPanel before room 7 is unbound and the
        // server stops.
        Hosts.endAll()
        AppHolder.currentRoomId = 0L
        // Unbinding room 7 undoes the room state set up in start, so the next test begins from a
        // fresh room.
        KtvRoomManager.unbindRoom(7L)
        ApiServer.stop()
    }

    private fun openPanel(): View {
        // Hosts.keep holds the built activity so that stop can end it. The panel is committed with
        // commitNow, so its view exists by the time this returns.
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val panel = TurntableGameInfoPanelGroupFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        return activity.window.decorView
    }

    @Test
    fun theBettingTabListsTheRoundsBets() {
        // Two bets are answered, so the list should settle at exactly two rows.
        ApiServer.answer("GET", "/party/room/7/turntable/betting-info", 200, """{"dm_error":0,"data":[
            {"betting_item":"Red","betting_user_count":3,"betting_golds":1200},
            {"betting_item":"Blue","betting_user_count":1,"betting_golds":50}]}""")
        val root = openPanel()

        // The wait ends once the list has laid out both answered rows. It reads childCount through
        // a safe call, because the list may not exist yet.
        Screens.waitFor(root) { (root.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0) == 2 }
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, list.childCount)
        val first = list.getChildAt(0).findViewById<android.widget.TextView>(R.id.tv_content).text.toString()
        // The row joins the item, the player count and the gold: "Red", 3 and 1200 give "Red: 3
        // players bet {gold_icon}1200".
        assertEquals("Red: 3 players bet {gold_icon}1200", first)
        assertNotNull("the bets were asked for the room", ApiServer.lastTo("/party/room/7/turntable/betting-info"))
    }

    @Test
    fun aRefusedLoadShowsTheFailureView() {
        // The refusal is a 500 with an error body and no data, so the load has no bets to list.
        ApiServer.answer("GET", "/party/room/7/turntable/betting-info", 500, """{"error":{"code":500,"message":"busy"}}""")
        val root = openPanel()

        // After the 500 answer, the test waits for j5 to become visible and then expects M3 to be
        // INVISIBLE rather than GONE.
        Screens.waitFor(root) { root.findViewById<View>(R.id.j5)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.j5).visibility)
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.M3).visibility)
    }
}
