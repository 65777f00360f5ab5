/*
 * Puts three received messages into the ChatManager store, one in inbox 0 and two in
 * STRANGER_INBOX, then opens InboxStrangerMessageActivity and reads its InboxBaseFragment's
 * adapter. The rowsOf helper idles the main looper until the adapter holds the expected number of
 * rows, so each check follows one change to the store. A new stranger message adds a row on top,
 * and clearStrangerMessages empties the list.
 */
package com.lorrenia.chatlib.inbox.stranger

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.inbox.InboxBaseFragment
import com.lorrenia.chatlib.inbox.InboxItemModel
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.UserEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts

/** The strangers' inbox lists the strangers' chats from the IM store, newest first, takes in a new one and empties when they are cleared. */
@RunWith(RobolectricTestRunner::class)
class InboxStrangerMessageActivityTest {

    private val store = ChatManager.getInstance()

    /**
     * Each message is a received text in a single chat whose target is the sender, named
     * user<from>; time sets its timestamp and inbox chooses where it goes.
     */
    private fun receive(id: Long, from: Long, inbox: Int, time: Long, text: String) = store.receive(
        MissiveEntity(id, 0, from, ChatTargetType.SINGLE, from, MessageDirection.RECV,
            UserEntity(from, "user$from", null), "text", TextContentEntity(text)).apply { timestamp = time }, inbox)

    @After
    fun logout() {
        Hosts.endAll()
        store.onLogout(null)
    }

    /**
     * Idles with 10 ms sleeps up to 300 times until the adapter holds count rows, then casts every
     * row to ConversationModel. If the count is never reached it returns whatever is there, and
     * any other row type throws ClassCastException.
     */
    private fun rowsOf(list: InboxBaseFragment<*, *>, count: Int): List<InboxItemModel.ConversationModel> {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter.data.size == count) break
            Thread.sleep(10)
        }
        return list.adapter.data.map { it as InboxItemModel.ConversationModel }
    }

    @Test
    fun theStrangersChatsAreListedAndFollowTheStore() {
        // The message in inbox 0 must not show in the strangers' list.
        receive(1, 11, 0, 1000, "hello from a friend")
        receive(2, 22, ChatManager.STRANGER_INBOX, 2000, "hi")
        receive(3, 33, ChatManager.STRANGER_INBOX, 3000, "who are you")

        val activity = Hosts.keep(Robolectric.buildActivity(InboxStrangerMessageActivity::class.java).setup()).get()
        val list = activity.supportFragmentManager.findFragmentById(R.id.inbox_container) as InboxBaseFragment<*, *>

        val rows = rowsOf(list, 2)
        // Newest first: timestamps 3000 and 2000 put 33 above 22.
        assertEquals(listOf(33L, 22L), rows.map { it.targetId })
        assertEquals("who are you", rows[0].subtitle)
        val recycler = activity.findViewById<RecyclerView>(R.id.inbox_list)
        // Measured and laid out by hand so the first row exists as a child view and its title can
        // be read.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        assertEquals("user33", recycler.getChildAt(0).findViewById<TextView>(R.id.inbox_item_title).text.toString())

        // Timestamp 4000 is the newest, so the order becomes 44, 33, 22.
        receive(4, 44, ChatManager.STRANGER_INBOX, 4000, "hey")
        assertEquals(listOf(44L, 33L, 22L), rowsOf(list, 3).map { it.targetId })

        store.clearStrangerMessages()
        assertEquals(0, rowsOf(list, 0).size)
    }
}
