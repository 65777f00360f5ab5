/*
 * Starts ApiServer, logs in user 7, and opens the chat with user 42 through the link DeepLinks
 * builds, waiting until the title shows the name the server answers. It then taps the picture
 * button and the panel's pick button, and checks that the album activity was started for a result.
 * It feeds that request a result holding one picture path. The store must then hold a single sent
 * message to user 42, whose image content keeps that path as its local address.
 */
package com.lorrenia.chatlib.album

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.chatlib.ChatManager
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.ChatActivity
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.photoalbum.MatisseActivity
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import selection.SelectionResults

/**
 * The chat page's picture button opens the picture panel (ChatMediaSelectFragment); a picture picked
 * in the album it opens is sent to the chat as an image through ChatManager (ChatPresenter.sendImage).
 */
@RunWith(RobolectricTestRunner::class)
class ChatMediaSelectFragmentTest {

    private val store = ChatManager.getInstance()

    @Before
    fun start() {
        // start comes before reset, so answers left from an earlier test are cleared on a running
        // server.
        server.ApiServer.start()
        server.ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "7"; stageName = "Me" })
        store.startReconnect()
    }

    @After
    fun stop() {
        // Hosts.endAll ends the chat activity before the store and the user are logged out under
        // it.
        Hosts.endAll()
        store.onLogout(null)
        UserManager.logout()
        server.ApiServer.stop()
    }

    @Test
    fun aPicturePickedInThePanelsAlbumIsSentToTheChat() {
        server.ApiServer.answer("GET", "/chat/user/42", 200, """{"id":"42","stage_name":"Ann"}""")
        val app = RuntimeEnvironment.getApplication()
        // The router only starts an activity. Robolectric records that intent, and the chat is
        // built from it on the next line.
        DeeplinkRouter.open(app, DeepLinks.getChatUrl(1, "42"))
        // visible() makes the activity's window visible, so clicks and the shown checks act on a
        // laid-out screen.
        val chat = Hosts.keep(Robolectric.buildActivity(ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup()).visible().get()
        val root = chat.window.decorView
        // The title changes to "Ann" only once the /chat/user/42 answer has arrived and been
        // applied.
        Screens.waitFor(root) { chat.findViewById<TextView>(R.id.chat_title_name).text.toString() == "Ann" }

        chat.findViewById<android.view.View>(R.id.chat_picture_button).performClick()
        // The pick button exists only after the picture panel has been added, so it is looked up
        // again on each poll.
        Screens.waitFor(root) { chat.findViewById<android.view.View>(R.id.pick_button) != null }
        chat.findViewById<android.view.View>(R.id.pick_button).performClick()
        // nextStartedActivityForResult keeps the request's intent and code. receiveResult needs
        // both to route the result back to the page.
        val pick = shadowOf(chat).nextStartedActivityForResult
        assertEquals(MatisseActivity::class.java.name, pick.intent.component?.className)

        // The result carries only a list of paths, under the album's selection key.
        val picked = Intent().putStringArrayListExtra(SelectionResults.EXTRA_RESULT_SELECTION_PATH, arrayListOf("/sdcard/DCIM/p1.jpg"))
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, picked)
        // The send runs after the result has been handled. The wait ends as soon as the
        // conversation holds any message.
        Screens.waitFor(root) { store.loadMessages(42, ChatTargetType.SINGLE, -1, 10).blockingFirst().isNotEmpty() }

        val sent = store.loadMessages(42, ChatTargetType.SINGLE, -1, 10).blockingFirst().single()
        assertEquals(MessageDirection.SEND, sent.direction)
        // localUrl equals the picked path, so the image is stored from the path the album
        // returned.
        assertEquals("/sdcard/DCIM/p1.jpg", (sent.content as ImageContentEntity).localUrl)
    }
}
