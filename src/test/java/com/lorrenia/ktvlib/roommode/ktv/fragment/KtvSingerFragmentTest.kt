package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.prefs.AppPrefs
import com.lorrenia.baserecord.fragment.GatherRecordEffectDialogFragment
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVCoolStageGetItemResponse
import com.lorrenia.quasato.online.proto.KTVCoolStageItem
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusRequest
import com.lorrenia.quasato.online.proto.SingerStatus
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
import ktvmodel.CoolStageViewModel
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
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import server.GatewayServer
import singevent.StartSingEvent
import java.util.concurrent.TimeUnit

/**
 * In the room page (PartyActivity), the user's own song is being sung: the KTV singer's page (added as the KTV mode
 * page adds it, createFragment with the room's arguments: KtvFragment isn't built yet) follows the song's clock (the
 * time sung and the song's length), and its effect button opens the recording effect panel with the page behind it;
 * its finish button ends the song after a confirm.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvSingerFragmentTest {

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

    /** The user's own song, ordered in the room, is being sung; the singer's page is added as KtvFragment adds it. */
    private fun singOwnSong(coolStageOpen: Boolean = false): Triple<PartyActivity, KtvSingerFragment, KtvRoomPresenter> {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        gateway = GatewayServer(0).start()
        if (coolStageOpen) {
            // The room's cool stage: open, its levels starting at 100 and 300 points, 150 reached.
            gateway.answer(COOL_STAGE_GET_ITEM, KTVCoolStageGetItemResponse.newBuilder()
                .setBase(BaseResponse.newBuilder().setCode(0).setMsg("ok"))
                .setItem(KTVCoolStageItem.newBuilder().setRoomId(ROOM_ID).setStatus(1).setTotalScore(150)
                    .setCurrentScore(150).addAllTotalScoreUp(listOf(100, 300)))
                .build().toByteArray())
        }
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
        RxBus.getInstance().post(StartSingEvent(ROOM_ID, (presenter.getCurrentSinger() as Singer).singing_id, true))
        Screens.waitFor(root) { presenter.getCurrentSinger()?.let { Singer.isSingerSinging(it as Singer) } == true }
        val coolStage = KtvRoomManager.getViewModel(ROOM_ID, CoolStageViewModel::class.java)
        Screens.waitFor(root) { coolStage.isCoolStageOpen() == coolStageOpen }
        val page = KtvSingerFragment().apply { arguments = Bundle().apply { putLong("roomId", ROOM_ID) } }
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return Triple(room, page, presenter)
    }

    @Test
    fun theSingersPageFollowsTheSongAndOpensTheEffects() {
        val (room, page) = singOwnSong()
        val total = page.requireView().findViewById<TextView>(R.id.gD)
        Screens.waitFor(room.window.decorView) { total.text.isNotEmpty() }
        assertTrue("the song's length shows: ${total.text}", total.text.startsWith("/"))

        page.requireView().findViewById<View>(R.id.nu).performClick()
        page.childFragmentManager.executePendingTransactions()
        val panel = page.childFragmentManager.fragments.filterIsInstance<GatherRecordEffectDialogFragment>().single()
        assertEquals("the panel tells the page", page, panel.getPanel())
        room.supportFragmentManager.beginTransaction().remove(page).commitNow()
    }

    /** Finish asks first; its confirm ends the song: the gateway replacement gets the singer's status (finished). */
    @Test
    fun finishEndsTheSongAfterTheConfirm() {
        val (room, page, presenter) = singOwnSong()
        val singingId = (presenter.getCurrentSinger() as Singer).singing_id
        page.requireView().findViewById<View>(R.id.A5).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.lorrenia.quasato.shared.view.R.id.D).performClick()
        Screens.waitFor(room.window.decorView) { gateway.received.any { it.messageType == GatewayServer.UPDATE_SINGER_STATUS &&
            KTVUpdateSingerStatusRequest.parseFrom(it.payload).status == SingerStatus.FINISH_VALUE } }
        val sent = KTVUpdateSingerStatusRequest.parseFrom(gateway.received.last { it.messageType == GatewayServer.UPDATE_SINGER_STATUS }.payload)
        assertEquals(singingId, sent.singingId)
        Screens.waitFor(room.window.decorView) { presenter.getCurrentSinger() == null }
        room.supportFragmentManager.beginTransaction().remove(page).commitNow()
    }

    /** With the room's cool stage open (the gateway replacement's), the page shows the stage's progress bars. */
    @Test
    fun theCoolStageShowsItsProgress() {
        val (room, page) = singOwnSong(coolStageOpen = true)
        assertEquals("the stage's progress shows", View.VISIBLE, page.requireView().findViewById<View>(R.id.pv).visibility)
        val starlight = page.requireView().findViewById<View>(R.id.Ju)
        assertEquals("the stage is at its first level", "Lv.1", starlight.findViewById<TextView>(R.id.tv_title).text.toString())
        room.supportFragmentManager.beginTransaction().remove(page).commitNow()
    }

    private companion object {
        const val ROOM_ID = 96L
        const val COOL_STAGE_GET_ITEM = 33554713
    }
}
