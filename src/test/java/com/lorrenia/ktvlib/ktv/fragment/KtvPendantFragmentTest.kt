package com.lorrenia.ktvlib.ktv.fragment

import android.view.View
import android.widget.TextView
import bucket.KtvConfigViewModel
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.ktv.bean.response.KtvCallGiftRsp
import com.lorrenia.ktvlib.ktv.bean.response.KtvConfigRsp
import com.lorrenia.ktvlib.ktv.view.KtvCallPendantView
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ApiServer

/**
 * In the room page (PartyActivity, the room from the API replacement), the KTV room's pendant page (added by the test
 * as KtvFragment adds it in room mode 1; KtvFragment isn't built yet): the room's KTV settings offer a call gift, so
 * the call pendant shows with the gift's cost; with hide_cost_on_send_count 1, the cost goes after one call (a tap).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvPendantFragmentTest {

    @After
    fun stop() {
        KtvRoomManager.unbindRoom(ROOM_ID)
        RoomController.closeRoom(ROOM_ID)
        ApiServer.stop()
    }

    @Test
    fun theRoomsCallGiftShowsAsThePendantAndItsCostGoesAfterACall() {
        ApiServer.start()
        ApiServer.reset()
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"room_mode\":1,\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Screens.waitFor(room.window.decorView) { room.getRoomInfo() != null }
        val pendants = KtvPendantFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, pendants).commitNow()
        val call = pendants.requireView().findViewById<KtvCallPendantView>(R.id.R0)
        assertEquals("no call gift: no call pendant", View.GONE, call.visibility)

        KtvRoomManager.getViewModel(ROOM_ID, KtvConfigViewModel::class.java).setConfig(KtvConfigRsp().apply {
            callConfig = KtvCallGiftRsp().apply {
                giftId = 12; giftCost = 30; costIcon = "https://img.example/coin.png"; isShowCall = true; hideCostOnSendCount = 1
            }
        })
        Screens.waitFor(room.window.decorView) { call.visibility == View.VISIBLE }
        val cost = (0 until call.childCount).map { call.getChildAt(it) }.filterIsInstance<TextView>().single()
        assertEquals("30", cost.text.toString())
        assertEquals(View.VISIBLE, cost.visibility)

        call.performClick()
        assertEquals("after one call the cost goes", View.GONE, cost.visibility)
        room.finish()
    }

    private companion object {
        const val ROOM_ID = 88L
    }
}
