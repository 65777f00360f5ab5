package com.lorrenia.ktvlib.feature.roompk

import android.os.Message
import app.AppHolder
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkRoomInfo
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStartNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStopNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkUpdateNotify
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The room's PK view model (as the room menu passes it the room's messages): a PK's start (700222) is kept as the
 * room's PK status, a gift update (700224) adds to the side whose room it names, and the stop (700223) puts the
 * final scores and the winner on the same status.
 */
@RunWith(RobolectricTestRunner::class)
class RoomPkViewModelTest {

    @After
    fun leave() {
        AppHolder.getRoomManager().setRoomPkStatus(null)
        KtvRoomManager.unbindRoom(ROOM)
        AppHolder.currentRoomId = 0L
    }

    @Test
    fun aPkRunsFromStartToResult() {
        AppHolder.currentRoomId = ROOM
        val pk = KtvRoomManager.getViewModel(ROOM, RoomPkViewModel::class.java)
        pk.handleMessage(Message.obtain(null, 700222, KtvRoomPkStartNotify(
            roomPkId = "pk-1", pkType = 1, fromRoomInfo = KtvRoomPkRoomInfo(roomId = ROOM),
            toRoomInfo = KtvRoomPkRoomInfo(roomId = OTHER), startTime = 100, stopTime = 400)))
        val status = AppHolder.getRoomManager().getRoomPkStatus()!!
        assertEquals("started", 2, status.pkStatus)
        assertEquals("pk-1", status.roomPkId)

        pk.handleMessage(Message.obtain(null, 700224, KtvRoomPkUpdateNotify().apply {
            roomPkId = "pk-1"; pkType = 1; sendToRoomId = OTHER; sumStarLight = 50
        }))
        assertEquals("the other room's side", 50, status.toStarLight)
        assertEquals(0, status.fromStarLight)

        pk.handleMessage(Message.obtain(null, 700223, KtvRoomPkStopNotify(roomPkId = "pk-1", pkType = 1, fromStarLight = 20, toStarLight = 60, winRoomId = OTHER)))
        val result = AppHolder.getRoomManager().getRoomPkStatus()!!
        assertEquals("stopped", 3, result.pkStatus)
        assertEquals(OTHER, result.winRoomId)
        assertEquals("the final scores are the stop's", 60, result.toStarLight)
        assertEquals("one status from start to result", "pk-1", result.roomPkId)
    }

    private companion object {
        const val ROOM = 6401L
        const val OTHER = 6402L
    }
}
