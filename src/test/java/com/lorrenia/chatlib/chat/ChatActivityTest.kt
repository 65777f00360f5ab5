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
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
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
import server.ApiServer

/**
 * A chat request's row opens the private chat with its user (ChatActivity): the user's name comes from
 * the API replacement, and a typed text goes out through ChatManager into the conversation and shows
 * in the chat. A chat link, as the member lists and the inbox make it, opens the same page for its target.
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
}
