/*
 * Tests that the heartbeat chorus menu's input aw starts disabled at half alpha, then becomes
 * enabled at full alpha after a game-start sync from a local GatewayServer. Setup joins room 24
 * through KtvRoomServer in these steps: gateway on a free port, gateway host preference, room
 * extra with that port, and a 10-second wait for the join. The sync is built inline as one
 * heartbeat_chorus packet whose message has type 1 and a game_id JSON.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.AppHolder
import app.prefs.AppPrefs
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.manage.KtvRoomServer
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.online.proto.IncrSyncPacket
import com.lorrenia.quasato.online.proto.IncrSyncResponse
import com.lorrenia.quasato.shared.models.online.GatewayBean
import host.Screens
import hosts.ServerHosts
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import server.GatewayServer

/** The heartbeat chorus menu keeps its comment input off until the room's game starts. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatChorusMenuFragmentTest {

    /**
     * Room 24 is the id used by the extra, the current room and every teardown call.
     */
    private val roomId = 24L
    private lateinit var gateway: GatewayServer
    private var screen: ActivityController<FragmentActivity>? = null

    @Before
    fun enterRoom() {
        // Port 0 gives the gateway a free port, read back through gateway.port for the room's
        // GatewayBean.
        gateway = GatewayServer(0).start()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        val extra = RoomExtraBean()
        val room = extra.room
        room.id = roomId
        room.group = 7
        room.gateway = GatewayBean("ktv-gateway.room", gateway.port)
        KtvRoomManager.getBucketViewModel(roomId).setRoomExtra(extra)
        AppHolder.currentRoomId = roomId
        val joined = CountDownLatch(1)
        // start's callback counts the latch down. The setup fails if that takes more than 10
        // seconds, so the sync below is only pushed after the join is reported.
        KtvRoomServer.start(room) { joined.countDown() }
        assertTrue(joined.await(10, TimeUnit.SECONDS))
    }

    @After
    fun leaveRoom() {
        // The activity is destroyed before the room server stops and the gateway closes.
        screen?.destroy()
        KtvRoomServer.stop(roomId)
        AppHolder.setJoinRoomRes(null)
        AppHolder.currentRoomId = 0L
        KtvRoomManager.unbindRoom(roomId)
        gateway.close()
    }

    @Test
    fun theCommentInputTurnsOnWhenTheGameStarts() {
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val menu = HeartbeatChorusMenuFragment()
        // commitNow builds the menu's view at once, so its input can be read before any sync.
        screen!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, menu).commitNow()
        val input = menu.requireView().findViewById<View>(R.id.aw)
        assertFalse(input.isEnabled)
        // Before the start, the input is both disabled and at alpha 0.5.
        assertEquals(0.5f, input.alpha)

        val msg = ByteString.newOutput()
        // Field 1 is written as enum 1, the type the invite test sends as the game's start, and
        // field 2 as the JSON string. flush moves the bytes into msg.
        CodedOutputStream.newInstance(msg).apply { writeEnum(1, 1); writeString(2, """{"game_id":"g1"}"""); flush() }
        val res = IncrSyncResponse.newBuilder()
            .addPacket(IncrSyncPacket.newBuilder().setType("heartbeat_chorus").setData(msg.toByteString())).build()
        // The assert requires notify to return 1 for this one response.
        assertEquals(1, gateway.notify(33554947, res.toByteArray(), 0L))
        // The wait on isEnabled ends once the menu has taken the start; the alpha is only checked
        // after that.
        Screens.waitFor(input) { input.isEnabled }
        assertEquals(1f, input.alpha)
    }
}
