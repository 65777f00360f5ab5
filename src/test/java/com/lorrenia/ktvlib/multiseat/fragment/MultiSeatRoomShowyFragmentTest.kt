package com.lorrenia.ktvlib.multiseat.fragment

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.AppHolder
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.online.bean.BroadcastAnnouncementContent
import com.lorrenia.quasato.online.danmaku.DanmakuItemView
import com.lorrenia.quasato.online.danmaku.DanmakuLayout
import com.lorrenia.quasato.online.smgateway.bean.command.BroadcastAnnouncementCommand
import com.lorrenia.quasato.online.view.LiveWebPageLayout
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * In the room page (PartyActivity, the room from the API replacement), the multi-seat room's showy layer (shown by
 * its mode page, MultiSeatRoomFragment) hears the room's messages: a page the room names opens
 * over the room (810008), and a server announcement for the voice rooms flies across its danmaku strip (700601), one
 * for another scene does not.
 */
@RunWith(RobolectricTestRunner::class)
class MultiSeatRoomShowyFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    private fun openShowy(): Pair<PartyActivity, MultiSeatRoomShowyFragment> {
        ApiServer.start()
        ApiServer.reset()
        val room = testRoom.enter("Open Mic", 1)
        return room to TestRoom.shown(room, MultiSeatRoomShowyFragment::class.java)
    }

    @Test
    fun aPageTheRoomNamesOpensOverTheRoom() {
        val (room, showy) = openShowy()
        AppHolder.post(810008, "https://events.example/rules")
        Screens.waitFor(room.window.decorView) { showy.view?.findViewById<View>(R.id.web_page_layout) != null }
        val page = showy.requireView().findViewById<LiveWebPageLayout>(R.id.web_page_layout)
        assertEquals(View.VISIBLE, page.visibility)
        assertEquals("https://events.example/rules", shadowOf(page.getChildAt(0) as WebView).lastLoadedUrl)
    }

    @Test
    fun aServerAnnouncementFliesAcrossTheVoiceRooms() {
        val (room, showy) = openShowy()
        fun announce(scene: Long, text: String) = AppHolder.post(700601, BroadcastAnnouncementCommand().apply {
            this.scene = listOf(scene)
            content = BroadcastAnnouncementContent().apply { textMap = mapOf("en" to text) }
        })
        // Each announcement flies across and leaves: the strip's rows are read as they come.
        val strip = showy.requireView().findViewById<DanmakuLayout>(R.id.dmk_danmaku)
        val flown = ArrayList<String>()
        strip.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                (child as? DanmakuItemView)?.let { flown.add(it.binding.txtText.text.toString()) }
            }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        announce(9L, "For the live rooms")
        announce(2L, "Ada won the turntable!")
        Screens.waitFor(room.window.decorView) { flown.isNotEmpty() }
        assertEquals("only the voice rooms' announcement", listOf("Ada won the turntable!"), flown)
    }

    private companion object {
        const val ROOM_ID = 8822L
    }
}
