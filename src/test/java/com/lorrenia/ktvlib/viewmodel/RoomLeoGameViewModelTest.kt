/*
 * Exercises RoomLeoGameViewModel for room 7 (room type 1). A handled room message makes it fetch
 * /ktv/get-leo-status from the local ApiServer and publish LEO_OPEN through eventLive. A later
 * close_leo notify moves it to LEO_END and records the reward status. A second test takes the
 * instance from ServiceLocator and shows that unbinding the room drops the game data it holds.
 * Room setup and teardown mirror each other, so no test inherits the room.
 */
package com.lorrenia.ktvlib.viewmodel

import android.os.Message
import app.AppHolder
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.KtvRoomLeoNotify
import com.lorrenia.quasato.online.smgateway.ServerClock
import host.Screens
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/** A party room's leo game: its state loads from the API replacement and the room's leo notifies move it on. */
@RunWith(RobolectricTestRunner::class)
class RoomLeoGameViewModelTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        AppHolder.currentRoomId = 7L
        KtvRoomManager.getRoomExtra(7L).room.apply {
            id = 7L
            roomType = 1
        }
    }

    @After
    fun stop() {
        AppHolder.currentRoomId = 0L
        KtvRoomManager.unbindRoom(7L)
        ApiServer.stop()
    }

    @Test
    fun anOpenGameLoadsThenTheCloseNotifyEndsIt() {
        // The close time is in seconds: the server clock's milliseconds over 1000, plus 60. That
        // puts the close a minute ahead, so the loaded game still counts as open.
        val closeTime = ServerClock.now() / 1000 + 60
        ApiServer.answer("GET", "/ktv/get-leo-status", 200,
            """{"dm_error":0,"data":{"leo_id":3,"is_open":true,"leo_close_time":$closeTime,"leo_level":2}}""")
        val vm = RoomLeoGameViewModel()

        // This first message is expected to trigger the status request, whose query must name
        // room_id=7.
        vm.handleRoomMessage(Message.obtain(null, 810027))
        Screens.idleUntil { vm.eventLive.value?.first == RoomLeoGameViewModel.LeoEvent.LEO_OPEN }
        assertTrue(vm.isLeoOpen())
        assertEquals(2, vm.leoData?.leoLevel)
        assertEquals(7L, AppHolder.leoOpenedRoomId)
        assertTrue(ApiServer.lastTo("/ktv/get-leo-status")?.query?.contains("room_id=7") ?: false)

        // observeForever hands over the current value at once, so events starts with LEO_OPEN.
        // Collecting every event keeps LEO_END from being missed if another event replaces it on
        // the LiveData.
        val events = mutableListOf<RoomLeoGameViewModel.LeoEvent>()
        vm.eventLive.observeForever { events += it.first }
        vm.handleRoomMessage(Message.obtain(null, 900410, KtvRoomLeoNotify().apply {
            notifyType = "close_leo"
            // The notify's JSON reward_status of 2 is what leoData.rewardStatus must read back.
            notifyData = """{"reward_status":2}"""
        }))
        Screens.idleUntil { RoomLeoGameViewModel.LeoEvent.LEO_END in events }
        assertTrue(vm.isLeoClosed())
        assertEquals(2, vm.leoData?.rewardStatus)
    }

    @Test
    fun aLeftRoomsGameDoesNotStayForTheNextRoom() {
        val closeTime = ServerClock.now() / 1000 + 60
        ApiServer.answer("GET", "/ktv/get-leo-status", 200,
            """{"dm_error":0,"data":{"leo_id":3,"is_open":true,"leo_close_time":$closeTime}}""")
        // The ServiceLocator instance is used so that unbinding the room can reach the same view
        // model the test loaded.
        val vm = ServiceLocator.get(RoomLeoGameViewModel::class.java)
        vm.handleRoomMessage(Message.obtain(null, 810027))
        Screens.idleUntil { vm.isLeoOpen() }

        // Unbinding room 7 alone, with no close notify, must clear leoData.
        KtvRoomManager.unbindRoom(7L)
        assertNull("the left room's game", vm.leoData)
    }
}
