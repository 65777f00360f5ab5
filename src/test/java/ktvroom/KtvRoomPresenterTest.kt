package ktvroom

import android.os.Looper
import android.os.Message
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.bean.KtvDownloadSongStatus
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import eventbus.RxBus
import events.KtvSingEvent
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import roomlistener.RoomJoinListener
import server.ApiServer

/**
 * Ordering a song in a KTV room (no built room page shows the KTV mode yet, so the test calls the room's presenter
 * as the room page's order handler does): the song's data comes from the API replacement, the room is asked to show
 * the sing mode picker (920009), and the picker's choice (KtvSingEvent) puts the song in the room's queue on the
 * gateway replacement, where the room's queue, singer and the user's place in it are read back.
 */
@RunWith(RobolectricTestRunner::class)
class KtvRoomPresenterTest {

    private val testRoom = TestRoom(ROOM_ID)
    private val messages = ArrayList<Message>()
    private val listener = object : RoomJoinListener {
        override fun handleMessage(message: Message) { messages.add(Message.obtain(message)) }
        override fun handleMessageAsync(message: Message) {}
    }

    @Before
    fun enterRoom() {
        testRoom.signIn(USER_ID.toString())
        testRoom.connect()
        testRoom.enter("Night Songs", 0)
        KtvRoomManager.getRoomController(ROOM_ID).addListener(listener)
    }

    @After
    fun leaveRoom() = testRoom.leave()

    @Test
    fun anOrderedSongJoinsTheRoomsQueue() {
        ApiServer.answer("GET", "/songs/100/addition", 200, "{}")
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        val song = SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "100"; title = "Moon River"; duration = 180 })

        presenter.orderSong(song)
        waitFor { messages.any { it.what == 920009 } }
        assertEquals("the room is asked for the sing mode picker of the song", 100L, messages.first { it.what == 920009 }.obj)
        assertEquals(KtvDownloadSongStatus.STATUS_DOWNLOADED, presenter.getDownloadStatusLiveData().value?.status)
        assertTrue(ApiServer.lastTo("/songs/100/addition") != null)
        assertTrue("not queued before the picker's choice", !presenter.isMeInQueue())

        RxBus.getInstance().post(KtvSingEvent(100L, false))
        waitFor { presenter.getQueueCountLiveData().value == 1 }
        assertEquals(1, presenter.getQueueCountLiveData().value)
        assertTrue(presenter.isMeInQueue())
        assertEquals("Moon River", presenter.getCurrentSinger()?.song_name)
        assertEquals(USER_ID, presenter.getCurrentSinger()?.uid)
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private companion object {
        const val ROOM_ID = 61L
        const val USER_ID = 7L
    }
}
