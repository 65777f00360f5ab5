package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import android.view.View
import app.prefs.AppPrefs
import callback.GatewayMessageHandler
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.view.NormalSoloSingerInitView
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import eventbus.RxBus
import events.KtvSingEvent
import host.Screens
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * In the room page (PartyActivity), the KTV room's viewer page (added by the test as the KTV mode page adds it,
 * createFragment with the room's arguments: KtvFragment isn't built yet) follows the room's singer from the gateway
 * replacement: idle while the queue is empty; a song ordered in the room joins the gateway's queue, and its singer,
 * about to sing alone, shows as the solo singer's init view; when the song leaves the queue the page is idle again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvViewerNormalFragmentTest {

    private lateinit var gateway: GatewayServer
    private val loggedIn = CountDownLatch(1)
    private val server = object : GatewayConnector.RoomServer {
        private var tag: String? = null
        override fun setTag(tag: String?) { this.tag = tag }
        override fun getTag(): String? = tag
        override fun onLoginSucceed() = loggedIn.countDown()
        override fun getCallback(): GatewayMessageHandler? = null
        override fun onError(code: Int, msg: String) {}
        override fun onDisconnected(code: Int, msg: String) {}
        override fun onReconnected() {}
        override fun onDetached() {}
    }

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
    fun theViewerPageFollowsTheRoomsSinger() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        gateway = GatewayServer(0).start()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        GatewayConnector.connect(server, "ktv-gateway.room", gateway.port, 7, 0)
        assertTrue(loggedIn.await(10, TimeUnit.SECONDS))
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
        val page = KtvViewerNormalFragment().apply { arguments = Bundle().apply { putLong("roomId", ROOM_ID) } }
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val idle = page.requireView().findViewById<View>(R.id.Z8)
        val init = page.requireView().findViewById<View>(R.id.Ha)
        assertEquals("no singer: the page is idle", View.VISIBLE, idle.visibility)

        presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "101"; title = "Blue Moon"; duration = 200 }))
        Screens.waitFor(root) { presenter.getSongInfo(101L) != null }
        RxBus.getInstance().post(KtvSingEvent(101L, false))
        Screens.waitFor(root) { init.visibility == View.VISIBLE }
        val singer = presenter.getCurrentSinger() as Singer
        assertEquals("the gateway's singer is the user, about to sing", 5L, singer.uid)
        assertEquals(View.GONE, idle.visibility)
        val soloInit = (init as android.view.ViewGroup).getChildAt(0) as NormalSoloSingerInitView
        assertEquals("the solo singer's init view shows", View.VISIBLE, soloInit.visibility)

        presenter.quitQueue(singer)
        Screens.waitFor(root) { idle.visibility == View.VISIBLE }
        assertEquals("the song left the queue: the page is idle again", View.GONE, init.visibility)
        room.supportFragmentManager.beginTransaction().remove(page).commitNow()
    }

    private companion object {
        const val ROOM_ID = 91L
    }
}
