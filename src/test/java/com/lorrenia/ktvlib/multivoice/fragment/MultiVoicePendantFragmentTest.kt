package com.lorrenia.ktvlib.multivoice.fragment

import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.feature.turntable.view.TurntablePendant
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import events.SuperWinnerEvent
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    @After
    fun stop() {
        TurntablePrefs.setShowRedDot(true)
        KtvRoomManager.unbindRoom(ROOM_ID)
        RoomController.closeRoom(ROOM_ID)
        ApiServer.stop()
    }

    @Test
    fun theSuperWinnersPendantShowsAndATapHandsTheWinnerOn() {
        ApiServer.start()
        ApiServer.reset()
        TurntablePrefs.setShowRedDot(true)
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"room_mode\":1,\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Screens.waitFor(room.window.decorView) { room.getRoomInfo() != null }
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
