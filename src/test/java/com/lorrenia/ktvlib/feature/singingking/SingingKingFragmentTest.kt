package com.lorrenia.ktvlib.feature.singingking

import android.view.View
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvFragment
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vs.SingingKingBinding

/**
 * In the room page (PartyActivity), a KTV room whose extras say its singing-king game is open: the KTV mode page
 * (KtvFragment) shows the game's bar, which shows the last challenge to beat (its score) and, while no one sings, its
 * idle state: the challenger panel, no challenge in progress.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class SingingKingFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun theBarShowsTheChallengeToBeat() {
        testRoom.signIn()
        val room = testRoom.enter("Night Songs", 0, roomExtra = "\"singingKingInfo\":{\"status\":{\"king_id\":3," +
            "\"is_start\":true},\"last_challenge\":{\"score\":900}},")
        val root = room.window.decorView
        val ktv = TestRoom.shown(room, KtvFragment::class.java)
        Screens.waitFor(root) { ktv.childFragmentManager.fragments.any { it is SingingKingFragment && it.view != null } }
        val page = ktv.childFragmentManager.fragments.first { it is SingingKingFragment }
        val views = SingingKingBinding.bind(page.requireView())

        Screens.waitFor(root) { views.tvScorePrevious.text.toString() == "900" }
        assertEquals("the last challenge's score is the one to beat", "900", Screens.shownText(views.tvScorePrevious))

        // No one sings: the bar is idle, with the challenger panel and no challenge in progress.
        Screens.waitFor(root) { views.layoutProgressInfo.visibility == View.GONE }
        assertEquals(View.VISIBLE, views.layoutChallenger.visibility)
        assertEquals(View.GONE, views.layoutProgressInfo.visibility)
        assertEquals(View.GONE, views.progressbarSinging.visibility)
    }

    private companion object {
        const val ROOM_ID = 89L
    }
}
