package com.lorrenia.ktvlib.multiseat.fragment

import android.view.View
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.teamfight.TeamFightConfigDialog
import server.ApiServer
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.feature.teamfight.TeamFightCoreFragment
import com.lorrenia.ktvlib.feature.watchvideo.fragment.YouTubePlayerFragment
import com.lorrenia.ktvlib.fragment.MultiVoiceMenuFragment
import com.lorrenia.ktvlib.fragment.TeamFightSeatFragment
import com.lorrenia.ktvlib.viewmodel.MultiWatchPlayerViewModel
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.ServiceLocator

/**
 * The multi-seat room's page (MultiSeatRoomFragment, in the room page PartyActivity, the room from the API replacement)
 * puts a page with its own seats in the seat grid's place: the team fight round's page while the room's team fight is
 * open (started from the drawer's team fight entry and its settings; the mode notify, 700248, from the gateway
 * replacement), the watch-video page while the menu's watch-video entry
 * has it open; the close brings the seat grid back.
 */
@RunWith(RobolectricTestRunner::class)
class MultiSeatRoomFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    private val watch get() = ServiceLocator.get(MultiWatchPlayerViewModel::class.java)

    @After
    fun stop() {
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
        watch.reset()
        watch.getRoomModeState().value = null
    }

    private fun seatArea(room: PartyActivity) = TestRoom.shown(room, MultiSeatRoomFragment::class.java)
        .childFragmentManager.fragments.filter { it.id == R.id.um }

    @Test
    fun theDrawersTeamFightEntryStartsAFightWhoseRoundTakesTheSeatsPlaceWhileItIsOpen() {
        testRoom.signIn()
        ApiServer.answer("GET", "/team-fight/config", 200, "{\"open_model\":false}")
        // The room's join on the gateway names its multi-seat mode too.
        val gw = testRoom.connect { it.mode(ROOM_ID, 1, 0) }
        val room = testRoom.enter("Team Night", 1)
        Screens.waitFor(room.window.decorView) { AppHolder.getJoinRoomRes()?.token == "room-$ROOM_ID" }
        TestRoom.shown(room, MultiSeatRoomSeatFragment::class.java)

        // The drawer's team fight entry (57) opens its settings, whose button starts a fight; the room's gateway says so.
        TestRoom.shown(room, MultiVoiceMenuFragment::class.java).onDrawerItemClick(DrawerInfoEntity().apply { category = 57 })
        val settings = TestRoom.shown(room, TeamFightConfigDialog::class.java)
        settings.requireView().findViewById<View>(R.id.btn).performClick()
        Screens.waitFor(room.window.decorView) {
            ApiServer.received.any { it.path.endsWith("/team-fight/switch") && (it.body + it.query).contains("true") }
        }
        assertTrue("the button starts a fight at the API", ApiServer.received.any { it.path.endsWith("/team-fight/switch") && (it.body + it.query).contains("true") })
        settings.dismissAllowingStateLoss()
        gw.notify(700248, "{\"mode\":1,\"fight_type\":1}".toByteArray())
        TestRoom.shown(room, TeamFightSeatFragment::class.java)
        val page = seatArea(room).single()
        assertTrue("the round's page in the seats' place", page is TeamFightCoreFragment)

        gw.notify(700248, "{\"mode\":0}".toByteArray())
        Screens.waitFor(room.window.decorView) { seatArea(room).singleOrNull() is MultiSeatRoomSeatFragment }
        assertTrue("the seat grid is back", (seatArea(room).single() as? MultiSeatRoomSeatFragment)?.view != null)
    }

    @Test
    fun theMenusWatchVideoEntryOpensThePlayerAndItsCloseClosesIt() {
        testRoom.signIn()
        val room = testRoom.enter("Movie Night", 1)
        val menu = TestRoom.shown(room, MultiVoiceMenuFragment::class.java)

        menu.onDrawerItemClick(DrawerInfoEntity().apply { category = 33 })
        val player = TestRoom.shown(room, YouTubePlayerFragment::class.java)
        assertTrue("the player in the seats' place", seatArea(room).single() === player)
        assertEquals("the room's watch mode is on", true, watch.getRoomModeState().value)

        player.onCloseClick()
        Screens.waitFor(room.window.decorView) { seatArea(room).singleOrNull() is MultiSeatRoomSeatFragment }
        assertEquals("and off", false, watch.getRoomModeState().value)
    }

    private companion object {
        const val ROOM_ID = 187L
    }
}
