package com.lorrenia.ktvlib

import android.content.Intent
import app.AppHolder
import app.prefs.AppPrefs
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.lorrenia.ktvlib.heartchorus.fragment.HeartbeatChorusGameFragment
import com.lorrenia.ktvlib.heartchorus.fragment.HeartbeatChorusSettlementFragment
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.manage.KtvRoomServer
import com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusRoomInfo
import com.lorrenia.quasato.online.proto.IncrSyncPacket
import com.lorrenia.quasato.online.proto.IncrSyncResponse
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.therouter.TheRouter
import host.Screens
import hosts.ServerHosts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ApiServer
import server.GatewayServer

/**
 * The heartbeat chorus room opened by its link (as the match page opens it, with the room the match gave) joins the
 * room at its gateway; the room's heartbeat_chorus sync from the game's start to its end leads to the settlement page.
 */
@RunWith(RobolectricTestRunner::class)
class PartyHeartbeatChorusActivityTest {

    private val roomId = 31L
    private lateinit var gateway: GatewayServer
    private var screen: ActivityController<PartyHeartbeatChorusActivity>? = null

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5"; stageName = "Me" })
        gateway = GatewayServer(0).start()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
    }

    @After
    fun stop() {
        screen?.pause()?.stop()?.destroy()
        KtvRoomServer.stop(roomId)
        KtvRoomManager.unbindRoom(roomId)
        AppHolder.setJoinRoomRes(null)
        AppHolder.currentRoomId = 0L
        UserManager.saveUser(null)
        gateway.close()
        ApiServer.stop()
    }

    /** One heartbeat_chorus packet of the room's sync (33554947), as the gateway pushes it: its type and JSON. */
    private fun sync(type: Int, json: String) {
        val msg = ByteString.newOutput()
        CodedOutputStream.newInstance(msg).apply { writeEnum(1, type); writeString(2, json); flush() }
        val res = IncrSyncResponse.newBuilder()
            .addPacket(IncrSyncPacket.newBuilder().setType("heartbeat_chorus").setData(msg.toByteString())).build()
        assertEquals(1, gateway.notify(33554947, res.toByteArray(), 0L))
    }

    @Test
    fun theRoomOpenedByItsLinkShowsTheSettlementAtTheGameEnd() {
        val app = RuntimeEnvironment.getApplication()
        val room = HeartbeatChorusRoomInfo(roomId, HeartbeatChorusRoomInfo.GatewayInfo("ktv-gateway.room:${gateway.port}", 7))
        assertTrue(TheRouter.build("sm://heartbeat_chorus_game").fillParams {
            it.putParcelable("heartbeat_chorus_room", room)
            it.putLong("roomId", roomId)
        }.navigation(app))
        val opened: Intent = shadowOf(app).getNextStartedActivity()
        assertEquals(PartyHeartbeatChorusActivity::class.java.name, opened.resolveActivity(app.packageManager)?.className)
        screen = Robolectric.buildActivity(PartyHeartbeatChorusActivity::class.java, opened).setup()
        val page = screen!!.get()
        val root = page.window.decorView

        // Joined at the room's gateway, the page shows the game.
        Screens.waitFor(root) { page.supportFragmentManager.findFragmentById(R.id.j6) is HeartbeatChorusGameFragment }
        assertTrue(page.supportFragmentManager.findFragmentById(R.id.j6) is HeartbeatChorusGameFragment)

        // The game starts with the user and a partner, then ends with its result shown: the settlement page.
        sync(1, """{"game_id":"g1","user_info":[{"uid":5,"nick":"Me"},{"uid":11,"nick":"Partner"}]}""")
        sync(2, """{"is_show":true,"stop_type":3,"match_time":60,"user_info_list":[{"uid":5,"nick":"Me"},{"uid":11,"nick":"Partner"}]}""")
        Screens.waitFor(root) { page.supportFragmentManager.findFragmentById(R.id.j6) is HeartbeatChorusSettlementFragment }
        val settlement = page.supportFragmentManager.findFragmentById(R.id.j6)
        assertTrue(settlement is HeartbeatChorusSettlementFragment)
        assertTrue(settlement!!.requireView().isShown)
    }
}
