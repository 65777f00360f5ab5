package com.lorrenia.ktvlib.grabmic.viewmodel

import android.os.Looper
import app.AppHolder
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.grabmic.bean.GrabMicStatus
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.proto.KTVGrabMicGameRobRequest
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.TestRoomServer
import hosts.ServerHosts
import ixviria.GatewayConnector
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.GatewayServer
import server.GrabMicRooms
import java.util.concurrent.TimeUnit

/**
 * The grab-mic game of a joined room, on the gateway replacement: the host's start opens the game at its first round's
 * count-down, and a seated user's grab of that round takes the mic from the user's seat.
 */
@RunWith(RobolectricTestRunner::class)
class GrabMicViewModelTest {

    private val gateway = GatewayServer(0).start()
    private val server = TestRoomServer()

    @After
    fun leave() {
        AppHolder.getRoomManager().setSeatList(null)
        GatewayConnector.disconnect(server)
        gateway.close()
        AppHolder.currentRoomId = 0L
        KtvRoomManager.unbindRoom(ROOM_ID)
        UserManager.saveUser(null)
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun aStartedRoundsMicGoesToTheSeatedUserWhoGrabsIt() {
        UserManager.saveUser(UserModel().apply { userID = "7" })
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        GatewayConnector.connect(server, "ktv-gateway.room", gateway.port, 7, 0)
        assertTrue(server.loggedIn.await(10, TimeUnit.SECONDS))
        SMGatewayManager.setRoom(1, "room-$ROOM_ID")
        AppHolder.currentRoomId = ROOM_ID
        AppHolder.getRoomManager().setSeatList(listOf(SeatItem().apply { seatId = 402; userId = 7L }))
        val game = ServiceLocator.get(GrabMicViewModel::class.java)

        game.startGrabMic()
        waitFor { game.isInGame() }
        val started = game.getStatusLiveData().value!!
        assertEquals("the first round's count-down", GrabMicStatus.STATUS_START_COUNTDOWN, started.gameStatus)
        assertEquals(1, started.roundInfo?.roundNum)

        game.grab()
        waitFor { game.getCurrentSinger() != null }
        assertEquals("the user holds the mic", 7L, game.getCurrentSinger()?.uid)
        assertEquals(GrabMicStatus.STATUS_ROB_SHOW, game.getStatusLiveData().value?.gameStatus)
        val grab = KTVGrabMicGameRobRequest.parseFrom(gateway.received.last { it.messageType == GrabMicRooms.ROB }.payload)
        assertEquals("grabbed from the user's seat", 402, grab.seatId)
        assertEquals(started.gameId, grab.gameId)
    }

    private companion object {
        const val ROOM_ID = 61L
    }
}
