package com.lorrenia.ktvlib.ktv.fragment

import android.view.View
import android.widget.TextView
import bucket.KtvConfigViewModel
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.ktv.bean.response.KtvCallGiftRsp
import com.lorrenia.ktvlib.ktv.bean.response.KtvConfigRsp
import com.lorrenia.ktvlib.ktv.view.KtvCallPendantView
import com.lorrenia.ktvlib.manage.KtvRoomManager
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ApiServer

/**
 * In the room page (PartyActivity, the room from the API replacement), the KTV room's pendant page (shown by its mode
 * page, KtvFragment): the room's KTV settings offer a call gift, so
 * the call pendant shows with the gift's cost; with hide_cost_on_send_count 1, the cost goes after one call (a tap).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvPendantFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun theRoomsCallGiftShowsAsThePendantAndItsCostGoesAfterACall() {
        ApiServer.start()
        ApiServer.reset()
        val room = testRoom.enter("Night Songs", 0)
        val pendants = TestRoom.shown(room, KtvPendantFragment::class.java)
        val call = pendants.requireView().findViewById<KtvCallPendantView>(R.id.R0)
        assertEquals("no call gift: no call pendant", View.GONE, call.visibility)

        KtvRoomManager.getViewModel(ROOM_ID, KtvConfigViewModel::class.java).setConfig(KtvConfigRsp().apply {
            callConfig = KtvCallGiftRsp().apply {
                giftId = 12; giftCost = 30; costIcon = "https://img.example/coin.png"; isShowCall = true; hideCostOnSendCount = 1
            }
        })
        Screens.waitFor(room.window.decorView) { call.visibility == View.VISIBLE }
        val cost = (0 until call.childCount).map { call.getChildAt(it) }.filterIsInstance<TextView>().single()
        assertEquals("30", Screens.shownText(cost))
        assertEquals(View.VISIBLE, cost.visibility)

        call.performClick()
        assertEquals("after one call the cost goes", View.GONE, cost.visibility)
        room.finish()
    }

    private companion object {
        const val ROOM_ID = 88L
    }
}
