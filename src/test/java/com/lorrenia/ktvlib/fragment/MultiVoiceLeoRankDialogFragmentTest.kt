/*
 * Shows the ranking sheet in a bare FragmentActivity, with canned answers for the winner list and
 * the streak list, both built by ranking(). The lists load asynchronously, so the test waits first
 * for each page fragment to get a view and then for its self row to show the expected name.
 * waitFor runs the main looper between polls. The setup stores ROOM_ID in AppHolder and in the
 * room extra, and the win-list request must carry it as room_id.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.AppHolder
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.melodi.android.melodi.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts
import server.ApiServer

/**
 * The leo game's ranking sheet, opened as the leo page's tip opens it: its win page lists the room's winners from the
 * API replacement with the user's own rank, and its win-streak tab shows the streak ranking, loaded from its own list.
 */
@RunWith(RobolectricTestRunner::class)
class MultiVoiceLeoRankDialogFragmentTest {

    @Before
    fun enterRoom() {
        ApiServer.start()
        ApiServer.reset()
        // The win-list query is checked later for this id.
        AppHolder.currentRoomId = ROOM_ID
        KtvRoomManager.getRoomExtra(ROOM_ID).room.id = ROOM_ID
    }

    @After
    fun leaveRoom() {
        // Ends the activities that Hosts.keep held.
        Hosts.endAll()
        AppHolder.currentRoomId = 0L
        KtvRoomManager.unbindRoom(ROOM_ID)
        ApiServer.stop()
    }

    /**
     * Builds four winners with orders "1" to "4" and win numbers 10 - n (9, 8, 7, 6), plus a
     * current user at order "9". For example, ranking("Me", 3) makes the self row show "Me" with a
     * win number of 3.
     */
    private fun ranking(me: String, wins: Int) =
        """{"dm_error":0,"data":{"winner_list":[${(1..4).joinToString(",") { """{"order":"$it","win_number":${10 - it},"user_info":{"id":"$it","stage_name":"Player $it"}}""" }}],
           "current_user":{"order":"9","win_number":$wins,"user_info":{"id":"11","stage_name":"$me"}}}}"""

    @Test
    fun theWinAndStreakPagesListTheirRankings() {
        // The two lists give different self names, so each page shows which list it loaded.
        ApiServer.answer("GET", "/ktv/leo-winner-list", 200, ranking("Me", 3))
        ApiServer.answer("GET", "/ktv/leo-winning-streak-list", 200, ranking("Me on a streak", 2))
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val sheet = MultiVoiceLeoRankDialogFragment.newInstance()
        sheet.showDialogFragment(activity.supportFragmentManager, "MultiVoiceLeoRankDialogFragment")

        val winPage = waitForPage(sheet, MultiVoiceLeoWinnRankFragment::class.java)
        waitFor { winPage.selfName()?.text?.toString() == "Me" }
        assertEquals("3", winPage.requireView().findViewById<TextView>(R.id.leo_rank_self_win_number).text.toString())
        // lastTo returns null when no request reached the path, and that counts as false.
        assertTrue(ApiServer.lastTo("/ktv/leo-winner-list")?.query?.contains("room_id=$ROOM_ID") ?: false)

        // The tab click switches the sheet to its streak page.
        sheet.requireView().findViewById<View>(R.id.leo_rank_tab_win_streak).performClick()
        val streakPage = waitForPage(sheet, MultiVoiceLeoWinStreakFragment::class.java)
        waitFor { streakPage.selfName()?.text?.toString() == "Me on a streak" }
        assertEquals("2", streakPage.requireView().findViewById<TextView>(R.id.leo_rank_self_win_number).text.toString())
        activity.finish()
    }

    private fun MultiVoiceLeoRankFragment.selfName(): TextView? = view?.findViewById(R.id.leo_rank_self_name)

    /**
     * Returns the first child page of the given class that already has a view; if none appears
     * within waitFor's rounds, the !! throws.
     */
    private fun <T : MultiVoiceLeoRankFragment> waitForPage(sheet: MultiVoiceLeoRankDialogFragment, page: Class<T>): T {
        var found: T? = null
        waitFor {
            found = sheet.childFragmentManager.fragments.filterIsInstance(page).firstOrNull { it.view != null }
            found != null
        }
        return found!!
    }

    /**
     * Runs up to 500 rounds of idle, check and a 10 ms sleep, about five seconds in all. It
     * returns quietly either way, so the assertion that follows reports a timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private companion object {
        const val ROOM_ID = 7L
    }
}
