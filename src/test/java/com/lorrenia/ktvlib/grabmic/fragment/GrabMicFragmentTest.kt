package com.lorrenia.ktvlib.grabmic.fragment

import android.view.View
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.grabmic.bean.GrabMicPlaySingingNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRoundResultNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicStatus
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicGameViewModel
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicViewModel
import com.lorrenia.quasato.core.toolkit.ext.ClickDebouncer
import host.Screens
import host.TestRoom
import locator.ServiceLocator
import org.junit.After
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A grab-mic room (mode 1, sub-mode 102) entered in the room page shows its mode page (GrabMicFragment, by the room's
 * content page) with its pages and the game's area; a round on the gateway replacement runs from the host's Start (the
 * game's init page), which brings the play page with its Grab button at the round's guide, through the seated user's
 * grab (from the user's seat, as the room's gateway gives the seats) to its result, each step reaching the game's view
 * model as the room's notify.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class GrabMicFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun leave() {
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
    }

    @Test
    fun aRoundGoesFromItsStartThroughAGrabToItsResult() {
        testRoom.signIn("5")
        val gateway = testRoom.connect {
            it.mode(ROOM_ID, 1, 102)
            it.grabMic.countdownMillis = 100L
            it.grabMic.showMillis = 100L
            it.grabMic.singMillis = 300L
            it.grabMic.grabMillis = 30_000L // the grab window counts from the start: a loaded machine can pass the default 10 s before the grab shows
            it.seats.layout(ROOM_ID, listOf(401, 402), seated = mapOf(401 to 5L, 402 to 6L))
        }
        val room = testRoom.enter("Grab Night", 1, "\"sub_room_mode\":102,\"group\":7," +
            "\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},")
        val screen = room.window.decorView
        val page = TestRoom.shown(room, GrabMicFragment::class.java)
        val pages = page.childFragmentManager
        Screens.waitFor(screen) { pages.findFragmentById(R.id.grab_mic_room_info)?.view != null && AppHolder.getRoomManager().getMySeat() != null }
        assertTrue("the info bar", pages.findFragmentById(R.id.grab_mic_room_info) is GrabMicRoomInfoFragment)
        assertTrue("the seats", pages.findFragmentById(R.id.grab_mic_seat) is GrabMicSeatFragment)
        assertTrue("the menu bar", pages.findFragmentById(R.id.grab_mic_menu) is GrabMicMenuFragment)
        assertTrue("the gift effects", pages.findFragmentById(R.id.grab_mic_showy) is GrabMicShowyFragment)
        val content = pages.findFragmentById(R.id.grab_mic_content) as GrabMicGameContentFragment
        val area = content.childFragmentManager

        val game = ServiceLocator.get(GrabMicViewModel::class.java)
        Screens.waitFor(screen) { area.findFragmentById(R.id.d4)?.view?.findViewById<View>(R.id.grab_mic_start_container)?.isShown == true }
        Screens.tap(area.findFragmentById(R.id.d4)!!.requireView().findViewById(R.id.grab_mic_start_container))
        Screens.waitFor(screen) { (area.findFragmentById(R.id.d4) as? GrabMicGamePlayFragment)?.view?.findViewById<View>(R.id.grab_mic_grab_button)?.isShown == true }
        assertTrue("the round's start reaches the game", game.isInGame())
        val grab = area.findFragmentById(R.id.d4)!!.requireView().findViewById<View>(R.id.grab_mic_grab_button)
        assertTrue("the play page's grab opens at the round's guide", grab.isShown)
        // The first tap only tells how to grab; the second (past the click's debounce) grabs for the seated user.
        Screens.tap(grab)
        Screens.idleUntil { ServiceLocator.get(GrabMicGameViewModel::class.java).isGrabEnabled() }
        Thread.sleep(ClickDebouncer.getInterval() + 100)
        Screens.tap(grab)
        Screens.waitFor(screen) { game.getNotifyLiveData().value is GrabMicPlaySingingNotify }
        assertEquals("the grabber sings", 5L, (game.getNotifyLiveData().value as GrabMicPlaySingingNotify).getSingUser?.uid)

        Screens.waitFor(screen) { game.getNotifyLiveData().value is GrabMicRoundResultNotify }
        val result = game.getNotifyLiveData().value as GrabMicRoundResultNotify
        assertEquals("the round sung to its end", GrabMicRoundResultNotify.STATUS_SUCCESS, result.singStatus)
        assertEquals(5L, result.singUserId)
        Screens.waitFor(screen) { game.getStatusLiveData().value?.gameStatus == GrabMicStatus.STATUS_PLAY_RESULT }
        assertEquals(GrabMicStatus.STATUS_PLAY_RESULT, game.getStatusLiveData().value?.gameStatus)

        // While the game plays, the seat host's rules icon opens the host's settings menu (GrabMicSeatMenuPopup);
        // its end item asks whether to end the game.
        content.requireView().findViewById<View>(R.id.grab_mic_desc).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Screens.idleUntil { app.latestPopupWindow?.isShowing == true }
        val menu = app.latestPopupWindow
        assertTrue("the host's settings menu shows", menu != null && menu.isShowing)
        val end = menu!!.contentView.findViewById<TextView>(R.id.gs)
        assertNotNull("the menu's end item", end)
        assertNotNull("its invite item", menu.contentView.findViewById<TextView>(R.id.Vp))
        assertNotNull("its rules item", menu.contentView.findViewById<TextView>(R.id.Ap))
        end.performClick()
        Screens.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val ask = ShadowDialog.getLatestDialog()
        assertTrue("ending the game asks first", ask != null && ask.isShowing)
        assertTrue("the menu is gone", !menu.isShowing)
        ask!!.dismiss()
    }

    private companion object {
        const val ROOM_ID = 9401L
    }
}
