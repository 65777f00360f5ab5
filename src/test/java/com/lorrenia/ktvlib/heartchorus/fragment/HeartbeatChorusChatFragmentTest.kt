/*
 * Tests how the heartbeat chorus chat page draws a HeartbeatChorusPickMsg, with room 7 set as the
 * current room and bound in KtvRoomManager. The room's HeartbeatChorusViewModel heart type is set
 * before the page is created. The message is added through the ChatViewModel from ServiceLocator,
 * and the test reads the text view Iz of the one row. It checks the whole text, then checks that
 * the last clickable span covers exactly "Pq".
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel
import com.lorrenia.ktvlib.bean.HeartbeatChorusPickMsg
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStatus
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import host.Hosts
import host.Screens
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The heartbeat chorus room's chat page draws a pick message (a player picked another) in its row. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatChorusChatFragmentTest {

    @After
    fun leaveRoom() {
        Hosts.endAll()
        // The current room is reset and room 7 unbound, undoing what the test set at its start.
        AppHolder.currentRoomId = 0L; KtvRoomManager.unbindRoom(7L)
    }

    @Test
    fun aPickShowsItsMaskedNamesAndTheHeartWhileThePickerWaits() {
        // Room 7 is both the current room and the id on its extra, and the message added below
        // carries roomId 7 as well.
        AppHolder.currentRoomId = 7L; KtvRoomManager.getRoomExtra(7L).room.id = 7L
        // The other player picked: the heart chip is offered (heart type "other").
        KtvRoomManager.getViewModel(7L, HeartbeatChorusViewModel::class.java).getGameStatus().heartType =
            HeartbeatChorusGameStatus.HeartType.TYPE_HEART_OTHER
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val chat = HeartbeatChorusChatFragment()
        // Replacing with commitNow creates the chat page's view at once, so its list can be looked
        // up on the next line.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        val list = chat.requireView().findViewById<RecyclerView>(R.id.room_chat_list)

        // The message is added after the page exists, so the row comes from the page reacting to a
        // new message.
        ServiceLocator.get(ChatViewModel::class.java).addMessage(
            HeartbeatChorusPickMsg().apply { roomId = 7L; fromUser = UserInfo(42L, "Ann"); toUser = UserInfo(43L, "Bo") })

        // One added message should give exactly one row.
        Screens.waitFor(list) { list.childCount == 1 }
        // Its template (string pr) names both players, still anonymous in the room (masked), then the heart chip (string Pq).
        val text = list.getChildAt(0).findViewById<TextView>(R.id.Iz).text
        // Each name is masked to its first letter and three stars: "Ann" becomes "A***" and "Bo"
        // becomes "B***".
        assertEquals("pr A***  B*** Pq", text.toString())
        // The row's text is cast to Spanned to read its ClickableSpans. The test takes the last
        // one and expects it to cover "Pq", the end of the text.
        val spans = (text as Spanned).getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals("Pq", text.subSequence(text.getSpanStart(spans.last()), text.getSpanEnd(spans.last())).toString())
    }
}
