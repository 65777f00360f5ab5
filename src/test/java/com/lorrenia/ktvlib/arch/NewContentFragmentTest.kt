package com.lorrenia.ktvlib.arch

import android.os.Looper
import app.AppHolder
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.fragment.MultiVoiceLeoFragment
import com.lorrenia.ktvlib.game.ui.fragment.TurntableGameFragment
import com.lorrenia.ktvlib.manage.KTVGameMessageManager
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomFragment
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomSeatFragment
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvFragment
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import e51.GameBridge
import host.Screens
import hosts.ServerHosts
import com.lorrenia.quasato.online.proto.IncrSyncPacket
import com.lorrenia.quasato.online.proto.IncrSyncResponse
import com.lorrenia.quasato.online.proto.RoomModeChangeMsg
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
import org.robolectric.annotation.Config
import server.ApiServer
import server.GatewayServer

/**
 * A room opened in the room page (PartyActivity) shows its mode through the room's content page (NewContentFragment):
 * the multi-seat room's page with its child pages (seats, the leo game's layer) for mode 1, the KTV page for mode 0,
 * the game page for a game sub-mode; the room's join naming another mode, or a later mode change, switches the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class NewContentFragmentTest {

    private lateinit var gateway: GatewayServer
    private var opened: ActivityController<PartyActivity>? = null
    private var roomId = 0L

    @After
    fun stop() {
        leave()
        gateway.close()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    private fun leave() {
        opened?.pause()?.stop()?.destroy()
        opened = null
        KtvRoomManager.unbindRoom(roomId)
        RoomController.closeRoom(roomId)
        shadowOf(Looper.getMainLooper()).idle()
        KTVGameMessageManager.updateGameRoomStatus(null)
        GameBridge.release(false)
    }

    /**
     * Opens the room [id] of [mode] ([subMode]), whose answer names the gateway replacement, by its link and gives the mode
     * page that the room's content page shows.
     */
    private fun open(id: Long, mode: Int, subMode: Int = 0): RoomModeFragment {
        roomId = id
        ApiServer.answer("GET", "/party/room/$id", 200, "{\"room\":{\"id\":$id,\"name\":\"Room $id\",\"room_mode\":$mode," +
            "\"sub_room_mode\":$subMode,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { this.id = id }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val controller = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        opened = controller
        val room = controller.get()
        var page: RoomModeFragment? = null
        Screens.waitFor(room.window.decorView) {
            val content = room.supportFragmentManager.findFragmentByTag("tag_content") as? NewContentFragment
            page = content?.childFragmentManager?.fragments?.filterIsInstance<RoomModeFragment>()?.firstOrNull()
            page?.view != null
        }
        return page!!
    }

    /** The API replacement for user 5 and the gateway replacement, which the gateway setting points at. */
    private fun startServers() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        gateway = GatewayServer(0).start()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
    }

    @Test
    fun eachRoomModeShowsItsPage() {
        startServers()
        gateway.mode(98L, 1, 0) // the gateway's join names each room's mode, as the room's answer does
        gateway.mode(95L, 1, 202)

        val multiSeat = open(98L, 1)
        assertTrue(multiSeat is MultiSeatRoomFragment)
        Screens.waitFor(multiSeat.requireView()) {
            multiSeat.childFragmentManager.fragments.let { pages ->
                pages.any { it is MultiSeatRoomSeatFragment } && pages.any { it is MultiVoiceLeoFragment && it.view != null }
            }
        }
        leave()

        assertTrue(open(99L, 0) is KtvFragment)
        leave()

        assertTrue("a game sub-mode's page", open(95L, 1, 202) is TurntableGameFragment)
    }

    @Test
    fun theRoomsJoinAndModeChangeSwitchItsPage() {
        startServers()
        // The room loads as a KTV room; its join on the gateway names the multi-seat mode.
        gateway.mode(96L, 1, 0)
        open(96L, 0)
        val room = opened!!.get()
        val content = room.supportFragmentManager.findFragmentByTag("tag_content") as NewContentFragment
        Screens.waitFor(room.window.decorView) { content.childFragmentManager.fragments.any { it is MultiSeatRoomFragment && it.view != null } }
        assertTrue("the join's mode's page", content.childFragmentManager.fragments.single() is MultiSeatRoomFragment)

        // The room turns a game room (202): the gateway's sync of the room's state says so.
        val change = RoomModeChangeMsg.newBuilder().setMode(1).setSubMode(202).build()
        gateway.notify(33554947, IncrSyncResponse.newBuilder()
            .addPacket(IncrSyncPacket.newBuilder().setType("room_mode_change").setData(change.toByteString())).build().toByteArray())
        Screens.waitFor(room.window.decorView) { content.childFragmentManager.fragments.any { it is TurntableGameFragment && it.view != null } }
        assertTrue("the game mode's page", content.childFragmentManager.fragments.single() is TurntableGameFragment)
    }

    @Test
    fun theRoomsRejoinAfterItsGatewayConnectionDropsShowsTheModeTheRoomHasNow() {
        startServers()
        assertTrue(open(93L, 0) is KtvFragment)
        val room = opened!!.get()
        Screens.waitFor(room.window.decorView) { AppHolder.getJoinRoomRes()?.token == "room-93" }

        // The user's connection drops while the room turns multi-seat; the program connects again and joins the room again.
        gateway.mode(93L, 1, 0)
        assertEquals("the user's connection", 1, gateway.drop(5L))
        val content = room.supportFragmentManager.findFragmentByTag("tag_content") as NewContentFragment
        Screens.waitFor(room.window.decorView) { content.childFragmentManager.fragments.any { it is MultiSeatRoomFragment && it.view != null } }
        assertEquals("joined twice", 2, gateway.received.count { it.messageType == GatewayServer.JOIN_ROOM })
        assertTrue("the rejoin's mode's page", content.childFragmentManager.fragments.single() is MultiSeatRoomFragment)
    }
}
