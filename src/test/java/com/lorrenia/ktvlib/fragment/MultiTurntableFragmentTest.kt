package com.lorrenia.ktvlib.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.AppHolder
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.RoomViewModel
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.feature.turntable.view.TurntablePendant
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.multivoice.fragment.MultiVoicePendantFragment
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableJoinRequest
import com.lorrenia.quasato.online.proto.KTVSeatTurntableJoinResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableStatusResponse
import com.lorrenia.quasato.online.proto.TurntableStatus
import com.lorrenia.quasato.online.proto.UserInfo
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Screens
import host.TestRoomServer
import hosts.ServerHosts
import ixviria.GatewayConnector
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
import turntable.TurntableHandler
import java.util.concurrent.TimeUnit

/**
 * In the room page (PartyActivity) of a multi-seat room, its turntable layer bound to its pendant strip and the
 * room's turntable handler, as the room's mode page MultiSeatRoomFragment (not built yet) adds them: the round the
 * gateway replacement gives for the room shows its pendant; the pendant's tap opens the round's panel with its stake
 * and players, and Join joins the round at the gateway, after which the round, asked for again, has the user in it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MultiTurntableFragmentTest {

    private lateinit var gateway: GatewayServer
    private val server = TestRoomServer()
    private var handler: TurntableHandler? = null

    @After
    fun stop() {
        handler?.release()
        KtvRoomManager.unbindRoom(ROOM_ID)
        RoomController.closeRoom(ROOM_ID)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        GatewayConnector.disconnect(server)
        gateway.close()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    private fun round(vararg players: UserInfo) = KTVSeatTurntableStatusResponse.newBuilder()
        .setBase(BaseResponse.newBuilder().setCode(0).setMsg("ok"))
        .setStatus(TurntableStatus.newBuilder().setTurntableId("t1").setStatus(1).setPrize(100).addAllGameUsers(players.toList()))
        .build().toByteArray()

    @Test
    fun theRoomsRoundShowsItsPendantAndTheUserJoinsIt() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        gateway = GatewayServer(0).start()
        val mia = UserInfo.newBuilder().setUid(9).setNickName("Mia").build()
        gateway.answer(STATUS, round(mia))
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        GatewayConnector.connect(server, "ktv-gateway.room", gateway.port, 7, 0)
        assertTrue(server.loggedIn.await(10, TimeUnit.SECONDS))
        SMGatewayManager.setRoom(1, "room-$ROOM_ID")
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"room_mode\":1,\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Screens.waitFor(room.window.decorView) { room.getRoomInfo() != null }

        val strip = MultiVoicePendantFragment()
        val page = MultiTurntableFragment().apply { bindPendantFragment(strip) }
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, strip).add(android.R.id.content, page).commitNow()
        val roomViewModel = KtvRoomManager.getViewModel(ROOM_ID, RoomViewModel::class.java)
        handler = TurntableHandler(roomViewModel).also {
            roomViewModel.addMessageHandler(it)
            it.requestRoomData("initiative")
        }
        var pendant: TurntablePendant? = null
        Screens.waitFor(room.window.decorView) { pendant = find(strip.requireView()); pendant != null }
        assertNotNull("the round's pendant shows", pendant)
        assertEquals("t1", AppHolder.getRoomManager().currentTurntableStatus()?.turntableId)

        pendant!!.performClick()
        val view = page.requireView()
        Screens.waitFor(room.window.decorView) { view.findViewById<View>(R.id.turntable_panel).visibility == View.VISIBLE }
        assertEquals("Turntable: 100 gold, join in", view.findViewById<TextView>(R.id.turntable_state).text.toString())
        assertEquals("Players: Mia", view.findViewById<TextView>(R.id.turntable_players).text.toString())
        val join = view.findViewById<View>(R.id.turntable_join)
        assertEquals(View.VISIBLE, join.visibility)

        gateway.answer(JOIN, KTVSeatTurntableJoinResponse.newBuilder().setBase(BaseResponse.newBuilder().setCode(0)).build().toByteArray())
        gateway.answer(STATUS, round(mia, UserInfo.newBuilder().setUid(5).setNickName("Me").build()))
        join.performClick()
        Screens.waitFor(room.window.decorView) { join.visibility == View.GONE }
        assertEquals("Players: Mia, Me", view.findViewById<TextView>(R.id.turntable_players).text.toString())
        assertEquals("the round joined is the room's", "t1",
            KTVSeatTurntableJoinRequest.parseFrom(gateway.received.last { it.messageType == JOIN }.payload).turntableId)
        room.finish()
    }

    private fun find(view: View): TurntablePendant? {
        if (view is TurntablePendant) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }

    private companion object {
        const val ROOM_ID = 88L
        const val STATUS = 33555217
        const val JOIN = 33555216
    }
}
