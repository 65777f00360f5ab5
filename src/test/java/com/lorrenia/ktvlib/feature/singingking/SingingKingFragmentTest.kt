package com.lorrenia.ktvlib.feature.singingking

import android.view.View
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.ktv.bean.SingingKingChallenge
import com.lorrenia.quasato.ktv.bean.SingingKingInfo
import com.lorrenia.quasato.ktv.bean.SingingKingRoomStatus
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
 * In the room page (PartyActivity), the KTV room's singing-king bar (added by the test: KtvFragment adds it when the
 * room's challenge opens, and isn't built yet) shows the last challenge to beat from the room's extras (its score)
 * and, while no one sings, its idle state: the challenger panel, no challenge in progress.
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
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
        val bucket = KtvRoomManager.getBucketViewModel(ROOM_ID)
        bucket.setRoomExtra(extra(open = true))
        val page = SingingKingFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val views = SingingKingBinding.bind(page.requireView())

        Screens.waitFor(root) { views.tvScorePrevious.text.toString() == "900" }
        assertEquals("the last challenge's score is the one to beat", "900", views.tvScorePrevious.text.toString())

        // No one sings: the bar is idle, with the challenger panel and no challenge in progress.
        assertEquals(View.VISIBLE, views.layoutChallenger.visibility)
        assertEquals(View.GONE, views.layoutProgressInfo.visibility)
        assertEquals(View.GONE, views.progressbarSinging.visibility)
        room.supportFragmentManager.beginTransaction().remove(page).commitNow()
    }

    private fun extra(open: Boolean) = RoomExtraBean().apply {
        room = RoomBean().apply { id = ROOM_ID }
        singingKingInfo = SingingKingInfo(gameStatus = SingingKingRoomStatus(kingId = 3L, isOpen = open),
            lastChallenge = SingingKingChallenge(score = 900))
    }

    private companion object {
        const val ROOM_ID = 89L
    }
}
