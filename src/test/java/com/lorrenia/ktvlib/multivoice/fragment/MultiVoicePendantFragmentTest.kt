package com.lorrenia.ktvlib.multivoice.fragment

import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.turntable.view.TurntablePendant
import com.lorrenia.ktvlib.manage.KtvRoomManager
import events.SuperWinnerEvent
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ApiServer
import turntable.TurntablePrefs

/**
 * In the room page (PartyActivity, the room from the API replacement), the multi-voice room's pendant strip (its page,
 * MultiSeatRoomFragment, is not built yet, so the test adds the strip to the room page): when the room's extras say
 * the turntable's super winner banner shows, the turntable pendant shows, with its red dot; a tap on it hands the
 * super winner to the room (SuperWinnerEvent) and the red dot goes for good.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MultiVoicePendantFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        TurntablePrefs.setShowRedDot(true)
        testRoom.leave()
    }

    @Test
    fun theSuperWinnersPendantShowsAndATapHandsTheWinnerOn() {
        ApiServer.start()
        ApiServer.reset()
        TurntablePrefs.setShowRedDot(true)
        val room = testRoom.enter("Night Songs", 1)
        val strip = MultiVoicePendantFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, strip).commitNow()

        val bucket = KtvRoomManager.getBucketViewModel(ROOM_ID)
        bucket.setRoomExtra(bucket.getRoomExtra().also { it.superWinnerBannerIsShow = true })
        var pendant: TurntablePendant? = null
        Screens.waitFor(room.window.decorView) { pendant = find(strip.requireView()); pendant != null }
        assertNotNull("the turntable pendant shows", pendant)
        assertEquals(View.VISIBLE, pendant!!.visibility)
        val dot = pendant!!.findViewById<View>(R.id.img_recovery_dot)!!
        assertEquals("with its red dot", View.VISIBLE, dot.visibility)

        val winners = mutableListOf<SuperWinnerEvent>()
        val sub = bus.EventBus.getInstance().toObservable(SuperWinnerEvent::class.java).subscribe { winners.add(it) }
        pendant!!.performClick()
        Screens.waitFor(room.window.decorView) { winners.isNotEmpty() }
        sub.dispose()
        assertEquals("the tap hands the super winner on", 1, winners.size)
        assertEquals("the red dot goes", View.GONE, dot.visibility)
        assertFalse("for good", TurntablePrefs.shouldShowRedDot())
        room.finish()
    }

    private fun find(view: View): TurntablePendant? {
        if (view is TurntablePendant) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }

    private companion object {
        const val ROOM_ID = 87L
    }
}
