package com.lorrenia.ktvlib.fragment

import android.os.Looper
import android.os.Message
import app.AppHolder
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.utils.MessageHandler
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.lorrenia.live.module.emoji.bean.EmojiInfoEntity
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.proto.SendRoomMessageRequest
import com.lorrenia.quasato.online.proto.TinyPacket
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Screens
import host.TestRoomServer
import hosts.ServerHosts
import ixviria.GatewayConnector
import org.json.JSONObject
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
import java.util.concurrent.TimeUnit

/**
 * In the room page (PartyActivity, the room from the API replacement) the multi-voice room's seat menu (added by the
 * test: its mode page, MultiSeatRoomFragment, is not built): the drawer's turntable entry (category 12, handed to the
 * menu as the drawer hands a picked entry) asks the room for the turntable (message 770001) while no leo round is open;
 * a seat emoji picked in its decoration menu plays on the user's seat for the room (a room message on the gateway
 * replacement), with one of its end frames, and a second pick within four seconds is not sent.
 */
@RunWith(RobolectricTestRunner::class)
class MultiVoiceMenuFragmentTest {

    private var opened: ActivityController<PartyActivity>? = null
    private var gateway: GatewayServer? = null
    private val server = TestRoomServer()

    @After
    fun stop() {
        opened?.pause()?.stop()?.destroy()
        AppHolder.getRoomManager().setSeatList(null)
        gateway?.let {
            GatewayConnector.disconnect(server)
            it.close()
        }
        KtvRoomManager.unbindRoom(ROOM_ID)
        RoomController.closeRoom(ROOM_ID)
        shadowOf(Looper.getMainLooper()).idle()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    private fun openMenu(): Pair<PartyActivity, MultiVoiceMenuFragment> {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Team Songs\",\"room_mode\":1,\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { opened = it }.get()
        Screens.waitFor(room.window.decorView) { room.getRoomInfo() != null }
        val menu = MultiVoiceMenuFragment.newInstance()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, menu).commitNow()
        return room to menu
    }

    @Test
    fun theDrawersTurntableEntryAsksTheRoomForTheTurntable() {
        val (room, menu) = openMenu()
        val heard = ArrayList<Int>()
        room.getMessageCenter().register(object : MessageHandler {
            override fun handleMessage(message: Message) { heard.add(message.what) }
            override fun dispatchMessage(message: Message) {}
        })

        menu.onDrawerItemClick(DrawerInfoEntity().apply { category = 12 })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the room is asked for the turntable", heard.contains(770001))
    }

    @Test
    fun aSeatEmojiPlaysOnTheUsersSeatAtMostOnceInFourSeconds() {
        val gw = GatewayServer(0).start().also { gateway = it }
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        GatewayConnector.connect(server, "ktv-gateway.room", gw.port, 7, 0)
        assertTrue(server.loggedIn.await(10, TimeUnit.SECONDS))
        SMGatewayManager.setRoom(1, "room-$ROOM_ID")
        val (room, menu) = openMenu()
        AppHolder.getRoomManager().setSeatList(listOf(SeatItem().apply { seatId = 302; userId = 5L }))
        val emoji = EmojiInfoEntity().apply { emojiId = 7; type = 1; frame = listOf(4, 4) }

        menu.onItemSelect(null, emoji)
        Screens.waitFor(room.window.decorView) { gw.received.any { it.messageType == GatewayServer.ROOM_MESSAGE } }
        val sent = SendRoomMessageRequest.parseFrom(gw.received.last { it.messageType == GatewayServer.ROOM_MESSAGE }.payload)
        val packet = TinyPacket.parseFrom(sent.message.data)
        assertEquals("an emoji message", 6, packet.type)
        val body = JSONObject(packet.content)
        assertEquals(7, body.getInt("emojiId"))
        assertEquals("on the user's seat", 302, body.getInt("seatId"))
        assertEquals("ending on one of its frames", 4, body.getInt("picIndex"))

        menu.onItemSelect(null, emoji)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("a second pick within four seconds is not sent", 1, gw.received.count { it.messageType == GatewayServer.ROOM_MESSAGE })
    }

    private companion object {
        const val ROOM_ID = 94L
    }
}
