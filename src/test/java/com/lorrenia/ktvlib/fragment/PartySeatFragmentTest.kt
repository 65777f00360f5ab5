package com.lorrenia.ktvlib.fragment

import android.Manifest
import app.AppHolder
import com.lorrenia.ktvlib.dialog.SeatPopupDialog
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvFragment
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGetSeatResponse
import com.lorrenia.quasato.online.proto.KTVJoinSeatRequest
import com.lorrenia.quasato.online.proto.KTVJoinSeatResponse
import com.lorrenia.quasato.online.proto.KTVQuitSeatRequest
import com.lorrenia.quasato.online.proto.SeatItem
import com.lorrenia.quasato.online.proto.UserInfo
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.GatewayServer

/**
 * In the room page (PartyActivity) of a KTV room whose extras from the API replacement give it a host's seat, the KTV
 * mode page (KtvFragment, which the room's content page shows for a mode-0 room) shows its seat row (PartySeatFragment): a tap on a
 * free seat takes it on the gateway replacement; once the room's seats show the user there, a tap on that seat offers
 * Leave the seat, which leaves it on the gateway.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class PartySeatFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
    }

    private fun seats(gateway: GatewayServer, seated: Long?) = gateway.answer(GET_SEAT, KTVGetSeatResponse.newBuilder()
        .setBase(BaseResponse.newBuilder().setCode(0))
        .addItems(SeatItem.newBuilder().setSeatId(100).setIsSeatHost(true))
        .addItems(SeatItem.newBuilder().setSeatId(101).apply {
            if (seated != null) setUserId(seated).setUser(UserInfo.newBuilder().setUid(seated).setNickName("me"))
        }).build().toByteArray())

    @Test
    fun aSeatIsTakenAndLeft() {
        testRoom.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val gateway = testRoom.connect {
            seats(it, null)
            it.answer(JOIN_SEAT, KTVJoinSeatResponse.newBuilder().setBase(BaseResponse.newBuilder().setCode(0))
                .setSeatId(101).build().toByteArray())
        }
        val room = testRoom.enter("Night Songs", 0, "\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},",
            "\"hostSupport\":true,")
        val root = room.window.decorView
        Screens.waitFor(root) { AppHolder.getJoinRoomRes() != null }
        val seatPage = TestRoom.shown(room, PartySeatFragment::class.java)
        assertTrue("the KTV mode page's seat row", seatPage.parentFragment is KtvFragment)
        Screens.waitFor(root) { AppHolder.getRoomManager().getSeatList()?.size == 2 }

        seatPage.onSeatClick(AppHolder.getRoomManager().getSeatList()!![1])
        Screens.waitFor(root) { gateway.received.any { it.messageType == JOIN_SEAT } }
        assertEquals(101, KTVJoinSeatRequest.parseFrom(gateway.received.last { it.messageType == JOIN_SEAT }.payload).seatId)

        seats(gateway, 5L)
        Screens.waitFor(root) { AppHolder.getRoomManager().getSeatList()?.get(1)?.userInfo != null }
        seatPage.onSeatClick(AppHolder.getRoomManager().getSeatList()!![1])
        Screens.waitFor(root) { ShadowDialog.getLatestDialog() is SeatPopupDialog }
        val popup = ShadowDialog.getLatestDialog() as SeatPopupDialog
        Screens.find(popup.window!!.decorView, "Leave the seat").performClick()
        Screens.waitFor(root) { gateway.received.any { it.messageType == QUIT_SEAT } }
        assertEquals(101, KTVQuitSeatRequest.parseFrom(gateway.received.last { it.messageType == QUIT_SEAT }.payload).seatId)
    }

    /**
     * A free seat that the gateway refuses (102301: the room lets plain members take no seat): the seat row tells the
     * user in the seat view model's dialog, in the words it gives a plain member, and the user stays off the seat.
     */
    @Test
    fun aSeatTheGatewayRefusesIsTold() {
        testRoom.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val gateway = testRoom.connect {
            seats(it, null)
            it.answer(JOIN_SEAT, KTVJoinSeatResponse.newBuilder()
                .setBase(BaseResponse.newBuilder().setCode(102301).setMsg("no seat for members")).build().toByteArray())
        }
        val room = testRoom.enter("Night Songs", 0, "\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},",
            "\"hostSupport\":true,")
        val root = room.window.decorView
        Screens.waitFor(root) { AppHolder.getJoinRoomRes() != null }
        val seatPage = TestRoom.shown(room, PartySeatFragment::class.java)
        Screens.waitFor(root) { AppHolder.getRoomManager().getSeatList()?.size == 2 }

        seatPage.onSeatClick(AppHolder.getRoomManager().getSeatList()!![1])
        Screens.waitFor(root) { gateway.received.any { it.messageType == JOIN_SEAT } }
        Screens.waitFor(root) { ShadowDialog.getLatestDialog()?.let { it.isShowing && Screens.find(it.window!!.decorView, "j4") != null } == true }
        val told = ShadowDialog.getLatestDialog()
        assertTrue("the refusal is told", told != null && told.isShowing && Screens.find(told.window!!.decorView, "j4") != null)
        assertFalse("the user stays off the seat", seatPage.provideSeatViewModel().isJoinedSeat())
        told?.dismiss()
    }

    private companion object {
        const val ROOM_ID = 79L
        const val JOIN_SEAT = 33555201
        const val QUIT_SEAT = 33555202
        const val GET_SEAT = 33555203
    }
}
