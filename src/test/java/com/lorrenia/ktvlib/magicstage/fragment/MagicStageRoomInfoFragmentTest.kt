/*
 * Adds the info bar by hand to an entered room page, then sets the room's state directly. The
 * current user gets a cached name, a join response giving them role 1, and a seat list where seat
 * 1 holds user 9402 and seat 2 is empty. A seat invite message is then sent through the room's
 * main handler. The fake API server returns both users for the online list, so only the client can
 * leave 9402 out. Clicking the other user's row is checked through the dialog value the view model
 * exposes.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.os.Looper
import app.AppHolder
import com.lorrenia.ktvlib.feature.onlineuser.fragment.KtvOnlineUserContainerFragment
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageRoomInfoViewModel
import com.lorrenia.quasato.online.proto.KTVJoinRoomResponse
import com.lorrenia.quasato.online.proto.RoomRoles
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.user.UserManager
import host.Screens
import host.TestRoom
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ApiServer

/**
 * The magic stage room's info bar (MagicStageRoomInfoFragment on AbstractMultiMicRoomInfoFragment; its mode page has
 * no file, so the test adds the bar to the room page): an empty seat's invite (700406) opens the room's online list
 * for that seat without the seated users, and a manager's tap on a listed user asks, through the magic stage's seat
 * view model, to invite that user to the seat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MagicStageRoomInfoFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        // Clears the join response and seat list this test put on the shared holder, so later
        // tests do not see them.
        AppHolder.setJoinRoomRes(null)
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
    }

    @Test
    fun anEmptySeatsInviteListsTheUnseatedUsersAndATapAsksToInviteOne() {
        // Starts the fake API server and wipes earlier answers before this test's two endpoints
        // are registered.
        ApiServer.start()
        ApiServer.reset()
        ApiServer.answer("GET", "/party/room/$ROOM_ID/online-user-tabs", 200,
            "{\"dm_error\":0,\"data\":[{\"tab\":\"online\",\"name\":\"Online\",\"default\":true}]}")
        ApiServer.answer("GET", "/party/room/$ROOM_ID/online-users", 200,
            "{\"dm_error\":0,\"data\":{\"audience_users\":[{\"uid\":9401,\"nickName\":\"Cy Park\"}," +
                "{\"uid\":9402,\"nickName\":\"Di Moss\"}],\"total_count\":2}}")
        val room = testRoom.enter("Magic Night", 1)
        // commitNow attaches the bar right away, before any of the room state below is set.
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, MagicStageRoomInfoFragment()).commitNow()
        val me = UserManager.currentUserIdLong()
        user.UserInfoCache.getInstance().put(me, UserInfo(me, "me"))
        // The join response is built from serialized proto bytes and gives the current user role
        // 1.
        AppHolder.setJoinRoomRes(JoinRoomRes(KTVJoinRoomResponse.newBuilder()
            .addRoomRoleList(RoomRoles.newBuilder().setUid(me).setRole(1)).build().toByteArray()))
        // Seat 1 holds 9402, the user later asserted absent; seat 2 has uid 0, the empty seat the
        // invite names.
        AppHolder.getRoomManager().setSeatList(listOf(SeatItem(1, 9402L), SeatItem(2, 0L)))

        val handler = room.getMessageCenter().getPartyMainHandler()!!
        // The message carries the same empty seat 2 as the seat list above.
        handler.sendMessage(handler.obtainMessage(700406, SeatItem(2, 0L)))
        Screens.waitFor(room.window.decorView) { room.supportFragmentManager.fragments.any { it is KtvOnlineUserContainerFragment } }
        // Runs the pending fragment transactions so the container has a view before requireView is
        // called.
        room.supportFragmentManager.executePendingTransactions()
        val view = room.supportFragmentManager.fragments.filterIsInstance<KtvOnlineUserContainerFragment>().first().requireView()
        Screens.waitFor(view) { Screens.find(view, "Cy Park") != null }
        assertNull("the seated user is not offered", Screens.find(view, "Di Moss"))

        // The match is the name text; climbing up until the parent is the RecyclerView reaches the
        // row whose click the list handles.
        var row: android.view.View = Screens.find(view, "Cy Park")!!
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as android.view.View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tap does not invite straight away: it fills the view model's dialog, whose content
        // must name the chosen user.
        val confirm = ServiceLocator.get(MagicStageRoomInfoViewModel::class.java).dialog.value
        assertTrue("the magic stage's seat view model asks to invite the user", confirm?.content?.contains("Cy Park") == true)
    }

    private companion object {
        const val ROOM_ID = 87L
    }
}
