package com.lorrenia.ktvlib.game.ui.fragment

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.game.viewmodel.MatchGameViewModel
import host.Hosts
import host.Screens
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/**
 * The match game's intro, shown as the room's info bar shows it when its match game entrance is tapped: it loads the
 * intro from the API replacement and shows it; its entry opens the match dialog for the game the room's entrance
 * leads to, which matches on the API replacement and opens the matched room's link. A failed load closes the intro.
 */
@RunWith(RobolectricTestRunner::class)
class MatchGameIntroDialogFragmentTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        AppHolder.currentRoomId = 7L
    }

    @After
    fun stop() {
        Hosts.endAll()
        AppHolder.currentRoomId = 0L
        ApiServer.stop()
    }

    private fun openIntro(activity: FragmentActivity): View {
        MatchGameIntroDialogFragment.show(activity.supportFragmentManager, true, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val intro = activity.supportFragmentManager.findFragmentByTag("match_game_introduce") as MatchGameIntroDialogFragment
        return intro.dialog!!.window!!.decorView
    }

    @Test
    fun theIntroShowsAndItsEntryMatchesIntoTheEntrancesGame() {
        ApiServer.answer("GET", "/party/room/7/match-game/entrance", 200,
            """{"dm_error":0,"data":{"is_show":true,"desc":"Win the cup","sub_room_mode":201,"game_mode":3}}""")
        ApiServer.answer("GET", "/party/match-game/intro", 200,
            """{"dm_error":0,"data":{"title":"Match Cup","entry_content":"Start","stage_intro":["Join","Win","Crown"]}}""")
        ApiServer.answer("POST", "/party/match-game/match", 200,
            """{"dm_error":0,"data":{"deep_link":"sm://party_room?roomId=9"}}""")
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        // The view model opens the match dialog over the screen in front; the app's tracker follows the activities of
        // the application it first saw (an earlier test's), so this one is reported to it directly.
        (Class.forName("com.lorrenia.quasato.core.toolkit.ActivityLifecycleTracker").getField("INSTANCE").get(null)
            as Application.ActivityLifecycleCallbacks).onActivityResumed(activity)
        // The room's entrance is checked as the room's info bar checks it when the room's data comes.
        val viewModel = ServiceLocator.get(MatchGameViewModel::class.java)
        viewModel.checkEntrance()
        Screens.waitFor(activity.window.decorView) { viewModel.getEntryData().value != null }

        val intro = openIntro(activity)
        Screens.waitFor(intro) { intro.findViewById<TextView>(R.id.title_text).text.isNotEmpty() }
        assertEquals("Match Cup", intro.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals("Win", intro.findViewById<TextView>(R.id.stage_intro_2).text.toString())

        intro.findViewById<TextView>(R.id.entry_text).performClick()
        Screens.waitFor(activity.window.decorView) { ApiServer.lastTo("/party/match-game/match") != null &&
            shadowOf(activity).peekNextStartedActivity() != null }
        val match = ApiServer.lastTo("/party/match-game/match")
        assertNotNull("the match was asked for", match)
        assertTrue(match!!.body, match.body.contains("sub_room_mode=201") && match.body.contains("game_mode=3"))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("party_room", opened.data?.host)
        assertEquals("9", opened.data?.getQueryParameter("roomId"))
    }

    @Test
    fun aFailedLoadClosesTheIntro() {
        ApiServer.answer("GET", "/party/match-game/intro", 500, """{"error":{"code":500,"message":"busy"}}""")
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        MatchGameIntroDialogFragment.show(activity.supportFragmentManager, true, null)
        val root = activity.window.decorView
        Screens.waitFor(root) { ApiServer.lastTo("/party/match-game/intro") != null && ShadowToast.getLatestToast() != null }
        assertNotNull("the intro was asked for", ApiServer.lastTo("/party/match-game/intro"))
        assertNull(activity.supportFragmentManager.findFragmentByTag("match_game_introduce"))
        assertEquals("T6", ShadowToast.getTextOfLatestToast())
    }
}
