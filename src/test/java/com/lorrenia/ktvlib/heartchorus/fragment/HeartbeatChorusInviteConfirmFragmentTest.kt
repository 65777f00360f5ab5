/*
 * Tests the heartbeat chorus invite and waiting pages against a local GatewayServer. enterRoom
 * starts the gateway on a free port, points the app's gateway host preference at it, gives room 21
 * an extra with that port, and waits up to 10 seconds for KtvRoomServer.start to report the join;
 * leaveRoom undoes these steps. The test then pushes heartbeat_chorus packets through sync, picks
 * the page's answer off the gateway with received, and follows the chorus status LiveData of
 * HeartbeatChorusInteractViewModel between steps.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.os.Looper
import android.view.View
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
import com.lorrenia.quasato.online.proto.HeartbeatChorusInviteHandleRequest
import com.lorrenia.quasato.online.proto.IncrSyncPacket
import com.lorrenia.quasato.online.proto.IncrSyncResponse
import com.lorrenia.quasato.shared.models.online.GatewayBean
import host.Screens
import hosts.ServerHosts
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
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

/** A heartbeat chorus room's chorus pages follow the room's heartbeat_chorus sync from its gateway. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatChorusInviteConfirmFragmentTest {

    /**
     * Room 21 is used everywhere: in the extra, as the current room, for the view model, and in
     * every teardown call.
     */
    private val roomId = 21L
    private lateinit var gateway: GatewayServer
    private var screen: ActivityController<FragmentActivity>? = null

    @Before
    fun enterRoom() {
        // Port 0 lets the server take a free port, which is read back through gateway.port for the
        // room's GatewayBean.
        gateway = GatewayServer(0).start()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        val extra = RoomExtraBean()
        val room = extra.room
        room.id = roomId
        room.group = 7
        room.gateway = GatewayBean("ktv-gateway.room", gateway.port)
        // The extra is set on the room's bucket view model before KtvRoomServer.start, which is
        // given the same room object.
        KtvRoomManager.getBucketViewModel(roomId).setRoomExtra(extra)
        AppHolder.currentRoomId = roomId
        val joined = CountDownLatch(1)
        // The latch is counted down by start's callback. Waiting on it keeps the first sync from
        // being pushed before the join has been reported.
        KtvRoomServer.start(room) { joined.countDown() }
        // If the join is not reported within 10 seconds, the assert fails the setup.
        assertTrue(joined.await(10, TimeUnit.SECONDS))
    }

    @After
    fun leaveRoom() {
        // Teardown runs in order: the activity is destroyed, the room server stopped, the join
        // result and current room cleared, the room unbound, and the gateway closed.
        screen?.destroy()
        KtvRoomServer.stop(roomId)
        AppHolder.setJoinRoomRes(null)
        AppHolder.currentRoomId = 0L
        KtvRoomManager.unbindRoom(roomId)
        gateway.close()
    }

    /** The room's sync as the gateway pushes it: one heartbeat_chorus packet (HeartbeatChorusMsg: its type, its JSON). */
    private fun sync(type: Int, json: String) {
        // The message is written field by field, field 1 as an enum holding the type and field 2
        // as a string holding the JSON. It is flushed so all bytes reach msg before toByteString.
        val msg = ByteString.newOutput()
        CodedOutputStream.newInstance(msg).apply { writeEnum(1, type); writeString(2, json); flush() }
        // One packet typed "heartbeat_chorus" carries the message bytes inside an
        // IncrSyncResponse.
        val res = IncrSyncResponse.newBuilder()
            .addPacket(IncrSyncPacket.newBuilder().setType("heartbeat_chorus").setData(msg.toByteString())).build()
        // The assert requires notify to return 1 for the pushed response.
        assertEquals(1, gateway.notify(33554947, res.toByteArray(), 0L))
    }

    private fun received(messageType: Int): GatewayServer.Received? {
        // Polls up to 100 times. Each round looks for the first received message of the given
        // type, then runs the main looper and sleeps 100 ms, so it gives up with null after about
        // 10 seconds.
        repeat(100) {
            gateway.received.firstOrNull { it.messageType == messageType }?.let { return it }
            // Idling the main looper lets work queued on the main thread run between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        return null
    }

    @Test
    fun anInviteIsAnsweredAndItsSongWaitedFor() {
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val invite = HeartbeatChorusInviteConfirmFragment()
        val waiting = HeartbeatChorusWaitingFragment()
        // Both pages are added to the same container in one commitNow, so both views exist before
        // the first sync.
        screen!!.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, invite).add(android.R.id.content, waiting).commitNow()
        val root = invite.requireView()
        // The status LiveData is fetched once from room 21's view model, and the waits below read
        // its value.
        val status = KtvRoomManager.getViewModel(roomId, HeartbeatChorusInteractViewModel::class.java).getChorusStatus()

        // The game starts (type 1), then the partner invites the user to a song (type 4): the invite page shows it
        // with its answers, and the chorus status is the invite's (5).
        sync(1, """{"game_id":"g1"}""")
        sync(4, """{"user_info":{"uid":11,"nick":"Partner"},"song_info":{"song_name":"Duet","singer_name":"Both"}}""")
        // The wait on status 5 covers both pushes, since the second sync is sent without waiting
        // on the first.
        Screens.waitFor(root) { status.value == 5 }
        assertTrue(root.findViewById<View>(R.id.invite_container).isShown)
        assertEquals("Duet", root.findViewById<TextView>(R.id.song_name).text.toString())
        assertTrue(root.findViewById<View>(R.id.accept_invite_layout).isShown)

        // Accept goes to the gateway as the invite's answer (handle status 0).
        root.findViewById<View>(R.id.invite_accept).performClick()
        // The accept is looked for on the gateway by its message type. On timeout received returns
        // null, which the next assert turns into a failure.
        val answer = received(33555322)
        assertNotNull(answer)
        // The payload parses as a HeartbeatChorusInviteHandleRequest, and accept is expected to
        // carry handle status 0.
        assertEquals(0, HeartbeatChorusInviteHandleRequest.parseFrom(answer!!.payload).handleStatus)

        // The gateway says the invite was taken (type 5): the invite closes and the waiting page shows the song.
        sync(5, """{"handle_status":0,"user_info":{"uid":11},"song_info":{"song_name":"Duet","singer_name":"Both"}}""")
        // After the taken notice, the test waits for status 3 before checking that the invite
        // container is hidden and that the waiting page names "Duet".
        Screens.waitFor(root) { status.value == 3 }
        assertTrue(!root.findViewById<View>(R.id.invite_container).isShown)
        assertTrue(waiting.requireView().findViewById<TextView>(R.id.song_info_text).text.contains("Duet"))
    }
}
