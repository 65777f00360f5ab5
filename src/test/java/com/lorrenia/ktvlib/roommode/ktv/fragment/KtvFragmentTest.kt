package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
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
import host.TestRoomServer
import hosts.ServerHosts
import ixviria.GatewayConnector
import ktvroom.KtvRoomPresenter
import org.junit.After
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
import singevent.StartSingEvent
import java.util.concurrent.TimeUnit

/**
 * In the room page (PartyActivity), the KTV mode page (KtvFragment, added with the room's arguments as the room's
 * content page adds the mode page of a mode-0 room) shows the viewer's page while others sing, and the singer's page
 * while the user's own song, ordered in the room, is sung.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvFragmentTest {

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
    fun theKtvPageShowsTheViewerAndTheUsersOwnSong() {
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
        val page = KtvFragment().apply { arguments = Bundle().apply { putLong("roomId", ROOM_ID); putInt("ktv_view_type", 1) } }
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        Screens.waitFor(root) { page.childFragmentManager.fragments.any { it is KtvViewerNormalFragment } }

        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "101"; title = "Blue Moon"; duration = 200 }))
        Screens.waitFor(root) { presenter.getSongInfo(101L) != null }
        RxBus.getInstance().post(KtvSingEvent(101L, false))
        Screens.waitFor(root) { presenter.getCurrentSinger() != null }
        RxBus.getInstance().post(StartSingEvent(ROOM_ID, (presenter.getCurrentSinger() as Singer).singing_id, true))
        Screens.waitFor(root) { page.childFragmentManager.fragments.any { it is KtvSingerFragment } }
        room.supportFragmentManager.beginTransaction().remove(page).commitNow()
    }

    private companion object {
        const val ROOM_ID = 97L
    }
}
