/*
 * Robolectric tests of the main screen's message tab, fed by receiving text messages straight into
 * the shared ChatManager store. The first test opens MainActivity with the tab extra set to
 * message, waits for the inbox rows, and checks their order and shown text. It then follows a row
 * tap to the chat intent. The second test opens the official deeplink through DeeplinkRouter and
 * builds MainActivity from the started intent to find the inbox again. The store is logged out
 * after each test.
 */
package com.lorrenia.quasato.message.fragment

import android.content.Intent
import app.deeplink.DeeplinkRouter
import android.view.View
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.inbox.InboxFragment
import com.lorrenia.chatlib.inbox.InboxItemModel
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.UserEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.fragment.MainFragment
import com.melodi.android.melodi.R
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen's message tab holds the inbox, which lists the conversations of the IM store, newest first. */
@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest {

    private val store = ChatManager.getInstance()

    /**
     * Receives a single-chat text from the user whose id is from, shown as user followed by that
     * id, so 11 shows as user11; time becomes the message timestamp that orders the inbox.
     */
    private fun receive(id: Long, from: Long, time: Long, text: String) = store.receive(
        MissiveEntity(id, 0, from, ChatTargetType.SINGLE, from, MessageDirection.RECV,
            UserEntity(from, "user$from", null), "text", TextContentEntity(text)).apply { timestamp = time }, 0)

    @After
    fun logout() {
        Hosts.endAll()
        store.onLogout(null)
    }

    @Test
    fun theMessageTabListsTheInboxConversations() {
        receive(1, 11, 1000, "hello")
        receive(2, 22, 2000, "how are you")

        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("tab", "message")
        val activity = Hosts.keep(Robolectric.buildActivity(MainActivity::class.java, intent).setup()).get()
        val root = activity.window.decorView
        val main = activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as MainFragment
        // The current fragment is awaited rather than read once, so a tab switch that finishes in
        // a later pass still passes.
        Screens.waitFor(root) { main.currentFragment is MessageFragment }
        val tab = main.currentFragment as MessageFragment
        val inbox = tab.childFragmentManager.findFragmentByTag("fragment_tag_inbox") as InboxFragment
        val rows = { inbox.adapter.data.filterIsInstance<InboxItemModel.ConversationModel>() }
        // Waiting for user11 to be shown, as well as for the data size, makes sure the rows are
        // bound on screen before the checks.
        Screens.waitFor(root) { rows().size == 2 && Screens.findShown(root, "user11") != null }

        // Newest first: user 22 at time 2000 comes before user 11 at time 1000.
        assertEquals(listOf(22L, 11L), rows().map { it.targetId })
        assertNotNull(Screens.findShown(root, "user22"))
        assertNotNull(Screens.findShown(root, "how are you"))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tv_chat_title).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.conversations_stranger_content_container).visibility)

        // A tapped conversation opens its chat.
        var row: View = Screens.findShown(root, "user22")!!
        // Climbs from the shown name to the RecyclerView's direct child, which is the row view
        // whose click is tested.
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        row.performClick()
        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(com.lorrenia.chatlib.chat.ChatActivity::class.java.name,
            activity.packageManager.resolveActivity(chat, 0)!!.activityInfo.name)
        // The chat intent's URI form has to contain the target id 22.
        assertEquals(true, chat.toUri(0).contains("22"))
    }

    @Test
    fun theChatInboxLinkOpensTheMessageTab() {
        val app = RuntimeEnvironment.getApplication()
        // The message box's official row links there (MessageAggregationModel, type official).
        assertEquals(true, DeeplinkRouter.open(app, router.CommunityRouter.buildOfficialDeeplink()))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)

        // setClass pins the started intent to MainActivity before the activity is built, keeping
        // the intent's extras and data.
        val activity = Hosts.keep(Robolectric.buildActivity(MainActivity::class.java, opened.setClass(app, MainActivity::class.java)).setup()).get()
        val main = activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as MainFragment
        Screens.waitFor(activity.window.decorView) { main.currentFragment is MessageFragment }
        assertNotNull((main.currentFragment as MessageFragment).childFragmentManager.findFragmentByTag("fragment_tag_inbox") as? InboxFragment)
    }
}
