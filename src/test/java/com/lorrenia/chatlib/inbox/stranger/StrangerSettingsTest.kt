/*
 * Exercises StrangerSettingsPresenterImpl directly against the ChatManager store, with no screen.
 * Messages are received into inbox 0 and STRANGER_INBOX, then the presenter's mark-read and clear
 * calls are checked through the store's unread counts and conversation lists.
 */
package com.lorrenia.chatlib.inbox.stranger

import com.lorrenia.chatlib.ChatManager
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.UserEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The stranger settings: strangers' messages are marked read, then cleared, and the main inbox keeps its own. */
@RunWith(RobolectricTestRunner::class)
class StrangerSettingsTest {

    private val store = ChatManager.getInstance()

    /**
     * No timestamp is set; only unread counts and which conversations remain are checked.
     */
    private fun receive(id: Long, from: Long, inbox: Int) = store.receive(
        MissiveEntity(id, 0, from, ChatTargetType.SINGLE, from, MessageDirection.RECV,
            UserEntity(from, "user$from", null), "text", TextContentEntity("hi")), inbox)

    @After
    fun logout() = store.onLogout(null)

    @Test
    fun strangerMessagesAreMarkedReadThenCleared() {
        receive(1, 11, 0)
        receive(2, 22, ChatManager.STRANGER_INBOX)
        receive(3, 22, ChatManager.STRANGER_INBOX)
        // Message 3 is received twice but counted once: 1 from 11, plus 2 and 3 from 22, gives 3
        // overall and 2 for strangers.
        receive(3, 22, ChatManager.STRANGER_INBOX)
        assertEquals(3, store.loadUnreadCount().blockingFirst())
        assertEquals(2, store.loadUnreadCount(ChatManager.STRANGER_INBOX).blockingFirst())

        val presenter = StrangerSettingsPresenterImpl()
        presenter.markAllStrangerMessagesRead()
        assertEquals(0, store.loadUnreadCount(ChatManager.STRANGER_INBOX).blockingFirst())
        // The 1 left is the unread message from 11, which marking strangers read does not touch.
        assertEquals(1, store.observeUnreadCount(false).blockingFirst())

        presenter.clearAllStrangerMessages()
        assertEquals(0, store.loadStrangerConversations(0, 10).blockingFirst().size)
        // Clearing removes only stranger conversations; 11's conversation stays in the main list.
        assertEquals(listOf(11L), store.loadConversations(0, 10).blockingFirst().keys.map { it.targetId })
    }
}
