/*
 * Runs the heartbeat chorus sing page inside a Robolectric activity against a local gateway
 * server. Setup writes the gateway's host into the app prefs, stores the room's extra data under
 * roomId and blocks until the room server reports that it joined. The test then pushes sync
 * packets through the gateway, advances the main looper's clock and polls what the gateway
 * received. Teardown undoes the setup in roughly reverse order, closing the gateway only after the
 * page and the room server are gone.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.AppHolder
import app.prefs.AppPrefs
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusInteractViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.manage.KtvRoomServer
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.online.proto.HeartbeatChorusStopRequest
import com.lorrenia.quasato.online.proto.IncrSyncPacket
import com.lorrenia.quasato.online.proto.IncrSyncResponse
import com.lorrenia.quasato.shared.models.online.GatewayBean
import host.Screens
import hosts.ServerHosts
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.GatewayServer

/** The heartbeat chorus sing page follows the sung song's clock, and its end is told to the room's gateway. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatChorusSingFragmentTest {

    private val roomId = 22L
    private lateinit var gateway: GatewayServer
    /**
     * Null until the test builds the activity, so teardown destroys a screen only if one exists.
     */
    private var screen: ActivityController<FragmentActivity>? = null

    @Before
    fun enterRoom() {
        gateway = GatewayServer(0).start()
        // The host is written before KtvRoomServer.start below, so the room server connects to
        // this gateway.
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        val extra = RoomExtraBean()
        val room = extra.room
        room.id = roomId
        room.group = 7
        room.gateway = GatewayBean("ktv-gateway.room", gateway.port)
        KtvRoomManager.getBucketViewModel(roomId).setRoomExtra(extra)
        AppHolder.currentRoomId = roomId
        val joined = CountDownLatch(1)
        // The callback releases the latch, and await returns false after 10 seconds, so a room
        // that never joins fails setup instead of hanging it.
        KtvRoomServer.start(room) { joined.countDown() }
        assertTrue(joined.await(10, TimeUnit.SECONDS))
    }

    @After
    fun leaveRoom() {
        screen?.destroy()
        KtvRoomServer.stop(roomId)
        AppHolder.setJoinRoomRes(null)
        AppHolder.currentRoomId = 0L
        KtvRoomManager.unbindRoom(roomId)
        gateway.close()
    }

    private fun sync(type: Int, json: String) {
        val msg = ByteString.newOutput()
        // Field 1 carries the sync type and field 2 the JSON. The flush is required because
        // CodedOutputStream buffers, and without it the ByteString could be empty or cut short.
        CodedOutputStream.newInstance(msg).apply { writeEnum(1, type); writeString(2, json); flush() }
        val res = IncrSyncResponse.newBuilder()
            .addPacket(IncrSyncPacket.newBuilder().setType("heartbeat_chorus").setData(msg.toByteString())).build()
        // The test requires notify to return 1 for every packet it pushes.
        assertEquals(1, gateway.notify(33554947, res.toByteArray(), 0L))
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 100 ms between checks. It gives
     * up after about 10 seconds and returns null, which makes the caller's assertNotNull fail.
     */
    private fun received(messageType: Int): GatewayServer.Received? {
        repeat(100) {
            // Because repeat is inline, this return leaves received itself, not just the lambda.
            gateway.received.firstOrNull { it.messageType == messageType }?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        return null
    }

    @Test
    fun theSungSongRunsToItsEndAndStops() {
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val sing = HeartbeatChorusSingFragment()
        screen!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, sing).commitNow()
        val root = sing.requireView()
        val status = KtvRoomManager.getViewModel(roomId, HeartbeatChorusInteractViewModel::class.java).getChorusStatus()

        // The game starts, then its song (1 s long) is sung (type 7): the page's clock runs.
        sync(1, """{"game_id":"g1"}""")
        sync(7, """{"singing_id":"s1","song_info":{"song_name":"Duet","duration":1000}}""")
        Screens.waitFor(root) { status.value == 4 }
        // Half of the 1000 ms song has now passed: the page's text has been set, but no stop may
        // have been sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(root.findViewById<TextView>(R.id.WB).text.isNotEmpty())
        assertTrue(gateway.received.none { it.messageType == 33555314 })

        // At the song's end the room is told it stopped by itself (not by the user's button).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        // Another 700 ms brings the clock to 1200 ms, past the 1000 ms duration, so the stop must
        // have been sent by now.
        val stop = received(33555314)
        assertNotNull(stop)
        assertFalse(HeartbeatChorusStopRequest.parseFrom(stop!!.payload).manual)
    }
}
