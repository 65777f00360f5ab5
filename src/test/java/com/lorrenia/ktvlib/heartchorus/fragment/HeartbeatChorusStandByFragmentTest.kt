/*
 * Enters room 23 with only its extra data stored and starts the API server. The test then attaches
 * the standby page and waits for the songs, which are fetched after the tabs. Teardown clears the
 * API answers before stopping the server and unbinds the room, so the next test starts from an
 * empty state.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import androidx.fragment.app.FragmentActivity
import app.AppHolder
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import server.ApiServer

/** The heartbeat chorus standby page lists the room's song tabs from the API, and each tab's songs. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatChorusStandByFragmentTest {

    private val roomId = 23L
    private var screen: ActivityController<FragmentActivity>? = null

    @Before
    fun enterRoom() {
        ApiServer.start()
        val extra = RoomExtraBean()
        extra.room.id = roomId
        KtvRoomManager.getBucketViewModel(roomId).setRoomExtra(extra)
        AppHolder.currentRoomId = roomId
    }

    @After
    fun leaveRoom() {
        screen?.destroy()
        ApiServer.reset()
        ApiServer.stop()
        AppHolder.currentRoomId = 0L
        KtvRoomManager.unbindRoom(roomId)
    }

    @Test
    fun theTabsAndTheirSongsShow() {
        // The tab's api_url names the path answered on the next line, so the song list can show
        // only if the page follows the tab's own URL.
        ApiServer.answer("GET", "/heartbeat-chorus/song-tabs", 200,
            """{"list":[{"tab_id":1,"tab_name":"Hot","api_url":"/heartbeat-chorus/songs/hot","category":"hot"}]}""")
        ApiServer.answer("GET", "/heartbeat-chorus/songs/hot", 200, """{"song_list":[{"title":"Duet","artist":"Both"}]}""")
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = HeartbeatChorusStandByFragment()
        screen!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val root = page.requireView()

        Screens.waitFor(root) { Screens.findShown(root, "Duet") != null }
        assertNotNull(Screens.findShown(root, "Duet"))
        assertNotNull(Screens.findShown(root, "Hot"))
        // The tab request must carry the room id stored in setup, 23, as its only query parameter.
        assertEquals("room_id=23", ApiServer.lastTo("/heartbeat-chorus/song-tabs")!!.query)
    }
}
