package com.lorrenia.ktvlib.base.fragment

import android.os.Looper
import android.widget.TextView
import app.AppHolder
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.KtvUserCardFragment
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.common.view.BasicRoomInfoElement
import com.lorrenia.ktvlib.feature.onlineuser.fragment.KtvOnlineUserContainerFragment
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomInfoFragment
import com.lorrenia.quasato.online.proto.KTVJoinRoomResponse
import com.lorrenia.quasato.online.proto.RoomRoles
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.user.UserManager
import host.Requests
import host.Screens
import host.TestRoom
import hosts.ServerHosts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import seat.MicSeatController
import server.ApiServer
import server.GatewayServer
import wm.ServiceLocator

/**
 * A party room's info bar (BaseRoomInfoFragment), as the multi-seat room's page makes it (MultiSeatRoomInfoFragment,
 * on the multi-voice room's MultiVoiceRoomInfoFragment; shown by the room's mode page, MultiSeatRoomFragment): it
 * shows the room, and a tap on a user's name in the room's chat, which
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

    private val testRoom = TestRoom(ROOM_ID)
    private var gateway: GatewayServer? = null

    @After
    fun stop() {
        AppHolder.setJoinRoomRes(null)
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
        gateway?.close()
    }

    /** Enters the room by its link and adds the multi-seat room's info bar to its screen. */
    private fun enterRoom(): Pair<PartyActivity, MultiSeatRoomInfoFragment> {
        val room = testRoom.enter("Night Songs", 1)
        val page = TestRoom.shown(room, MultiSeatRoomInfoFragment::class.java)
        return room to page
    }

    @Test
    fun aChatNameTapOpensTheUsersCard() {
        ApiServer.answer("GET", "/users/profile/9201", 200,
            "{\"user\":{\"id\":\"9201\",\"stage_name\":\"Dee Fox\",\"followers\":3}}")
        val (room, page) = enterRoom()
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
        assertEquals("the card shows the user's profile", "Dee Fox", Screens.shownText(name))
    }

    /**
     * The multi-voice bar fills an empty seat: the seat's invite (message 700406 with the seat) opens the room's
     * online list for that seat without the users already seated, and a room manager's tap on a listed user asks to
     * invite that user to the seat (the seat view model's confirm).
     */
    @Test
    fun anEmptySeatsInviteListsTheUnseatedUsersAndATapAsksToInviteThem() {
        ApiServer.answer("GET", "/party/room/$ROOM_ID/online-user-tabs", 200,
            "{\"dm_error\":0,\"data\":[{\"tab\":\"online\",\"name\":\"Online\",\"default\":true}]}")
        ApiServer.answer("GET", "/party/room/$ROOM_ID/online-users", 200,
            "{\"dm_error\":0,\"data\":{\"audience_users\":[{\"uid\":9301,\"nickName\":\"Ann Lee\"}," +
                "{\"uid\":9302,\"nickName\":\"Bo Chen\"}],\"total_count\":2}}")
        val (room, _) = enterRoom()
        // The signed-in user manages the room (the room's gateway has seen them); Bo sits on seat 1, seat 2 is empty.
        val me = UserManager.currentUserIdLong()
        user.UserInfoCache.getInstance().put(me, UserInfo(me, "me"))
        AppHolder.setJoinRoomRes(JoinRoomRes(KTVJoinRoomResponse.newBuilder()
            .addRoomRoleList(RoomRoles.newBuilder().setUid(me).setRole(1)).build().toByteArray()))
        AppHolder.getRoomManager().setSeatList(listOf(SeatItem(1, 9302L), SeatItem(2, 0L)))

        val handler = room.getMessageCenter().getPartyMainHandler()!!
        handler.sendMessage(handler.obtainMessage(700406, SeatItem(2, 0L)))
        val view = TestRoom.shown(room, KtvOnlineUserContainerFragment::class.java).requireView()
        Screens.waitFor(view) { Screens.find(view, "Ann Lee") != null }
        assertNull("the seated user is not offered", Screens.find(view, "Bo Chen"))

        val seats = ServiceLocator.get(MicSeatController::class.java)
        val before = seats.dialog.value
        var row: android.view.View = Screens.find(view, "Ann Lee")!!
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as android.view.View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = seats.dialog.value
        assertNotNull("the invite to the seat is asked", confirm)
        assertNotSame("a new invite is asked", before, confirm)
    }

    /**
     * Joined on the room's gateway, the multi-voice bar asks for the room's tags (the join's hook that
     * MultiVoiceRoomInfoFragment names onJoinRoomResult) and shows the room's own tags.
     */
    @Test
    fun theJoinedRoomsBarShowsItsTags() {
        testRoom.signIn()
        ApiServer.answer("GET", "/ktv/get-room-tag-info", 200,
            "{\"dm_error\":0,\"data\":{\"exist_tags\":[{\"key\":3,\"name\":\"Pop\"},{\"key\":5,\"name\":\"Rock\"}]}}")
        val gw = GatewayServer(0).start().also { gateway = it }
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        gw.mode(ROOM_ID, 1, 0)
        val room = testRoom.enter("Night Songs", 1, "\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gw.port}},")
        Screens.waitFor(room.window.decorView) { AppHolder.getJoinRoomRes() != null }
        val bar = TestRoom.shown(room, MultiSeatRoomInfoFragment::class.java).requireView()
            .findViewById<BasicRoomInfoElement>(R.id.basic_room_info_element)
        val tags = bar.roomTagView as TextView
        Screens.waitFor(bar) { tags.text.toString() == "Pop Rock" }
        assertTrue("the room's tags are asked for the room", Requests.asked("/ktv/get-room-tag-info", "room_id=$ROOM_ID"))
    }

    private companion object {
        const val ROOM_ID = 83L
    }
}
