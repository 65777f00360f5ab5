package com.lorrenia.ktvlib.ktv.fragment

import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.ktv.viewmodel.AlbumImageLoadUtil
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.bean.SongBean
import eventbus.RxBus
import events.KtvSingEvent
import host.Screens
import host.TestRoom
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ApiServer
import wm.ServiceLocator

/**
 * In the room page (PartyActivity), the KTV room's showy page (added by the test as KtvFragment adds it; KtvFragment
 * isn't built yet): its gift panel's receiver is the room's owner while no one sings; once the user's song ordered in
 * the room is the gateway replacement's singer, the receiver is the singer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvShowyFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        ServiceLocator.get(AlbumImageLoadUtil::class.java).setGiftPresenter(null)
        testRoom.leave()
    }

    @Test
    fun theGiftsGoToTheOwnerThenToTheRoomsSinger() {
        testRoom.signIn()
        testRoom.connect()
        ApiServer.answer("GET", "/songs/101/addition", 200, """{"title":"Blue Moon","cover_image":""}""")
        val room = testRoom.enter("Night Songs", 0, "\"creator_id\":9,\"creator_name\":\"Ann\",")
        val root = room.window.decorView
        val showy = KtvShowyFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, showy).commitNow()
        assertEquals("no one sings: the room's owner", 9L, showy.currentUserInfo?.uid)
        assertEquals("Ann", showy.currentUserInfo?.nickName)

        val presenter = KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        presenter.orderSong(SMMediaBean().setMediaType("audio")
            .setSong(SongBean().apply { id = "101"; title = "Blue Moon"; duration = 200 }))
        Screens.waitFor(root) { presenter.getSongInfo(101L) != null }
        RxBus.getInstance().post(KtvSingEvent(101L, false))
        Screens.waitFor(root) { presenter.getCurrentSinger() != null }
        assertEquals("the room's singer", 5L, showy.currentUserInfo?.uid)
        room.supportFragmentManager.beginTransaction().remove(showy).commitNow()
        room.finish()
    }

    private companion object {
        const val ROOM_ID = 93L
    }
}
