package com.lorrenia.ktvlib.game.ui.fragment

import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.base.viewmodel.KtvRoomViewModel
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmRoomGatherOpenRequest
import com.lorrenia.quasato.online.proto.SmRoomGatherOpenResponse
import com.lorrenia.quasato.online.proto.SmRoomGatherStatusResponse
import host.Screens
import host.TestRoom
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import webbridge.WebBridge

/**
 * In a game room (PartyActivity, the room from the API replacement), the game room's info bar (added by the test:
 * BaseGameRoomFragment, which adds it, isn't built yet) shows the room's owner and online count; the room's gather
 * toggle (810038) opens the gather on the gateway replacement for the room's sub mode, and the gather's state read
 * back goes to the room's web page.
 */
@RunWith(RobolectricTestRunner::class)
class GameRoomInfoFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        WebBridge.listen("updateRoomGather", null)
        testRoom.leave()
    }

    @Test
    fun theBarShowsTheRoomAndItsGatherToggleOpensTheGatherOnTheGateway() {
        val gw = testRoom.connect()
        val ok = BaseResponse.newBuilder().setCode(0).build()
        gw.answer(GATHER_OPEN, SmRoomGatherOpenResponse.newBuilder().setBase(ok).build().toByteArray())
        gw.answer(GATHER_STATUS, SmRoomGatherStatusResponse.newBuilder().setBase(ok).setIsOpen(true)
            .setEffectiveTime(90).build().toByteArray())
        ApiServer.start()
        ApiServer.reset()
        val room = testRoom.enter("Game Night", 1, "\"sub_room_mode\":202,\"creator_name\":\"Ana Wu\",\"online_count\":12,")
        val bar = GameRoomInfoFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, bar).commitNow()
        Screens.waitFor(bar.requireView()) { Screens.find(bar.requireView(), "Ana Wu") != null }
        assertNotNull("the owner", Screens.find(bar.requireView(), "Ana Wu"))
        assertNotNull("the online count", Screens.find(bar.requireView(), "12"))

        var sent: Map<String, Any?>? = null
        WebBridge.listen("updateRoomGather") { sent = it }
        val handler = room.getMessageCenter().getPartyMainHandler()!!
        handler.sendMessage(handler.obtainMessage(810038, true))
        Screens.waitFor(room.window.decorView) { gw.received.any { it.messageType == GATHER_OPEN } }
        assertEquals("the room's sub mode", 202,
            SmRoomGatherOpenRequest.parseFrom(gw.received.first { it.messageType == GATHER_OPEN }.payload).subRoomMode)
        Screens.waitFor(room.window.decorView) { sent?.get("gatherStatus") != null }
        val status = sent!!["gatherStatus"] as KtvRoomViewModel.PublishStatus
        assertEquals("convening", 1, status.getStatus())
        assertEquals(90L, status.getCountdown())
        assertEquals(status, ServiceLocator.get(KtvRoomViewModel::class.java).gatherStatus.value)
    }

    private companion object {
        const val ROOM_ID = 8841L
        const val GATHER_OPEN = 33556232
        const val GATHER_STATUS = 33556234
    }
}
