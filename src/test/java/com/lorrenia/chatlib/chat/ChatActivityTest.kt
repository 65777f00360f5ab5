package com.lorrenia.chatlib.chat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.ChatDatabaseHelper
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.request.ChatRequestActivity
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.UserEntity
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.imsdk.entity.content.NotifyContentEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import chat.feed.ReferredFeedMessageCell
import chat.image.select.ImageMessageCell
import systemcell.SystemNotifyComponent
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * A chat request's row opens the private chat with its user (ChatActivity): the user's name comes from
 * the API replacement, and a typed text goes out through ChatManager into the conversation and shows
 * in the chat. A chat link, as the member lists and the inbox make it, opens the same page for its target,
 * which lists the chat's messages of each kind in its own row.
 */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    private val store = ChatManager.getInstance()

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "7"; stageName = "Me" })
        store.startReconnect()
    }

    @After
    fun stop() {
        ChatDatabaseHelper.instance().deleteRequest("7", "42", "chat")
        store.onLogout(null)
        UserManager.logout()
        ApiServer.stop()
    }

    @Test
    fun aRequestsRowOpensTheChatWhereATypedTextIsSent() {
        ChatDatabaseHelper.instance().addRequest("7", "42", "hi Me", "chat", 1000L, false, null, "k1")
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")

        val requests = Robolectric.buildActivity(ChatRequestActivity::class.java).setup().get()
        val requestsRoot = requests.window.decorView
        Screens.waitFor(requestsRoot) { Screens.find(requestsRoot, "hi Me") != null }
        var row: View = Screens.find(requestsRoot, "hi Me")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()

        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(requests).nextStartedActivity).setup().get()
        val root = chat.window.decorView
        val title = chat.findViewById<TextView>(R.id.chat_title_name)
        Screens.waitFor(root) { title.text.toString() == "Ann" }
        assertEquals("Ann", title.text.toString())

        chat.findViewById<EditText>(R.id.chat_edit_message).setText("  hello Ann  ")
        chat.findViewById<TextView>(R.id.chat_send_button).performClick()

        val sent = store.loadMessages(42, ChatTargetType.SINGLE, -1, 10).blockingFirst().single()
        assertEquals(MessageDirection.SEND, sent.direction)
        assertEquals("hello Ann", (sent.content as TextContentEntity).text)
        assertEquals("", chat.findViewById<EditText>(R.id.chat_edit_message).text.toString())
        Screens.waitFor(root) { Screens.find(root, "hello Ann") != null }
        assertNotNull("the sent text shows in the chat", Screens.find(root, "hello Ann"))
    }

    @Test
    fun aChatLinkOpensTheChatWithItsTarget() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        val app = RuntimeEnvironment.getApplication()
        DeeplinkRouter.open(app, DeepLinks.getChatUrl(1, "42"))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)

        val chat = Robolectric.buildActivity(ChatActivity::class.java, opened).setup().get()
        val title = chat.findViewById<TextView>(R.id.chat_title_name)
        Screens.waitFor(chat.window.decorView) { title.text.toString() == "Ann" }
        assertEquals("Ann", title.text.toString())
    }

    @Test
    fun aChatListsItsTextImageAndNoticeEachInItsRow() {
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        fun receive(id: Long, type: String, content: AbstractContentEntity) = store.receive(
            MissiveEntity(id, 0, 42, ChatTargetType.SINGLE, 42, MessageDirection.RECV, UserEntity(42, "Ann", null), type, content)
                .apply { timestamp = 1000L * id })
        receive(1, "text", TextContentEntity("hi from Ann"))
        receive(2, "image", ImageContentEntity("http://127.0.0.1:1/t.jpg", "http://127.0.0.1:1/p.jpg", null, 300, 200))
        receive(3, "notify", NotifyContentEntity("Ann is now your friend"))

        val app = RuntimeEnvironment.getApplication()
        DeeplinkRouter.open(app, DeepLinks.getChatUrl(1, "42"))
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val root = chat.window.decorView
        Screens.waitFor(root) { Screens.find(root, "Ann is now your friend") != null }

        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        val rows = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .filter { it is ReferredFeedMessageCell.FeedMessageViewHolder || it is ImageMessageCell.ImageMessageViewHolder || it is SystemNotifyComponent.NotifyHolder }
        assertEquals(listOf(ReferredFeedMessageCell.FeedMessageViewHolder::class.java, ImageMessageCell.ImageMessageViewHolder::class.java,
            SystemNotifyComponent.NotifyHolder::class.java), rows.map { it.javaClass })
        assertEquals("hi from Ann", (rows[0] as ReferredFeedMessageCell.FeedMessageViewHolder).text.text.toString())
        val image = rows[1] as ImageMessageCell.ImageMessageViewHolder
        assertEquals("the image row holds the picture", "http://127.0.0.1:1/p.jpg", image.itemView.tag)
        val frame = image.imageContainer().layoutParams
        assertTrue("the picture's frame is as wide as the 300x200 picture is", frame.width > frame.height)
        assertEquals("Ann is now your friend", (rows[2] as SystemNotifyComponent.NotifyHolder).text.text.toString())
    }
}
