package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import binding.StageChorusBinding
import chorusevent.ChorusConfirmResult
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVCoolStageGetItemResponse
import com.lorrenia.quasato.online.proto.KTVCoolStageItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import eventbus.RxBus
import events.KtvSingEvent
import host.Screens
import host.TestRoom
import ktvroom.GiftViewModel
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import roomlistener.RoomJoinListener
import server.ApiServer

/**
 * In the room page (PartyActivity), the KTV room's stage page (added by the test as the KTV mode page adds it while the
 * room's stage mode is on; KtvFragment isn't built yet) shows the room's cool stage from the gateway replacement (its
 * item, asked for by the stage's presenter: open, at the level its score has reached) and follows the room's singer:
 * idle with an empty queue, then the solo singer about to sing once a song ordered in the room joins the queue. The KTV
 * mode page's gift stage, which picks this page, is open while the cool stage is. A chorus shows both singers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvViewerStageFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    private val gateway get() = testRoom.gateway!!

    @After
    fun stop() = testRoom.leave()

    private fun openRoom(): Pair<PartyActivity, KtvViewerStageFragment> {
        testRoom.signIn()
        // The room's cool stage: open, its levels starting at 100 and 300 points, 150 reached.
        testRoom.connect { it.answer(COOL_STAGE_GET_ITEM, KTVCoolStageGetItemResponse.newBuilder()
            .setBase(BaseResponse.newBuilder().setCode(0).setMsg("ok"))
            .setItem(KTVCoolStageItem.newBuilder().setRoomId(ROOM_ID).setStatus(1).setTotalScore(150)
                .setCurrentScore(150).addAllTotalScoreUp(listOf(100, 300)))
            .build().toByteArray()) }
        ApiServer.answer("GET", "/songs/101/addition", 200, """{"title":"Blue Moon","cover_image":""}""")
        val room = testRoom.enter("Night Songs", 0)
        val page = KtvViewerStageFragment().apply { arguments = Bundle().apply { putLong("roomId", ROOM_ID) } }
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return room to page
    }

    /** The user orders a song in the room: it joins the gateway's queue, and its singer is about to sing. */
    private fun orderSong(room: PartyActivity, presenter: KtvRoomPresenter): Singer {
        presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "101"; title = "Blue Moon"; duration = 200 }))
        Screens.waitFor(room.window.decorView) { presenter.getSongInfo(101L) != null }
        RxBus.getInstance().post(KtvSingEvent(101L, false))
        Screens.waitFor(room.window.decorView) { presenter.getCurrentSinger() != null }
        return presenter.getCurrentSinger() as Singer
    }

    @Test
    fun theStageShowsTheRoomsCoolStageAndItsSinger() {
        val (room, page) = openRoom()
        val starlight = page.requireView().findViewById<ViewGroup>(R.id.gv)
        Screens.waitFor(room.window.decorView) { starlight.visibility == View.VISIBLE }
        assertEquals("the stage is at its first level", "Lv.1", starlight.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("no singer: the stage is idle", View.VISIBLE, page.requireView().findViewById<View>(R.id.Z8).visibility)
        // The KTV mode page picks this page while its gift stage is open: the room's cool stage is.
        val stageOpen = KtvRoomManager.getViewModel(ROOM_ID, GiftViewModel::class.java).getStageOpenLiveData()
        val keep = androidx.lifecycle.Observer<Boolean> { }
        stageOpen.observeForever(keep)
        assertEquals(true, stageOpen.value)
        stageOpen.removeObserver(keep)

        orderSong(room, KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java))
        val init = page.requireView().findViewById<ViewGroup>(R.id.Ha)
        Screens.waitFor(room.window.decorView) { init.visibility == View.VISIBLE }
        val soloInit = init.getChildAt(0)
        assertEquals("StageSoloSingerInitView", soloInit.javaClass.simpleName)
        assertEquals("the solo singer about to sing shows on the stage", View.VISIBLE, soloInit.visibility)
        assertEquals("Send a gift to light up the stage", soloInit.findViewById<TextView>(R.id.stage_solo_tip).text.toString())
        room.supportFragmentManager.beginTransaction().remove(page).commitNow()
    }

    /**
     * The singer starts the song as a chorus with a partner (the chorus confirm page's result, kept by the gateway):
     * the stage shows both singers, and a tap on the singer's avatar asks the room for the singer's card (810005).
     */
    @Test
    fun aChorusOnTheStageShowsBothSingers() {
        val (room, page) = openRoom()
        val messages = ArrayList<Message>()
        KtvRoomManager.getRoomController(ROOM_ID).addListener(object : RoomJoinListener {
            override fun handleMessage(message: Message) { messages.add(Message.obtain(message)) }
            override fun handleMessageAsync(message: Message) {}
        })
        val singer = orderSong(room, KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java))

        RxBus.getInstance().post(ChorusConfirmResult(1L, singer.singing_id, 42L))
        val chorusSingers = page.requireView().findViewById<ViewGroup>(R.id.l2)
        Screens.waitFor(room.window.decorView) { chorusSingers.childCount > 0 }
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.Lu).visibility)
        assertEquals("no solo avatar in a chorus", View.GONE, page.requireView().findViewById<View>(R.id.Su).visibility)
        val chorus = StageChorusBinding.bind((chorusSingers.getChildAt(0) as ViewGroup).getChildAt(0))
        assertEquals(View.VISIBLE, chorus.chorusSignerAvatar.visibility)

        chorus.inviteSingerAvatar.performClick()
        Screens.waitFor(room.window.decorView) { messages.any { it.what == 810005 } }
        assertEquals("the card asked for is the singer's", 5L,
            (messages.last { it.what == 810005 }.obj as ShowUserDialogEvent).userInfo.uid)
        room.supportFragmentManager.beginTransaction().remove(page).commitNow()
    }

    private companion object {
        const val ROOM_ID = 92L
        const val COOL_STAGE_GET_ITEM = 33554713
    }
}
