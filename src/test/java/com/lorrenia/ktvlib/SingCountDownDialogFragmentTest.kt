package com.lorrenia.ktvlib

import android.widget.TextView
import androidx.fragment.app.Fragment
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusRequest
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import eventbus.RxBus
import events.KtvSingEvent
import host.Screens
import host.TestRoomServer
import hosts.ServerHosts
import ixviria.GatewayConnector
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ApiServer
import server.GatewayServer
import java.util.concurrent.TimeUnit

/**
 * Singing in a KTV room: the user's song, ordered in the room, is about to be sung (the gateway replacement's queue);
 * the sing count-down (shown as the KTV mode page shows it for the user's own song: KtvFragment isn't built yet)
 * counts down, and Sing starts the song: the gateway replacement gets the singer's status (singing) and the room's
 * singer is singing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class SingCountDownDialogFragmentTest {

    private lateinit var gateway: GatewayServer
    private val server = TestRoomServer()

    @After
    fun stop() {
        KtvRoomManager.unbindRoom(ROOM_ID)
        RoomController.closeRoom(ROOM_ID)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        GatewayConnector.disconnect(server)
        gateway.close()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun singStartsTheUsersSong() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        gateway = GatewayServer(0).start()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        GatewayConnector.connect(server, "ktv-gateway.room", gateway.port, 7, 0)
        assertTrue(server.loggedIn.await(10, TimeUnit.SECONDS))
        SMGatewayManager.setRoom(1, "room-$ROOM_ID")
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"room_mode\":0,\"stream_info\":[{\"type\":\"agora\"}]}}")
        ApiServer.answer("GET", "/songs/101/addition", 200, """{"title":"Blue Moon","cover_image":""}""")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val root = room.window.decorView
        Screens.waitFor(root) { room.getRoomInfo() != null }
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "101"; title = "Blue Moon"; duration = 200 }))
        Screens.waitFor(root) { presenter.getSongInfo(101L) != null }
        RxBus.getInstance().post(KtvSingEvent(101L, false))
        Screens.waitFor(root) { presenter.getCurrentSinger() != null }
        val singer = presenter.getCurrentSinger() as Singer
        assertEquals("about to sing", Singer.SingCommand.INIT, singer.status)

        val host = Fragment()
        room.supportFragmentManager.beginTransaction().add(host, "ktv").commitNow()
        val countDown = SingCountDownDialogFragment.newInstance(ROOM_ID, singer.singing_id, false)
        countDown.show(host.childFragmentManager, "SingCountDownDialogFragment")
        host.childFragmentManager.executePendingTransactions()
        val dialogView = countDown.requireView()
        Screens.waitFor(root) { dialogView.findViewById<TextView>(R.id.sing_count_down_desc).text.isNotEmpty() }
        dialogView.findViewById<TextView>(R.id.sing_count_down_start).performClick()

        Screens.waitFor(root) { gateway.received.any { it.messageType == GatewayServer.UPDATE_SINGER_STATUS } }
        val sent = KTVUpdateSingerStatusRequest.parseFrom(gateway.received.last { it.messageType == GatewayServer.UPDATE_SINGER_STATUS }.payload)
        assertEquals(singer.singing_id, sent.singingId)
        assertEquals("singing", Singer.SingCommand.SINGING, sent.status)
        Screens.waitFor(root) { presenter.getCurrentSinger()?.let { Singer.isSingerSinging(it as Singer) } == true }
        assertTrue("the count-down closes", !countDown.isAdded)
    }

    private companion object {
        const val ROOM_ID = 92L
    }
}
