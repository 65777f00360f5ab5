package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Message
import android.view.View
import chorusevent.ChorusConfirmResult
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.view.KtvNormalChorusView
import com.lorrenia.ktvlib.roommode.ktv.view.NormalSoloSingerInitView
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
import ktvbinding.KtvNormalChorusBinding
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import roomlistener.RoomJoinListener
import server.ApiServer

/**
 * In the room page (PartyActivity), the KTV room's viewer page (shown by the KTV mode page,
 * KtvFragment) follows the room's singer from the gateway
 * replacement: idle while the queue is empty; a song ordered in the room joins the gateway's queue, and its singer,
 * about to sing alone, shows as the solo singer's init view; when the song leaves the queue the page is idle again.
 * A chorus being sung shows both singers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvViewerNormalFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    private fun openRoom(): Pair<PartyActivity, KtvViewerNormalFragment> {
        testRoom.signIn()
        // The room's cool stage is closed: the KTV mode page shows this page.
        testRoom.connect { it.answer(COOL_STAGE_GET_ITEM, KTVCoolStageGetItemResponse.newBuilder()
            .setBase(BaseResponse.newBuilder().setCode(0)).setItem(KTVCoolStageItem.newBuilder().setRoomId(ROOM_ID).setStatus(0))
            .build().toByteArray()) }
        ApiServer.answer("GET", "/songs/101/addition", 200, """{"title":"Blue Moon","cover_image":""}""")
        val room = testRoom.enter("Night Songs", 0)
        val page = TestRoom.shown(room, KtvViewerNormalFragment::class.java)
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
    fun theViewerPageFollowsTheRoomsSinger() {
        val (room, page) = openRoom()
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        val idle = page.requireView().findViewById<View>(R.id.Z8)
        val init = page.requireView().findViewById<View>(R.id.Ha)
        assertEquals("no singer: the page is idle", View.VISIBLE, idle.visibility)

        val singer = orderSong(room, presenter)
        Screens.waitFor(room.window.decorView) { init.visibility == View.VISIBLE }
        assertEquals("the gateway's singer is the user, about to sing", 5L, singer.uid)
        assertEquals(View.GONE, idle.visibility)
        val soloInit = (init as android.view.ViewGroup).getChildAt(0) as NormalSoloSingerInitView
        assertEquals("the solo singer's init view shows", View.VISIBLE, soloInit.visibility)
        assertTrue("bound to the singer: its line", soloInit.findViewById<android.widget.TextView>(R.id.solo_singer_desc).text.isNotEmpty())

        presenter.quitQueue(singer)
        Screens.waitFor(room.window.decorView) { idle.visibility == View.VISIBLE }
        assertEquals("the song left the queue: the page is idle again", View.GONE, init.visibility)
    }

    /**
     * The singer starts the song as a chorus with a partner (the chorus confirm page's result): the gateway keeps the
     * singing status and the partner, and the page shows the chorus singers with their PK bar; a tap on the singer's
     * avatar asks the room for the singer's card (810005).
     */
    @Test
    fun aChorusBeingSungShowsBothSingers() {
        val (room, page) = openRoom()
        val messages = ArrayList<Message>()
        KtvRoomManager.getRoomController(ROOM_ID).addListener(object : RoomJoinListener {
            override fun handleMessage(message: Message) { messages.add(Message.obtain(message)) }
            override fun handleMessageAsync(message: Message) {}
        })
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        val singer = orderSong(room, presenter)

        RxBus.getInstance().post(ChorusConfirmResult(1L, singer.singing_id, 42L))
        val chorusSingers = page.requireView().findViewById<android.view.ViewGroup>(R.id.l2)
        Screens.waitFor(room.window.decorView) { chorusSingers.childCount > 0 }
        assertTrue("the gateway's singer sings a chorus with the partner",
            presenter.getCurrentSinger()!!.isChorus && (presenter.getCurrentSinger() as Singer).queueExtra.chorus_uid == 42L)
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.Lu).visibility)
        assertEquals("no solo avatar in a chorus", View.GONE, page.requireView().findViewById<View>(R.id.Su).visibility)
        val chorusView = chorusSingers.getChildAt(0) as KtvNormalChorusView
        val chorus = KtvNormalChorusBinding.bind(chorusView.getChildAt(0))
        assertEquals("the chorus PK bar shows", View.VISIBLE, chorus.chorusSingerPk.visibility)

        chorus.partyChorusSinger0.performClick()
        Screens.waitFor(room.window.decorView) { messages.any { it.what == 810005 } }
        assertEquals("the card asked for is the singer's", 5L,
            (messages.last { it.what == 810005 }.obj as ShowUserDialogEvent).userInfo.uid)
    }

    private companion object {
        const val ROOM_ID = 91L
        const val COOL_STAGE_GET_ITEM = 33554713
    }
}
