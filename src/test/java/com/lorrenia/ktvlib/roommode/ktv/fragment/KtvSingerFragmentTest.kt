package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lorrenia.baserecord.fragment.GatherRecordEffectDialogFragment
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVCoolStageGetItemResponse
import com.lorrenia.quasato.online.proto.KTVCoolStageItem
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusRequest
import com.lorrenia.quasato.online.proto.SingerStatus
import com.lorrenia.quasato.online.smgateway.bean.Singer
import eventbus.RxBus
import events.KtvSingEvent
import host.Screens
import host.TestRoom
import ktvmodel.CoolStageViewModel
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import server.GatewayServer
import singevent.StartSingEvent

/**
 * In the room page (PartyActivity), the user's own song is being sung: the KTV singer's page (added as the KTV mode
 * page adds it, createFragment with the room's arguments: KtvFragment isn't built yet) follows the song's clock (the
 * time sung and the song's length), and its effect button opens the recording effect panel with the page behind it;
 * its finish button ends the song after a confirm.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvSingerFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    private val gateway get() = testRoom.gateway!!

    @After
    fun stop() = testRoom.leave()

    /** The user's own song, ordered in the room, is being sung; the singer's page is added as KtvFragment adds it. */
    private fun singOwnSong(coolStageOpen: Boolean = false): Triple<PartyActivity, KtvSingerFragment, KtvRoomPresenter> {
        testRoom.signIn()
        testRoom.connect { gateway ->
            // The room's cool stage: open, its levels starting at 100 and 300 points, 150 reached.
            if (coolStageOpen) gateway.answer(COOL_STAGE_GET_ITEM, KTVCoolStageGetItemResponse.newBuilder()
                .setBase(BaseResponse.newBuilder().setCode(0).setMsg("ok"))
                .setItem(KTVCoolStageItem.newBuilder().setRoomId(ROOM_ID).setStatus(1).setTotalScore(150)
                    .setCurrentScore(150).addAllTotalScoreUp(listOf(100, 300)))
                .build().toByteArray())
        }
        ApiServer.answer("GET", "/songs/101/addition", 200, """{"title":"Blue Moon","cover_image":""}""")
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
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
        assertEquals("the song is finished", SingerStatus.FINISH_VALUE, sent.status)
        Screens.waitFor(room.window.decorView) { presenter.getCurrentSinger() == null }
        assertNull("the finished song leaves the queue", presenter.getCurrentSinger())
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
