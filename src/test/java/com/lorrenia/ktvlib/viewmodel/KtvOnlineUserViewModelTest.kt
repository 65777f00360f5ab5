/*
 * Drives KtvOnlineUserViewModel.loadOnlineUsers against the local ApiServer for room 7. A good
 * answer publishes filtered tabs through getOnlineUserTabs, with a LOAD_TAB_SUCCESS result event.
 * An HTTP 500 publishes LOAD_TAB_EMPTY and leaves the tabs unset. Each test first points
 * AppHolder.currentRoomId and room 7's KtvRoomManager extra at 7, which puts the number into the
 * answered path, and undoes both afterwards.
 */
package com.lorrenia.ktvlib.viewmodel

import app.AppHolder
import com.lorrenia.ktvlib.manage.KtvRoomManager
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/** A party room's online user list loads its tabs from the API replacement. */
@RunWith(RobolectricTestRunner::class)
class KtvOnlineUserViewModelTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        // Both the current room id and the room extra's id are set, matching the /party/room/7
        // path answered in each test.
        AppHolder.currentRoomId = 7L
        KtvRoomManager.getRoomExtra(7L).room.id = 7L
    }

    @After
    fun stop() {
        // Resetting the current room and unbinding room 7 keeps later tests from starting inside
        // this room.
        AppHolder.currentRoomId = 0L
        KtvRoomManager.unbindRoom(7L)
        ApiServer.stop()
    }

    @Test
    fun theRoomsTabsLoadAndOnlyTheListsOwnKindsStay() {
        ApiServer.answer("GET", "/party/room/7/online-user-tabs", 200, """{"dm_error":0,"data":[
            {"tab":"online","name":"Online","default":true},{"tab":"gift","name":"Gifts"},{"tab":"new","name":"New"}]}""")
        val vm = KtvOnlineUserViewModel()

        vm.loadOnlineUsers()
        Screens.idleUntil { vm.getResultEvents().value?.first == KtvOnlineUserViewModel.LOAD_TAB_SUCCESS }
        // Of the three tabs answered, "gift" is dropped, so only Online and New stay, in the
        // answer's order.
        assertEquals(listOf("Online", "New"), vm.getOnlineUserTabs().value?.map { it.name })
        assertEquals(true, vm.getOnlineUserTabs().value?.first()?.default)
    }

    @Test
    fun aFailedLoadReportsNoTabs() {
        ApiServer.answer("GET", "/party/room/7/online-user-tabs", 500, """{"error":{"code":500,"message":"busy"}}""")
        val vm = KtvOnlineUserViewModel()

        vm.loadOnlineUsers()
        Screens.idleUntil { vm.getResultEvents().value?.first == KtvOnlineUserViewModel.LOAD_TAB_EMPTY }
        assertEquals("the refusal is reported", KtvOnlineUserViewModel.LOAD_TAB_EMPTY, vm.getResultEvents().value?.first)
        // On failure the tabs' value stays null rather than becoming an empty list.
        assertEquals(null, vm.getOnlineUserTabs().value)
    }
}
