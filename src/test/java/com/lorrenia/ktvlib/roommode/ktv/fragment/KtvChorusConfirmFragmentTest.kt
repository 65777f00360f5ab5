package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusRequest
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusResponse
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.QueueExtra
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Screens
import host.TestRoomServer
import hosts.ServerHosts
import ixviria.GatewayConnector
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * In the room page (PartyActivity), the KTV room's chorus confirm page (added by the test with the song's singing id,
 * as KtvFragment adds it for the singer who started a chorus: KtvFragment isn't built yet): the room's notice of the
 * singer's new queue extra (900403, type 9) lists the user who asked to join; picking them and confirming starts the
 * song with them as the chorus partner, sent to the gateway replacement as the singer's status (singing, chorus uid).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvChorusConfirmFragmentTest {

    private lateinit var gateway: GatewayServer
    private val server = TestRoomServer()

    @After
    fun stop() {
        KtvRoomManager.unbindRoom(ROOM_ID)
        RoomController.closeRoom(ROOM_ID)
        GatewayConnector.disconnect(server)
        gateway.close()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun thePickedPartnerSingsTheChorus() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        gateway = GatewayServer(0).start()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        GatewayConnector.connect(server, "ktv-gateway.room", gateway.port, 7, 0)
        assertTrue(server.loggedIn.await(10, TimeUnit.SECONDS))
        SMGatewayManager.setRoom(1, "room-$ROOM_ID")
        gateway.answer(UPDATE_SINGER_STATUS, KTVUpdateSingerStatusResponse.newBuilder().setBase(BaseResponse.newBuilder().setCode(0)).build().toByteArray())
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"room_mode\":0,\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val root = room.window.decorView
        Screens.waitFor(root) { room.getRoomInfo() != null }
        KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        val page = KtvChorusConfirmFragment().apply { arguments = Bundle().apply { putLong("roomId", ROOM_ID); putLong("singing_id", SINGING_ID) } }
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val extra = QueueExtra().apply {
            chorus_applys_map[42L] = QueueExtra.ChorusApply().apply { isReady = true; userInfo = UserInfo(42L, "Ann") }
        }
        KtvRoomManager.getRoomController(ROOM_ID).sendMessage(900403, RoomMessageCommand().apply {
            notifyType = 9
            singer = Singer().apply { uid = 5L; singing_id = SINGING_ID; queueExtra = extra }
        })
        Screens.waitFor(root) { Screens.find(root, "Ann") != null }
        val name = Screens.find(root, "Ann")
        assertNotNull("the user who asked to join is listed", name)
        val row = name.parent.parent as View
        row.findViewById<Button>(R.id.J0).performClick()
        Screens.waitFor(root) { Screens.findShown(root, "fS") != null }

        page.requireView().findViewById<View>(R.id.Jk).let { it as android.widget.ViewAnimator }.let {
            assertEquals("the partner is shown for confirming", 1, it.displayedChild)
            (it.getChildAt(1) as View).findViewById<Button>(R.id.J0).performClick()
        }
        Screens.waitFor(root) { gateway.received.any { it.messageType == UPDATE_SINGER_STATUS } }
        val sent = KTVUpdateSingerStatusRequest.parseFrom(gateway.received.last { it.messageType == UPDATE_SINGER_STATUS }.payload)
        assertEquals(SINGING_ID, sent.singingId)
        assertEquals("singing", 1, sent.status)
        assertEquals("with the picked partner", 42L, sent.chorusUid)
        room.supportFragmentManager.beginTransaction().remove(page).commitNow()
    }

    private companion object {
        const val ROOM_ID = 88L
        const val SINGING_ID = 31L
        const val UPDATE_SINGER_STATUS = 33554695
    }
}
