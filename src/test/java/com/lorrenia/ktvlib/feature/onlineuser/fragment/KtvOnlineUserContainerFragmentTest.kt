package com.lorrenia.ktvlib.feature.onlineuser.fragment

import callback.RoomInfoActions
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() = testRoom.leave()

    private val tapped = ArrayList<UserInfo>()

    /** Enters the room, and opens its online list at [initTab] as the info bar opens it (the bar records the taps). */
    private fun openList(tabs: String, initTab: String?): android.view.View {
        ApiServer.answer("GET", "/party/room/$ROOM_ID/online-user-tabs", 200, "{\"dm_error\":0,\"data\":$tabs}")
        val room = testRoom.enter("Night Songs", 0)

        val bar = object : RoomInfoActions {
            override fun showUserDialogFromList(userInfo: UserInfo, extra: KtvOnlineUserListExtra) {
                tapped.add(userInfo)
            }
        }
        val extra = KtvOnlineUserListExtra().apply { dialogType = 0; roomId = ROOM_ID; this.initTab = initTab }
        val list = KtvOnlineUserContainerFragment.newInstance(extra, bar)
        list.safeShow(room.supportFragmentManager, "fm_tag_online_user_list")
        room.supportFragmentManager.executePendingTransactions()
        return list.requireView()
    }

    @Test
    fun theRoomsOnlineUsersAreListedAndARowTapReachesTheRoom() {
        ApiServer.answer("GET", "/party/room/$ROOM_ID/online-users", 200,
            "{\"dm_error\":0,\"data\":{\"vip_users\":[{\"uid\":9001,\"nickName\":\"Ann Lee\"}]," +
                "\"audience_users\":[{\"uid\":9002,\"nickName\":\"Bo Chen\"}],\"total_count\":2,\"noble_count\":1}}")
        val view = openList("[{\"tab\":\"online\",\"name\":\"Online\",\"default\":true}]", null)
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

    /**
     * The list opened at its "new" tab: the new users' page (NewUserListFragment, the pager's page for the tab) loads
     * the room's new users from the API replacement (`live-go-service-v1/ktv/new-users`, a path the first commit
     * doesn't name) and lists them with their tasks and the day's hint; a tap on the name of a user the room has seen
     * reaches the bar with that user.
     */
    @Test
    fun theNewTabListsTheRoomsNewUsersAndANameTapReachesTheRoom() {
        ApiServer.answer("GET", "/live-go-service-v1/ktv/new-users", 200,
            "{\"dm_error\":0,\"data\":{\"total_count\":1,\"today_join_family\":\"2 joined a family today\"," +
                "\"user_list\":[{\"user_id\":9101,\"stage_name\":\"Cy Dorn\"," +
                "\"task_list\":[{\"task_id\":1,\"name\":\"Say hello\",\"button\":\"Invite\",\"status\":1}]}]}}")
        // The new user is in the room: the room's gateway has seen them.
        user.UserInfoCache.getInstance().put(9101L, UserInfo(9101L, "Cy Dorn"))
        val view = openList("[{\"tab\":\"online\",\"name\":\"Online\",\"default\":true},{\"tab\":\"new\",\"name\":\"New\"}]", "new")

        Screens.waitFor(view) { Screens.find(view, "Cy Dorn") != null }
        val request = ApiServer.lastTo("/live-go-service-v1/ktv/new-users")
        assertNotNull("the new users were asked for", request)
        assertEquals("for this room's first page", true, request!!.query.orEmpty().contains("room_id=$ROOM_ID"))
        assertNotNull("the user's task is listed", Screens.find(view, "Say hello"))
        assertNotNull("the day's hint shows", Screens.find(view, "2 joined a family today"))

        Screens.find(view, "Cy Dorn")!!.performClick()
        assertEquals(listOf(9101L), tapped.map { it.uid })
    }

    private companion object {
        const val ROOM_ID = 81L
    }
}
