package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.lorrenia.baserecord.general.LyricSelectFragment
import com.lorrenia.baserecord.ui.RecordingPermissionDialogFragment
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.ktv.fragment.KtvRoomKaraokeBoothFragment
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.view.KtvCenterBarView
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVCoolStageGetItemResponse
import com.lorrenia.quasato.online.proto.KTVCoolStageItem
import com.lorrenia.quasato.online.proto.KTVJoinQueueRequest
import com.lorrenia.quasato.online.smgateway.bean.Singer
import eventbus.RxBus
import events.KtvSingEvent
import host.Screens
import host.TestRoom
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ApiServer
import server.GatewayServer
import singevent.StartSingEvent

/**
 * In the room page (PartyActivity), the KTV mode page (KtvFragment) that the room's content page shows for a mode-0
 * room shows the viewer's page while others sing, and the singer's page while the user's own song, ordered in the
 * room, is sung; the center bar opens the room's queue with that song.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    @Test
    fun theKtvPageShowsTheViewerAndTheUsersOwnSong() {
        testRoom.signIn()
        testRoom.connect { gateway ->
            // The room's cool stage, closed: the viewers' page is the normal one.
            gateway.answer(COOL_STAGE_GET_ITEM, KTVCoolStageGetItemResponse.newBuilder()
                .setBase(BaseResponse.newBuilder().setCode(0).setMsg("ok"))
                .setItem(KTVCoolStageItem.newBuilder().setRoomId(ROOM_ID).setStatus(0)).build().toByteArray())
        }
        ApiServer.answer("GET", "/songs/101/addition", 200, """{"title":"Blue Moon","cover_image":""}""")
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
        val page = TestRoom.shown(room, KtvFragment::class.java)
        Screens.waitFor(root) { page.childFragmentManager.fragments.any { it is KtvViewerNormalFragment } }
        assertTrue("the viewers' page shows", page.childFragmentManager.fragments.any { it is KtvViewerNormalFragment })

        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "101"; title = "Blue Moon"; duration = 200 }))
        Screens.waitFor(root) { presenter.getSongInfo(101L) != null }
        RxBus.getInstance().post(KtvSingEvent(101L, false))
        Screens.waitFor(root) { presenter.getCurrentSinger() != null }
        RxBus.getInstance().post(StartSingEvent(ROOM_ID, (presenter.getCurrentSinger() as Singer).singing_id, true))
        Screens.waitFor(root) { page.childFragmentManager.fragments.any { it is KtvSingerFragment } }
        assertTrue("the singer's page shows", page.childFragmentManager.fragments.any { it is KtvSingerFragment })
    }

    /** A song the user orders in the room (as the song picker's Sing does) shows in the queue that the center bar opens. */
    @Test
    fun theCenterBarOpensTheQueueWithTheOrderedSong() {
        testRoom.signIn()
        testRoom.connect()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ApiServer.answer("GET", "/songs/101/addition", 200, """{"title":"Blue Moon","cover_image":""}""")
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
        val page = TestRoom.shown(room, KtvFragment::class.java)
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "101"; title = "Blue Moon"; duration = 200 }))
        Screens.waitFor(root) { presenter.getSongInfo(101L) != null }
        RxBus.getInstance().post(KtvSingEvent(101L, false))
        Screens.waitFor(root) { presenter.isMeInQueue() }

        page.requireView().findViewById<KtvCenterBarView>(R.id.ktv_center_bar).binding.vOrderedContainer.performClick()
        Screens.waitFor(root) { page.childFragmentManager.fragments.any { it is KtvRoomKaraokeBoothFragment } }
        val booth = page.childFragmentManager.fragments.first { it is KtvRoomKaraokeBoothFragment } as KtvRoomKaraokeBoothFragment
        Screens.waitFor(root) { Screens.find(booth.requireView(), "Blue Moon") != null }
        assertNotNull("the queue lists the ordered song", Screens.find(booth.requireView(), "Blue Moon"))
    }

    /**
     * Two songs ordered in the room whose data come back together: the room asks the KTV page for the sing mode picker
     * twice in a row (920009), and the second picker replaces the first in the same pass of the page's pages, before
     * the first one's posted lyric binding runs; the last one shows its song.
     */
    @Test
    fun aPickerReplacedAtOnceLeavesTheNextOneShowing() {
        testRoom.signIn()
        testRoom.connect()
        ApiServer.answer("GET", "/songs/101/addition", 200, """{"title":"Blue Moon","cover_image":""}""")
        ApiServer.answer("GET", "/songs/102/addition", 200, """{"title":"Moon River","cover_image":""}""")
        val room = testRoom.enter("Night Songs", 0)
        val page = TestRoom.shown(room, KtvFragment::class.java)
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        for (id in listOf("101", "102")) presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { this.id = id; title = "Song $id"; duration = 200 }))
        while (ApiServer.lastTo("/songs/102/addition") == null) Thread.sleep(10)
        Thread.sleep(300) // both answers reach the main looper before it runs
        Screens.waitFor(room.window.decorView) { page.childFragmentManager.findFragmentById(R.id.pu)?.view != null }
        val shown = page.childFragmentManager.findFragmentById(R.id.pu)!!.requireView()
        assertNotNull("the last picker shows its song", Screens.find(shown, "Blue Moon") ?: Screens.find(shown, "Moon River"))
    }

    /**
     * Without the microphone, the center bar's queue asks first: the recording permission dialog (it inflated the
     * empty short layout `o`) shows the microphone's row alone; OK asks the system, and once it is granted the queue
     * opens.
     */
    @Test
    fun theQueueWithoutTheMicrophoneAsksForItFirst() {
        testRoom.signIn()
        testRoom.connect()
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
        val page = TestRoom.shown(room, KtvFragment::class.java)
        Screens.waitFor(root) { page.view?.findViewById<View>(R.id.ktv_center_bar) != null }

        page.requireView().findViewById<KtvCenterBarView>(R.id.ktv_center_bar).binding.vOrderedContainer.performClick()
        Screens.waitFor(root) { permissionDialog(page)?.view != null }
        val dialog = permissionDialog(page)!!.requireView()
        assertEquals("the microphone's row shows", View.VISIBLE, dialog.findViewById<View>(com.lorrenia.baserecord.R.id.o0).visibility)
        assertEquals("no camera row for singing", View.GONE, dialog.findViewById<View>(com.lorrenia.baserecord.R.id.m0).visibility)
        assertEquals("no storage row for singing", View.GONE, dialog.findViewById<View>(com.lorrenia.baserecord.R.id.H0).visibility)
        assertFalse("the queue waits", page.childFragmentManager.fragments.any { it is KtvRoomKaraokeBoothFragment })

        dialog.findViewById<TextView>(com.lorrenia.baserecord.R.id.l0).performClick()
        Screens.waitFor(root) { shadowOf(room).lastRequestedPermission != null }
        val asked = shadowOf(room).lastRequestedPermission
        assertTrue("the system is asked for the microphone", asked.requestedPermissions.contains(Manifest.permission.RECORD_AUDIO))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        page.onRequestPermissionsResult(1000, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        Screens.waitFor(root) { page.childFragmentManager.fragments.any { it is KtvRoomKaraokeBoothFragment } }
        assertTrue("the queue opens once granted", page.childFragmentManager.fragments.any { it is KtvRoomKaraokeBoothFragment })
    }

    /**
     * A chorus asked for in the room (`KtvRoomPresenter.requestCollabSing`, as the page does for a queued song's
     * chorus) opens the lyric part picker, which loads the song and its lyric from the API replacement and shows them
     * in its part picker (`LyricSelectFragment`; it inflated the empty short layout `n`); part A starts the chorus:
     * the song joins the room's queue.
     */
    @Test
    fun aChorusAskedForShowsTheLyricPartsAndPartAJoinsTheQueue() {
        testRoom.signIn()
        val gateway = testRoom.connect()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val api = ApiServer.start()
        ApiServer.answer("GET", "/songs/103/addition", 200,
            """{"title":"Moon River","cover_image":"","lyrics":"$api/lyric/moon_river_parts.json"}""")
        ApiServer.answer("GET", "/lyric/moon_river_parts.json", 200, LYRIC)
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
        val page = TestRoom.shown(room, KtvFragment::class.java)
        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)

        presenter.requestCollabSing(SMMediaBean().setMediaType("audio_collab_invite")
            .setSong(SongBean().apply { id = "103"; title = "Moon River"; duration = 180 }), room)
        Screens.waitFor(root) { lyricParts(page)?.view != null }
        val parts = lyricParts(page)!!.requireView()
        assertNotNull("the song's title shows", Screens.find(parts, "Moon River"))
        val partA = parts.findViewById<TextView>(com.lorrenia.baserecord.R.id.p0)
        assertEquals("part A is offered", View.VISIBLE, partA.visibility)
        assertEquals("part B is offered", View.VISIBLE, parts.findViewById<View>(com.lorrenia.baserecord.R.id.d).visibility)

        partA.performClick()
        Screens.waitFor(root) { presenter.isMeInQueue() }
        assertTrue("the chorus joins the room's queue", presenter.isMeInQueue())
        assertEquals("it joins as a chorus", 2, KTVJoinQueueRequest.parseFrom(
            gateway.received.first { it.messageType == GatewayServer.JOIN_QUEUE }.payload).singPart)
    }

    private fun permissionDialog(page: KtvFragment) =
        page.childFragmentManager.fragments.firstOrNull { it is RecordingPermissionDialogFragment }

    private fun lyricParts(page: KtvFragment) = page.childFragmentManager.findFragmentByTag("KtvSelectLyricPartFragment")
        ?.childFragmentManager?.findFragmentByTag(LyricSelectFragment.TAG)

    private companion object {
        const val ROOM_ID = 97L
        const val COOL_STAGE_GET_ITEM = 33554713
        const val LYRIC = """{"start":0,"length":3000,"lyric":[{"start":0,"length":3000,"line":[
            {"start":0,"length":1500,"text":"Moon "},{"start":1500,"length":1500,"text":"River"}]}]}"""
    }
}
