package com.lorrenia.ktvlib.base.fragment

import android.widget.TextView
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.KtvUserCardFragment
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomInfoFragment
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ApiServer

/**
 * A party room's info bar (BaseRoomInfoFragment), as the multi-seat room's page makes it (MultiSeatRoomInfoFragment,
 * on the multi-voice room's MultiVoiceRoomInfoFragment; the page itself, MultiSeatRoomFragment, is not built yet, so
 * the test adds the bar to the room's screen): it shows the room, and a tap on a user's name in the room's chat, which
 * the chat sends to the room as message 810015 with the user, opens the user's card, which shows the user's profile
 * from the API replacement.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class BaseRoomInfoFragmentTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        RoomController.closeRoom(ROOM_ID)
        KtvRoomManager.unbindRoom(ROOM_ID)
        ApiServer.stop()
    }

    @Test
    fun aChatNameTapOpensTheUsersCard() {
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"room_mode\":0,\"stream_info\":[{\"type\":\"agora\"}]}}")
        ApiServer.answer("GET", "/users/profile/9201", 200,
            "{\"user\":{\"id\":\"9201\",\"stage_name\":\"Dee Fox\",\"followers\":3}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Screens.waitFor(room.window.decorView) { room.getRoomInfo() != null }
        val page = MultiSeatRoomInfoFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val bar = page.requireView().findViewById<android.view.View>(R.id.basic_room_info_element)
        assertNotNull("the room's info bar shows the room", Screens.findShown(bar, ROOM_ID.toString()))

        val handler = room.getMessageCenter().getPartyMainHandler()!!
        handler.sendMessage(handler.obtainMessage(810015, UserInfo(9201L, "dee")))
        Screens.waitFor(room.window.decorView) { page.childFragmentManager.fragments.any { it is KtvUserCardFragment } }
        val card = page.childFragmentManager.fragments.filterIsInstance<KtvUserCardFragment>().firstOrNull()
        assertNotNull("the user's card is open", card)
        room.supportFragmentManager.executePendingTransactions()

        val name = card!!.requireView().findViewById<TextView>(R.id.tv_stage_name)
        Screens.waitFor(card.requireView()) { name.text.toString() == "Dee Fox" }
        assertEquals("the card shows the user's profile", "Dee Fox", name.text.toString())
    }

    private companion object {
        const val ROOM_ID = 83L
    }
}
