package com.lorrenia.ktvlib.feature.onlineuser.fragment

import callback.RoomInfoActions
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ext.safeShow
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
 * In a party room's page, the online user list opened as the room's info bar opens it (BaseRoomInfoFragment's
 * showOnlineUserList: the container with the room's extra and the bar as its row listener) loads the room's tabs
 * and its online users from the API replacement and lists them; a row's tap goes to the listener with the user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvOnlineUserContainerFragmentTest {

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
    fun theRoomsOnlineUsersAreListedAndARowTapReachesTheRoom() {
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"room_mode\":0,\"stream_info\":[{\"type\":\"agora\"}]}}")
        ApiServer.answer("GET", "/party/room/$ROOM_ID/online-user-tabs", 200,
            "{\"dm_error\":0,\"data\":[{\"tab\":\"online\",\"name\":\"Online\",\"default\":true}]}")
        ApiServer.answer("GET", "/party/room/$ROOM_ID/online-users", 200,
            "{\"dm_error\":0,\"data\":{\"vip_users\":[{\"uid\":9001,\"nickName\":\"Ann Lee\"}]," +
                "\"audience_users\":[{\"uid\":9002,\"nickName\":\"Bo Chen\"}],\"total_count\":2,\"noble_count\":1}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Screens.waitFor(room.window.decorView) { room.getRoomInfo() != null }

        val tapped = ArrayList<UserInfo>()
        val bar = object : RoomInfoActions {
            override fun showUserDialogFromList(userInfo: UserInfo, extra: KtvOnlineUserListExtra) {
                tapped.add(userInfo)
            }
        }
        val extra = KtvOnlineUserListExtra().apply { dialogType = 0; roomId = ROOM_ID }
        val list = KtvOnlineUserContainerFragment.newInstance(extra, bar)
        list.safeShow(room.supportFragmentManager, "fm_tag_online_user_list")
        room.supportFragmentManager.executePendingTransactions()

        val view = list.requireView()
        Screens.waitFor(view) { Screens.find(view, "Bo Chen") != null }
        val ann = Screens.find(view, "Ann Lee")
        assertNotNull("the VIP user is listed", ann)
        assertNotNull("the audience user is listed", Screens.find(view, "Bo Chen"))
        assertNotNull("the users were asked for", ApiServer.lastTo("/party/room/$ROOM_ID/online-users"))

        var row: android.view.View = ann!!
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as android.view.View
        row.performClick()
        assertEquals(listOf(9001L), tapped.map { it.uid })
    }

    private companion object {
        const val ROOM_ID = 81L
    }
}
