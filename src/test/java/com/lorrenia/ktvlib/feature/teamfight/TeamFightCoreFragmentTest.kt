package com.lorrenia.ktvlib.feature.teamfight

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import android.widget.ProgressBar
import android.widget.TextView
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.fragment.TeamFightSeatFragment
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomFragment
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightModeChangeNotify
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightStatusNotify
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * In the room page (PartyActivity, the room from the API replacement), the team fight round's page (which the multi-seat
 * room's page shows on the team fight's mode notify, 700248; it adds its seat page): in a round (700249) the
 * teams' score updates (room message 46) show as the two scores and the red share of the score bar (30 to 10: three
 * quarters) and a seated user's own score on the user's seat, and a reset (status 0) clears them, the seat's too (through the seat page's view model).
 */
@RunWith(RobolectricTestRunner::class)
class TeamFightCoreFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
    }

    @Test
    fun theTeamsScoresShowOnTheBarAndAResetClearsThem() {
        testRoom.signIn()
        val room = testRoom.enter("Team Night", 1)
        // The room's seats: a user on the second seat (the red team's).
        AppHolder.getRoomManager().setSeatList(listOf(SeatItem(101, 0L), SeatItem(102, 7L).apply { userInfo = UserInfo(7L, "Ann") }))
        // The team fight opens (its mode notify): the multi-seat room's page shows the round's page in its seats' place.
        AppHolder.post(700248, TeamFightModeChangeNotify(mode = 1, fightType = 1))
        val page = TestRoom.shown(room, TeamFightCoreFragment::class.java)
        assertTrue("the multi-seat room's page shows it", page.parentFragment is MultiSeatRoomFragment)
        val seats = TestRoom.shown(room, TeamFightSeatFragment::class.java).requireView()

        AppHolder.post(700249, TeamFightStatusNotify(status = 1, endTime = ServerClock.now() / 1000 + 60))
        fun score(team: Int, score: Long, user: String = "") =
            AppHolder.post(900401, RoomMessageCommand(tinyType = 46, tinyContent = "{$user\"team_id\":$team,\"team_score\":$score}"))
        score(1, 30, "\"uid\":7,\"user_score\":30,")
        score(2, 10)
        val red = page.requireView().findViewById<TextView>(R.id.tv_red_score)
        val blue = page.requireView().findViewById<TextView>(R.id.tv_blue_score)
        val bar = page.requireView().findViewById<ProgressBar>(R.id.progress_score)
        Screens.waitFor(room.window.decorView) { blue.text.toString() == "10" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals("30", Screens.shownText(red))
        assertEquals("red's share of the bar", 7500, bar.progress)
        assertEquals("blue's share", 2500, bar.secondaryProgress)
        val grid = seats.findViewById<RecyclerView>(R.id.Um)
        val annsScore = grid.layoutManager!!.findViewByPosition(1)!!.findViewById<TextView>(R.id.rD)
        assertEquals("Ann's own score on her seat", "30", Screens.shownText(annsScore))

        AppHolder.post(700249, TeamFightStatusNotify(status = 0))
        Screens.waitFor(room.window.decorView) { red.text.toString() == "0" && annsScore.text.toString() == "0" }
        assertEquals("0", Screens.shownText(blue))
        assertEquals("the bar is even again", 5000, bar.progress)
        assertEquals("the round's reset reaches Ann's seat, its score hidden till the next round", "0", annsScore.text.toString())
    }

    private companion object {
        const val ROOM_ID = 193L
    }
}
