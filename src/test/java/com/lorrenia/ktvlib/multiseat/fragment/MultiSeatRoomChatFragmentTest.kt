package com.lorrenia.ktvlib.multiseat.fragment

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.os.Looper
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.feature.turntable.bean.MessageTurntableStatus
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.turntable.TurntableStatus
import common.MultiVoiceChatPresenter
import host.Hosts
import host.Screens
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The multi-seat room's chat page, added as the room's mode page adds it: it becomes the room's chat presenter, and a
 * turntable round's result that the room's menu hands to the chat (showTurntableResult) shows as a row of its list.
 */
@RunWith(RobolectricTestRunner::class)
class MultiSeatRoomChatFragmentTest {

    @After
    fun leaveRoom() {
        Hosts.endAll()
        AppHolder.currentRoomId = 0L; KtvRoomManager.unbindRoom(9L)
    }

    private fun enterChat(roomId: Long): RecyclerView {
        AppHolder.currentRoomId = roomId; KtvRoomManager.getRoomExtra(roomId).room.id = roomId
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val chat = MultiSeatRoomChatFragment()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        return chat.requireView().findViewById(R.id.room_chat_list)
    }

    @Test
    fun aLeftRoomsChatRowsDoNotShowInTheNextRoom() {
        val listA = enterChat(8L)
        ServiceLocator.get(ChatViewModel::class.java).showTurntableResult(MessageTurntableStatus(TurntableStatus().apply { status = 3 }))
        Screens.waitFor(listA) { listA.childCount == 1 }
        // Room 8 is left as the room page leaves it.
        RoomController.closeRoom(8L); KtvRoomManager.unbindRoom(8L)

        val listB = enterChat(9L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("room 8's row is not in room 9's chat", 0, listB.adapter!!.itemCount)
    }

    @Test
    fun aTurntableResultShowsInTheChatList() {
        // The user is in room 9.
        AppHolder.currentRoomId = 9L; KtvRoomManager.getRoomExtra(9L).room.id = 9L
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val chat = MultiSeatRoomChatFragment()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        assertTrue("the chat's presenter is the room's", AppHolder.getRoomManager().getPresenter() is MultiVoiceChatPresenter)

        val status = TurntableStatus().apply {
            status = 3
            winner = UserInfo(42L, "Ann")
            prize = 500L
        }
        ServiceLocator.get(ChatViewModel::class.java).showTurntableResult(MessageTurntableStatus(status))

        val list = chat.requireView().findViewById<RecyclerView>(R.id.room_chat_list)
        Screens.waitFor(list) { list.childCount == 1 }
        // The row shows the result's text (its string, named pK, has its name as its text).
        assertEquals("pK", list.getChildAt(0).findViewById<TextView>(R.id.Ol).text.toString())
    }
}
