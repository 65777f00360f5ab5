package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.view.View
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.view.KtvSingResultFloatLayout
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvSingResultInfo
import databinding.KtvSingResultFloatBinding
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ApiServer

/**
 * In the room page (PartyActivity, the room from the API replacement), the KTV room's sing result page (shown by
 * the KTV mode page, KtvFragment) shows a sung song's result (room message 920012's
 * value) as its card: the singer and the song, and, since the API replacement says the user doesn't follow the
 * singer yet (party/not-follow), a follow button, whose tap follows the singer (users/5/follow/multi).
 * Its own sandbox (the instrumented package api), as PartyActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class NewKtvSingResultFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun aSungSongsResultOffersToFollowItsSinger() {
        testRoom.signIn()
        ApiServer.answer("POST", "/party/not-follow", 200,
            "{\"users\":[{\"id\":\"42\",\"profile_image\":\"\",\"stage_name\":\"Ann\",\"is_followed\":false}]}")
        ApiServer.answer("POST", "/follow/multi", 200, "{}")
        val room = testRoom.enter("Night Songs", 0)
        val page = TestRoom.shown(room, NewKtvSingResultFragment::class.java)

        page.showSingResult(KtvSingResultInfo().apply {
            singer = Singer().apply { uid = 42L; singing_id = 9L; song_id = 100L }
            singerInfo = UserInfo(42L, "Ann")
            songName = "Moon River"
            songLevel = "SS"
            starlight = 12L
        })
        val root = room.window.decorView
        Screens.waitFor(root) { ApiServer.lastTo("/party/not-follow") != null && followButton(page)?.visibility == View.VISIBLE }
        assertNotNull("the card shows the singer", Screens.find(root, "Ann"))
        assertNotNull("and the song", Screens.find(root, "Moon River"))
        val follow = followButton(page)
        assertEquals("the singer isn't followed yet: the card offers it", View.VISIBLE, follow?.visibility)

        follow!!.performClick()
        Screens.waitFor(root) { ApiServer.lastTo("/follow/multi") != null }
        assertTrue("the follow goes to the API for the singer", ApiServer.lastTo("/users/5/follow/multi")!!.body.contains("42"))
        assertEquals(View.GONE, follow.visibility)
    }

    private fun followButton(page: NewKtvSingResultFragment): View? {
        val card = (page.view as? android.view.ViewGroup)?.let { findCard(it) } ?: return null
        return KtvSingResultFloatBinding.bind(card.getChildAt(0)).ivFollowBtn
    }

    private fun findCard(group: android.view.ViewGroup): KtvSingResultFloatLayout? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is KtvSingResultFloatLayout) return child
            if (child is android.view.ViewGroup) findCard(child)?.let { return it }
        }
        return null
    }

    private companion object {
        const val ROOM_ID = 87L
    }
}
