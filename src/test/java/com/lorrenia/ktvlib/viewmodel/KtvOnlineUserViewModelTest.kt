package com.lorrenia.ktvlib.viewmodel

import android.os.Looper
import app.AppHolder
import com.lorrenia.ktvlib.manage.KtvRoomManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** A party room's online user list loads its tabs from the API replacement. */
@RunWith(RobolectricTestRunner::class)
class KtvOnlineUserViewModelTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        AppHolder.currentRoomId = 7L
        KtvRoomManager.getRoomExtra(7L).room.id = 7L
    }

    @After
    fun stop() {
        AppHolder.currentRoomId = 0L
        KtvRoomManager.unbindRoom(7L)
        ApiServer.stop()
    }

    private fun await(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun theRoomsTabsLoadAndOnlyTheListsOwnKindsStay() {
        ApiServer.answer("GET", "/party/room/7/online-user-tabs", 200, """{"dm_error":0,"data":[
            {"tab":"online","name":"Online","default":true},{"tab":"gift","name":"Gifts"},{"tab":"new","name":"New"}]}""")
        val vm = KtvOnlineUserViewModel()

        vm.loadOnlineUsers()
        await { vm.getResultEvents().value?.first == KtvOnlineUserViewModel.LOAD_TAB_SUCCESS }
        assertEquals(listOf("Online", "New"), vm.getOnlineUserTabs().value?.map { it.name })
        assertEquals(true, vm.getOnlineUserTabs().value?.first()?.default)
    }

    @Test
    fun aFailedLoadReportsNoTabs() {
        ApiServer.answer("GET", "/party/room/7/online-user-tabs", 500, """{"error":{"code":500,"message":"busy"}}""")
        val vm = KtvOnlineUserViewModel()

        vm.loadOnlineUsers()
        await { vm.getResultEvents().value?.first == KtvOnlineUserViewModel.LOAD_TAB_EMPTY }
        assertEquals(null, vm.getOnlineUserTabs().value)
    }
}
