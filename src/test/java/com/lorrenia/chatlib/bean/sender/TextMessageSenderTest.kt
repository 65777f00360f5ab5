/*
 * Sends texts through ChatManager with TextMessageSender and reads each one back from the store.
 * The first is a group text with two mention tags, rich text and a hello id. The second is a
 * private text with no mentions, whose rich text and earlier extra content must not be kept, and
 * which leaves the unread count at zero. The extra is parsed back into MessageExtra each time it
 * is checked.
 */
package com.lorrenia.chatlib.bean.sender

import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.view.hashtag.model.AtTag
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.MentionedInfo
import io.rong.message.TextMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A text typed in a chat is sent through ChatManager and stored in its conversation as sent. */
@RunWith(RobolectricTestRunner::class)
class TextMessageSenderTest {

    private val store = ChatManager.get()

    @After
    fun logout() = store.onLogout(null)

    /**
     * Parses a stored extra back into MessageExtra with the same shared Gson, so the fields can be
     * compared one by one.
     */
    private fun extraOf(json: String?) = Gsons.getGson().fromJson(json, MessageExtra::class.java)

    @Test
    fun textWithMentionsIsStoredInItsConversation() {
        // The second tag uses TextMessageSender.KEY_AT_ALL_ID as its id, and the mention type
        // check below depends on that id.
        val sender = TextMessageSender("42", Conversation.ConversationType.GROUP, "hi @ann @all",
            arrayListOf(AtTag("ann", "7"), AtTag("all", TextMessageSender.KEY_AT_ALL_ID)), "<b>hi</b>", MessageExtra(helloMsgId = "h1"))
        // send takes the whole sender object. The sender's built message stays readable
        // afterwards, as the mention check below does.
        store.send(sender)

        // Group texts are read back under ChatTargetType.GROUP, under the same id 42 given to the
        // sender.
        val sent = store.loadMessages(42, ChatTargetType.GROUP, -1, 10).blockingFirst().single()
        assertEquals(MessageDirection.SEND, sent.direction)
        assertEquals("hi @ann @all", (sent.content as TextContentEntity).text)
        // An @all entry makes the whole mention ALL; the rich text travels in the extra.
        assertEquals(MentionedInfo.MentionedType.ALL, (sender.message as TextMessage).mentionedInfo.type)
        // The rich text given to the sender is stored as the extra's content, and the hello id
        // passed in MessageExtra is kept beside it.
        assertEquals("<b>hi</b>", extraOf(sent.extra).content)
        assertEquals("h1", extraOf(sent.extra).helloMsgId)
    }

    @Test
    fun textWithoutMentionsDropsTheRichText() {
        store.send(TextMessageSender("9", Conversation.ConversationType.PRIVATE, "hello", null, "<i>x</i>", MessageExtra(content = "old")))

        val sent = store.loadMessages(9, ChatTargetType.SINGLE, -1, 10).blockingFirst().single()
        assertEquals("hello", (sent.content as TextContentEntity).text)
        // Both the rich text "<i>x</i>" and the extra's earlier content "old" were given, yet
        // content comes back null. So with no mentions, neither one is kept.
        assertNull(extraOf(sent.extra).content)
        // A sent message adds nothing to the unread count.
        assertEquals(0, store.loadUnreadCount().blockingFirst())
    }
}
