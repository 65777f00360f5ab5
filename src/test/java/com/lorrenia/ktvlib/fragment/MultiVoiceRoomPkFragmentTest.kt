/*
 * Both tests start a local gateway and the API server, point the gateway host preference at that
 * gateway, and answer the room request with its port. Each enters the room through KtvLauncher and
 * PartyActivity and waits until AppHolder holds the join answer. The first test feeds two score
 * updates straight into the page's handleMessage and reads the star and level texts. The second
 * sets a manager role and two mode-1 rooms on the gateway, uses a second client to send a PK
 * apply, and accepts it. It then toggles the mute button twice and decodes the requests the
 * gateway received. leave() closes the second client, the activity, the room state and the
 * servers.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.TextView
import app.AppHolder
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkScreenMuteRequest
import com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKAcceptRequest
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkUpdateNotify
import com.lorrenia.quasato.user.UserManager
import callback.GatewayListener
import gateway.ConnectOptions
import gateway.SMGateway
import gateway.SMGatewayClient
import host.Screens
import hosts.ServerHosts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ApiServer
import server.GatewayServer
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * In a room (PartyActivity, the room's gateway the gateway replacement) the multi-voice room's PK page (nothing opens it
 * yet, so the test adds it): the room PK's score updates (700224) show as this room's stars (an update for this room) and
 * the other room's (an update for it), and this room's stars set its level (3000 stars: level 2). In a screen PK (two
 * multi-seat rooms) a manager's mute of the other room goes to the gateway, whose answer (its mute notify) the page shows.
 */
@RunWith(RobolectricTestRunner::class)
class MultiVoiceRoomPkFragmentTest {

    /**
     * These fields are nullable so that leave() can clean up after a test that stopped early;
     * other is set only by the mute test.
     */
    private var opened: ActivityController<PartyActivity>? = null
    private var gateway: GatewayServer? = null
    private var other: SMGatewayClient? = null

    @After
    fun leave() {
        // Closes the second client before the gateway it is connected to.
        other?.let { SMGateway.closeClient(it) }
        opened?.pause()?.stop()?.destroy()
        RoomController.closeRoom(ROOM_ID)
        KtvRoomManager.unbindRoom(ROOM_ID)
        // Runs the posted teardown work before the gateway closes.
        shadowOf(Looper.getMainLooper()).idle()
        gateway?.close()
        ApiServer.stop()
    }

    @Test
    fun theScoreUpdatesShowBothRoomsStarsAndThisRoomsLevel() {
        // Stored in the field straight away so that leave() closes it even if the test fails
        // later.
        val gw = GatewayServer(0).start().also { gateway = it }
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        ApiServer.start()
        ApiServer.reset()
        // A mode-0 room here, while the mute test's room is mode 1.
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"room_mode\":0,\"group\":7," +
                "\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gw.port}},\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { opened = it }.get()
        // The page is added only after the join answer is held.
        Screens.waitFor(room.window.decorView) { AppHolder.getJoinRoomRes() != null }
        val page = MultiVoiceRoomPkFragment()
        // commitNow lets requireView() succeed on the next line.
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val shown = page.requireView()

        // An update addressed to this room, with 3000 stars, fills the self star count and sets
        // the level to Lv.2.
        page.handleMessage(Message.obtain(null, 700224, KtvRoomPkUpdateNotify().apply { sendToRoomId = ROOM_ID; sumStarLight = 3000 }))
        // An update addressed to OTHER fills the duel star count instead.
        page.handleMessage(Message.obtain(null, 700224, KtvRoomPkUpdateNotify().apply { sendToRoomId = OTHER; sumStarLight = 1000 }))
        // Advances the main looper by two seconds, so work the page posts with a delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals("this room's stars", "3000", shown.findViewById<TextView>(R.id.self_star_count_text).text.toString())
        assertEquals("the other room's stars", "1000", shown.findViewById<TextView>(R.id.duel_star_count_text).text.toString())
        assertEquals("this room's level", "Lv.2", shown.findViewById<TextView>(R.id.level_text).text.toString())
    }

