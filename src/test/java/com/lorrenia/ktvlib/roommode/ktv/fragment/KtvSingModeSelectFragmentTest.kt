package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.Manifest
import android.os.Looper
import android.os.Message
import android.view.View
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.view.KtvCenterBarView
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import host.Screens
import host.TestRoom
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import roomlistener.RoomJoinListener
import server.ApiServer
import viewbinding.KtvSingModeSelectBinding

/**
 * A song ordered in a KTV room, through the sing mode picker: the room's singing view model fetches the song's data
 * from the API replacement and downloads its lyric from the link the data gives, the room is asked for the picker
 * (920009), and the picker that the room's KTV mode page (KtvFragment, in a mode-0 room's page) shows for it has the
 * song's title and its two modes with the downloaded lyric; Sing puts the song in the room's queue on the gateway
 * replacement and tells the room to close the picker (850022).
 */
@RunWith(RobolectricTestRunner::class)
class KtvSingModeSelectFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    private val messages = ArrayList<Message>()
    private val listener = object : RoomJoinListener {
        override fun handleMessage(message: Message) { messages.add(Message.obtain(message)) }
        override fun handleMessageAsync(message: Message) {}
    }

    @Before
    fun enterRoom() {
        testRoom.signIn(USER_ID.toString())
        val api = ApiServer.start()
        ApiServer.answer("GET", "/songs/100/addition", 200,
            """{"title":"Moon River","cover_image":"","lyrics":"$api/lyric/moon_river.json"}""")
        ApiServer.answer("GET", "/lyric/moon_river.json", 200, LYRIC)
        testRoom.connect()
        KtvRoomManager.getRoomController(ROOM_ID).addListener(listener)
    }

    @After
    fun leaveRoom() = testRoom.leave()

    @Test
    fun anOrderedSongIsPickedInTheSingModePickerAndJoinsTheQueue() {
        val room = testRoom.enter("Night Songs", 0)
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "100"; title = "Moon River"; duration = 180 }))
        waitFor { messages.any { it.what == 920009 } }
        val song = presenter.getSongInfo(100L)
        assertNotNull("the song's data is kept for the picker", song)
        // The app's context holder keeps the first application of the process, whose lyric folder the download used.
        val lyric = song!!.getLyricInfo(true, AppContextHolder.getContext())
        assertEquals("its lyric was downloaded and reads", "Moon ", lyric?.lyric?.first()?.words?.first()?.text)
        val picker = TestRoom.shown(room, KtvSingModeSelectFragment::class.java)

        val binding = KtvSingModeSelectBinding.bind(picker.requireView())
        waitFor { binding.tabLayout.tabCount == 2 }
        assertEquals("Moon River", Screens.shownText(binding.tvTitle))
        assertEquals("the clip and full song modes", 2, binding.tabLayout.tabCount)
        assertEquals("the full song is picked first, with its lyric", View.VISIBLE, binding.svLyric.visibility)

        binding.buttonRecordPlay.performClick()
        waitFor { presenter.getQueueCountLiveData().value == 1 }
        assertTrue("the song joins the room's queue", presenter.isMeInQueue())
        assertEquals("Moon River", presenter.getCurrentSinger()?.song_name)
        assertEquals("the room is told the picker is done", true, messages.lastOrNull { it.what == 850022 }?.obj)
    }

    /**
     * A song still downloading when the user cancels it on the order button's progress sheet: its data coming in
     * afterwards doesn't ask the room for the picker, and the room no longer counts it as downloading.
     */
    @Test
    fun aSongCancelledWhileItDownloadsOpensNoPicker() {
        ApiServer.answer("GET", "/songs/101/addition", 200, """{"title":"Blue Moon","cover_image":""}""")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
        val page = TestRoom.shown(room, KtvFragment::class.java)
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        // The song's data is asked on a thread held until the user has cancelled.
        val gate = CountDownLatch(1)
        orderHeld(presenter, gate, "101", "Blue Moon")
        try {
            assertTrue("the song downloads", presenter.isDownloading())
            page.requireView().findViewById<KtvCenterBarView>(R.id.ktv_center_bar).binding.orderSongView.performClick()
            val sheet = TestRoom.shown(room, KtvDownloadProgressFragment::class.java)
            sheet.requireView().findViewById<View>(R.id.room_download_cancel).performClick()
            Screens.waitFor(root) { !sheet.isAdded }
        } finally {
            gate.countDown()
        }
        Screens.waitFor(root) { presenter.getSongInfo(101L) != null }
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse("the room isn't asked for the picker", messages.any { it.what == 920009 })
        assertFalse("the song no longer downloads", presenter.isDownloading())
    }

    /**
     * A song whose download fails (the API replacement has no data for it) while the order button's progress sheet
     * shows it: the room is told the download failed (920008), and its KTV page closes the sheet and shows its notice.
     */
    @Test
    fun aSongThatFailsToDownloadClosesItsProgressSheet() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
        val page = TestRoom.shown(room, KtvFragment::class.java)
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        val gate = CountDownLatch(1)
        orderHeld(presenter, gate, "102", "Lost Song")
        val sheet = try {
            page.requireView().findViewById<KtvCenterBarView>(R.id.ktv_center_bar).binding.orderSongView.performClick()
            TestRoom.shown(room, KtvDownloadProgressFragment::class.java)
        } finally {
            gate.countDown()
        }
        Screens.waitFor(root) { !presenter.isDownloading() }
        Screens.waitFor(root) { !sheet.isAdded }

        assertFalse("the progress sheet closes", sheet.isAdded)
        val notice = ShadowDialog.getLatestDialog()
        assertTrue("the failed download's notice shows", notice != null && notice.isShowing &&
            Screens.find(notice.window!!.decorView, "GT") != null)
        notice?.dismiss()
    }

    /** A thread (a daemon) that runs what is handed to it only once [gate] opens. */
    /** Orders the song with its data asked on a thread held until [gate] opens. */
    private fun orderHeld(presenter: KtvRoomPresenter, gate: CountDownLatch, songId: String, songTitle: String) {
        val held = heldThread(gate)
        val orderingThread = Thread.currentThread()
        RxJavaPlugins.setIoSchedulerHandler { io -> if (Thread.currentThread() === orderingThread) Schedulers.from(held) else io }
        try {
            presenter.orderSong(SMMediaBean().setMediaType("audio")
                .setSong(SongBean().apply { id = songId; title = songTitle; duration = 180 }))
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }

    private fun heldThread(gate: CountDownLatch) = Executors.newSingleThreadExecutor { Thread(it, "held-io").apply { isDaemon = true } }
        .also { it.execute { gate.await(10, TimeUnit.SECONDS) } }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private companion object {
        const val ROOM_ID = 62L
        const val USER_ID = 8L
        const val LYRIC = """{"start":0,"length":3000,"lyric":[{"start":0,"length":3000,"line":[
            {"start":0,"length":1500,"text":"Moon "},{"start":1500,"length":1500,"text":"River"}]}]}"""
    }
}
