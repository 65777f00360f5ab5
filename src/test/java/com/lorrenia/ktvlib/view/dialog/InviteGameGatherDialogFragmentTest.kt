package com.lorrenia.ktvlib.view.dialog

import android.os.Looper
import android.view.View
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameSeatInviteRequest
import com.lorrenia.quasato.online.proto.SmRoomGatherOpenRequest
import com.lorrenia.quasato.online.proto.SmRoomGatherOpenResponse
import com.lorrenia.quasato.online.proto.SmRoomGatherStatusResponse
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * In a game room (PartyActivity), the game room's invite sheet (opened as BaseGameRoomFragment opens it; that page
 * isn't built yet): its friends tab lists the user's friends from the API replacement, and a friend's Invite sends
 * that friend a game seat invite on the gateway replacement; its convene tab shows the gather's state from the gateway
 * replacement, and its idle ring opens the gather there.
 */
@RunWith(RobolectricTestRunner::class)
class InviteGameGatherDialogFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        testRoom.leave()
    }

    /** Connects to the gateway replacement and opens the game room, with one friend from the API replacement. */
    private fun openRoom(): PartyActivity {
        val gw = testRoom.connect()
        ApiServer.start()
        ApiServer.reset()
        ApiServer.answer("GET", "/api/v17/friends/page", 200,
            "{\"items\":[{\"id\":\"4412\",\"stage_name\":\"Bo Lin\"}]}")
        val room = testRoom.enter("Game Night", 1, "\"sub_room_mode\":202,")
        return room
    }

    @Test
    fun aFriendsInviteSendsAGameSeatInviteOnTheGateway() {
        val room = openRoom()
        val gw = testRoom.gateway!!

        val sheet = InviteGameGatherDialogFragment.newInstance(room.supportFragmentManager, false, ROOM_ID)
        shadowOf(Looper.getMainLooper()).idle()
        val view = sheet.requireView()
        Screens.waitFor(view) { Screens.find(view, "Bo Lin") != null }
        var row: View = Screens.find(view, "Bo Lin")!!
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        row.findViewById<View>(R.id.invite_invite_btn_container).performClick()

        Screens.waitFor(room.window.decorView) { gw.received.any { it.messageType == GAME_INVITE } }
        assertEquals("the friend", 4412L,
            SmGameSeatInviteRequest.parseFrom(gw.received.first { it.messageType == GAME_INVITE }.payload).targetUid)
    }

    /** Opened on the convene tab with no gather running, a tap on the idle ring opens the gather and closes the sheet. */
    @Test
    fun theConveneTabsIdleRingOpensTheGather() {
        val room = openRoom()
        val gw = testRoom.gateway!!
        val ok = BaseResponse.newBuilder().setCode(0).build()
        gw.answer(GATHER_STATUS, SmRoomGatherStatusResponse.newBuilder().setBase(ok).build().toByteArray())
        gw.answer(GATHER_OPEN, SmRoomGatherOpenResponse.newBuilder().setBase(ok).build().toByteArray())

        val sheet = InviteGameGatherDialogFragment.newInstance(room.supportFragmentManager, true, ROOM_ID)
        shadowOf(Looper.getMainLooper()).idle()
        val view = sheet.requireView()
        Screens.waitFor(view) { gw.received.any { it.messageType == GATHER_STATUS } }
        Screens.waitFor(view) { Screens.find(view, "Convene")?.isShown == true }
        val ring = view.findViewById<View>(R.id.round_count_down_view_init)
        assertTrue("the idle ring shows", ring.isShown)
        ring.performClick()

        Screens.waitFor(room.window.decorView) { gw.received.any { it.messageType == GATHER_OPEN } }
        assertEquals("the room's sub mode", 202,
            SmRoomGatherOpenRequest.parseFrom(gw.received.first { it.messageType == GATHER_OPEN }.payload).subRoomMode)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the sheet closes", !sheet.isAdded)
    }

    private companion object {
        const val ROOM_ID = 8843L
        const val GAME_INVITE = 33556235
        const val GATHER_OPEN = 33556232
        const val GATHER_STATUS = 33556234
    }
}