    @Test
    fun aManagersMuteOfTheOtherRoomGoesToTheGatewayAndShows() {
        val gw = GatewayServer(0).start().also { gateway = it }
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        // Gives the signed-in user role 1 in this room, which the visibility check on the mute
        // button relies on.
        gw.role(ROOM_ID, UserManager.currentUserIdLong(), 1)
        // Both rooms are mode 1, because a screen PK pairs two multi-seat rooms.
        gw.mode(ROOM_ID, 1, 0)
        gw.mode(OTHER, 1, 0)
        ApiServer.start()
        ApiServer.reset()
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"room_mode\":1,\"group\":7," +
                "\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gw.port}},\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { opened = it }.get()
        val screen = room.window.decorView
        Screens.waitFor(screen) { AppHolder.getJoinRoomRes() != null }

        // The other multi-seat room invites this one; this room accepts: a screen PK runs.
        val signedIn = CountDownLatch(1)
        // The second client joins the same gateway as user 77.
        val client = SMGateway.createClient(ConnectOptions.Builder().setHost(gw.host).setPort(gw.port).setUserId(77L).build())
        other = client
        client.setListener(object : GatewayListener {
            override fun onError(type: Int, message: String) {}
            override fun onDisconnected(reason: Int, message: String) {}
            override fun onReconnected() {}
            // A token update marks the client as signed in and releases the latch.
            override fun onTokenUpdated(token: String) = signedIn.countDown()
        })
        client.start()
        // The PK apply is sent only after sign-in, which is awaited for at most ten seconds.
        assertTrue(signedIn.await(10, TimeUnit.SECONDS))
        // Sends an apply from OTHER to ROOM_ID with a duration of 600; the wait below looks for
        // its message type among the received messages.
        client.send(33554720, KtvRoomPkApplyRequest.newBuilder().setRoomToken("room-$OTHER").setBase(BaseRequest.newBuilder().setType(1))
            .setPkDuration(600).setToRoomId(ROOM_ID).setFromUserNick("Ann Lee").build().toByteArray(), null)
        Screens.waitFor(screen) { gw.received.any { it.messageType == 33554720 } }
        // Empty callbacks are enough here; the outcome is read by polling the room's PK status.
        AppHolder.acceptPk(KtvRoomPKAcceptRequest().apply { roomPkId = "pk-1" }).subscribe({}, {})
        Screens.waitFor(screen) { AppHolder.getRoomManager().getRoomPkStatus()?.isScreenPk == true }

        val page = MultiVoiceRoomPkFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Before any click, the button shows that the other room is unmuted.
        val mute = page.requireView().findViewById<TextView>(R.id.mute_button)
        assertEquals("a manager can mute", View.VISIBLE, mute.visibility)
        assertEquals("Other room unmuted", Screens.shownText(mute))

        // The first click is expected to send op 1 for pk-1, and the text changes once the gateway
        // answers.
        mute.performClick()
        Screens.waitFor(screen) { mute.text.toString() == "Other room muted" }
        val sent = KtvRoomPkScreenMuteRequest.parseFrom(gw.received.last { it.messageType == SCREEN_MUTE }.payload)
        assertEquals("the mute sent (PK, op)", "pk-1 1", "${sent.roomPkId} ${sent.op}")
        assertEquals("the gateway's answer shows", "Other room muted", Screens.shownText(mute))

        // The second click is expected to send op 2 and revert the text.
        mute.performClick()
        Screens.waitFor(screen) { mute.text.toString() == "Other room unmuted" }
        assertEquals("the unmute sent", 2, KtvRoomPkScreenMuteRequest.parseFrom(gw.received.last { it.messageType == SCREEN_MUTE }.payload).op)
    }

    private companion object {
        const val ROOM_ID = 6511L
        const val OTHER = 6512L
        /**
         * The gateway message type of the screen-mute request.
         */
        const val SCREEN_MUTE = 33554730
    }
}
