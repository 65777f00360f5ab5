/*
 * Feeds one received message from user 42 into the ChatManager store, then shows the fragment from
 * ChatShareSender.createHalfChatFragment as a dialog on a FragmentActivity host. The InboxFragment
 * in the dialog's inbox_container lists that conversation. Clicking its row brings in a
 * ChatFragment tagged chat_fragment, whose title is filled from the /chat/user/42 answer. Setup
 * saves user 7 and starts the store's reconnect; teardown ends the hosts, logs the store and the
 * user out, and stops the server.
 */
package com.lorrenia.chatlib.halfchat

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import chat.ChatShareSender
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.ChatFragment
import com.lorrenia.chatlib.inbox.InboxFragment
import com.lorrenia.chatlib.inbox.InboxItemModel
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
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * The half chat a room's menu opens (ChatShareSender.createHalfChatFragment, as BaseMenuFragment shows it): with no
 * user it lists the inbox's conversations, and a tapped conversation opens its chat inside the half chat.
 */
@RunWith(RobolectricTestRunner::class)
class HalfChatFragmentTest {

    /**
     * The shared ChatManager instance is the store that both setup and teardown act on.
     */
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
        Hosts.endAll()
        store.onLogout(null)
        UserManager.logout()
        ApiServer.stop()
    }

    @Test
    fun theHalfChatListsTheInboxAndOpensAConversationInIt() {
        // This answer supplies the chat's title, Ann.
        ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        // A received text from 42 in a single chat with 42, with timestamp 1000; the trailing 0 is
        // the inbox passed to receive.
        store.receive(MissiveEntity(1, 0, 42, ChatTargetType.SINGLE, 42, MessageDirection.RECV, UserEntity(42, "Ann", null),
            "text", TextContentEntity("hi from Ann")).apply { timestamp = 1000L }, 0)

        val host = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        // !! makes a null return fail the test here.
        val half = ChatShareSender.createHalfChatFragment(null, "ktv_room", null)!!
        half.show(host.supportFragmentManager, "KtvHalfChatFragment")
        // Idling lets the dialog and its child fragments attach before the decor view and the
        // inbox fragment are read.
        shadowOf(Looper.getMainLooper()).idle()
        val root = half.requireDialog().window!!.decorView
        val inbox = half.childFragmentManager.findFragmentById(R.id.inbox_container) as InboxFragment
        Screens.waitFor(root) { Screens.findShown(root, "hi from Ann") != null }
        // single fails if the adapter holds no conversation or more than one.
        val row = inbox.adapter.data.filterIsInstance<InboxItemModel.ConversationModel>().single()
        assertEquals(42L, row.targetId)

        var view: View = Screens.findShown(root, "hi from Ann")!!
        // Climbs from the message text to the ancestor whose parent is the RecyclerView, which is
        // the row that takes the click.
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The chat is looked up in the half chat's child fragment manager, so finding it there
        // means it opened inside the dialog.
        val chat = half.childFragmentManager.findFragmentByTag("chat_fragment")
        assertTrue("the chat opens inside the half chat", chat is ChatFragment)
        val title = chat!!.requireView().findViewById<TextView>(R.id.chat_title_name)
        // The title is filled only once the user answer arrives, so it is waited on.
        Screens.waitFor(root) { title.text.toString() == "Ann" }
        assertEquals("Ann", Screens.shownText(title))
        assertNotNull("the chat shows its message", Screens.find(chat.requireView(), "hi from Ann"))
    }
}
