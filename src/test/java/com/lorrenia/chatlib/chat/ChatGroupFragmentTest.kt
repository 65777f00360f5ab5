/*
 * Drives the chat screen end to end under Robolectric, with a fake API server and the IM store
 * seeded before the screen opens. Setup starts the server, resets earlier canned answers, saves
 * user "7" and starts the store's reconnect. Teardown undoes this in reverse: it closes kept
 * activities, logs the store out, clears the user and stops the server. The test then checks the
 * screen against both the server's recorded requests and the store's saved messages.
 */
package com.lorrenia.chatlib.chat

import android.widget.EditText
import android.widget.TextView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.group.detail.ChatGroupDetailActivity
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.UserEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Hosts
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
 * A group's chat link opens the chat page with the group's chat (ChatGroupFragment with GroupChatPresenter): the
 * group's name from the API replacement, the group's messages from the IM store, a typed text sent to the group, and
 * the title opens the group's detail.
 */
@RunWith(RobolectricTestRunner::class)
class ChatGroupFragmentTest {

    /**
     * Messages seeded with receive and read back with loadMessages both go through this one
     * instance.
     */
    private val store = ChatManager.getInstance()

    @Before
    fun start() {
        ApiServer.start()
        // Reset follows start so canned answers and recorded requests from an earlier test cannot
        // leak into this one.
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "7"; stageName = "Me" })
        store.startReconnect()
    }

    @After
    fun stop() {
        // Activities kept through Hosts.keep are ended first, before the store and user they read
        // from are cleared.
        Hosts.endAll()
        store.onLogout(null)
        UserManager.logout()
        ApiServer.stop()
    }

    @Test
    fun aGroupChatShowsItsMessagesAndSendsAText() {
        // The "900" in this path must match the group id passed to the deeplink, or the title
        // never loads.
        ApiServer.answer("GET", "/chat/group/900", 200, """{"group_id":"900","group_name":"Singers","member_count":3}""")
        ApiServer.answer("POST", "/im/messages", 200, "{}")
        // The message is stored before the screen opens, so it must come from the store and not
        // arrive as a live push.
        store.receive(MissiveEntity(1, 0, 900, ChatTargetType.GROUP, 900, MessageDirection.RECV, UserEntity(55, "Bob", null),
            "text", TextContentEntity("hi singers")).apply { timestamp = 1000L })

        val app = RuntimeEnvironment.getApplication()
        DeeplinkRouter.open(app, DeepLinks.getChatUrl(2, "900"))
        // The router only records a started intent; the test builds that intent's activity itself
        // and runs setup to bring the fragments up.
        val chat = Hosts.keep(Robolectric.buildActivity(ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup()).get()
        val root = chat.window.decorView
        // Each single() throws unless there is exactly one fragment, so this also checks that only
        // the group fragment is nested.
        assertTrue(chat.supportFragmentManager.fragments.single().childFragmentManager.fragments.single() is ChatGroupFragment)
        val title = chat.findViewById<TextView>(R.id.chat_title_name)
        // The name comes from the API and the message from the store, both asynchronously, so one
        // wait covers both.
        Screens.waitFor(root) { title.text.toString() == "Singers" && Screens.find(root, "hi singers") != null }
        assertEquals("Singers", Screens.shownText(title))
        assertNotNull("the group's message shows", Screens.find(root, "hi singers"))

        chat.findViewById<EditText>(R.id.chat_edit_message).setText("hello all")
        chat.findViewById<TextView>(R.id.chat_send_button).performClick()

        // The test relies on the first loaded message being the text just sent rather than Bob's
        // earlier one.
        val sent = store.loadMessages(900, ChatTargetType.GROUP, Long.MAX_VALUE, 10).blockingFirst().first()
        assertEquals(MessageDirection.SEND, sent.direction)
        assertEquals("hello all", (sent.content as TextContentEntity).text)
        Screens.waitFor(root) { ApiServer.lastTo("/im/messages") != null && Screens.find(root, "hello all") != null }
        // The query separates a group send from any other kind of send to the same endpoint.
        assertEquals("type=group", ApiServer.lastTo("/im/messages")?.query)
        assertNotNull("the sent text shows in the chat", Screens.find(root, "hello all"))

        title.performClick()
        // Tapping the title should only start the detail activity, carrying the group id as a
        // string extra.
        val detail = shadowOf(chat).nextStartedActivity
        assertEquals(ChatGroupDetailActivity::class.java.name, detail.component?.className)
        assertEquals("900", detail.getStringExtra("group_id"))
    }
}
