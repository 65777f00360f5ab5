package com.lorrenia.ktvlib.multivoice.fragment

import android.os.Message
import android.provider.Settings
import android.view.View
import android.widget.TextView
import chorusevent.ChorusConfirmResult
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.utils.MessageHandler
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import eventbus.RxBus
import events.KtvSingEvent
import host.Screens
import host.TestRoom
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.ApiServer

/**
 * In the room page (PartyActivity) of a multi-seat room whose chat sing is open, the multi-voice float page (added as
 * the room's mode page MultiSeatRoomFragment, not built yet, adds it): once the user's song ordered in the room is
 * sung (through the gateway replacement's queue), the sing entrance shows the song and the lyric panel shows the
 * singer's actions; its Finish asks the room's sing page to end the song (930002).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MultiVoiceDraggableFloatFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
        testRoom.leave()
    }

    @Test
    fun theUsersSungSongShowsInTheFloatsAndFinishEndsIt() {
        testRoom.signIn()
        testRoom.connect()
        ApiServer.answer("GET", "/songs/101/addition", 200, """{"title":"Blue Moon","cover_image":""}""")
        val app = RuntimeEnvironment.getApplication()
        // Animations off, as a device may have them: the entrance's endless spin would keep the paused looper busy.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val room = testRoom.enter("Night Songs", 1)
        val bucket = KtvRoomManager.getBucketViewModel(ROOM_ID)
        bucket.setRoomExtra(bucket.getRoomExtra().also { it.isOpenChatSing = true })
        val messages = ArrayList<Int>()
        room.getMessageCenter().register(object : MessageHandler {
            override fun handleMessage(message: Message) { messages.add(message.what) }
            override fun dispatchMessage(message: Message) {}
        })
        val page = MultiVoiceDraggableFloatFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "101"; title = "Blue Moon"; duration = 200 }))
        Screens.waitFor(room.window.decorView) { presenter.getSongInfo(101L) != null }
        RxBus.getInstance().post(KtvSingEvent(101L, false))
        Screens.waitFor(room.window.decorView) { presenter.getCurrentSinger() != null }
        RxBus.getInstance().post(ChorusConfirmResult(0L, presenter.getCurrentSinger()!!.singing_id, 0L))
        Screens.waitFor(room.window.decorView) { presenter.isMeSinging() }

        val view = page.requireView()
        val entrance = view.findViewById<View>(R.id.Hs)
        val lyric = view.findViewById<View>(R.id.Is)
        Screens.waitFor(room.window.decorView) { lyric.visibility == View.VISIBLE }
        assertEquals("the sing entrance shows", View.VISIBLE, entrance.visibility)
        val finish = lyric.findViewById<TextView>(R.id.iv_btn_finish_sing)
        assertEquals("the singer's actions show", View.VISIBLE, finish.visibility)
        assertEquals(View.GONE, lyric.findViewById<View>(R.id.ll_sing_action).visibility)

        finish.performClick()
        Screens.waitFor(room.window.decorView) { 930002 in messages }
        assertTrue("Finish asks the room's sing page to end the song", 930002 in messages)
        room.finish()
    }

    private companion object {
        const val ROOM_ID = 89L
    }
}
