/*
 * Robolectric test that starts MessageGiftActivity, posts a gift reply event on the EventBus,
 * waits for the InputDialogCommentFragment's view, then types and sends text. It then polls until
 * ApiServer has received the comment post for the recording and the input is no longer added.
 * Last, it checks the sent body.
 */
package com.lorrenia.quasato.message.activity

import host.Screens
import android.os.Looper
import android.widget.EditText
import bus.EventBus
import com.lorrenia.quasato.detail.ui.social.InputDialogCommentFragment
import com.lorrenia.quasato.message.presenter.GiftReplyPresenter
import com.melodi.android.melodi.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts
import server.ApiServer

/** A gift's reply on the gift notices page opens the input at "@sender", and the text sent goes to the API replacement as a comment on the gift's recording. */
@RunWith(RobolectricTestRunner::class)
class MessageGiftActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aGiftReplyIsSentAsACommentOnTheRecording() {
        // Answering this path ahead of time lets the send succeed; rec9 must match the recording
        // id in the event below.
        ApiServer.answer("POST", "/recordings/rec9/comment", 200, """{"id":"c1","comment":"thanks"}""")
        val activity = Hosts.keep(Robolectric.buildActivity(MessageGiftActivity::class.java).setup()).get()

        // The event carries the sender id, the name shown after the @, and the recording id that
        // picks the comment path.
        EventBus.getInstance().post(GiftReplyPresenter.GiftMessageReplyEvent("7", "Ann", "rec9"))
        var input: InputDialogCommentFragment? = null
        for (i in 0 until 300) {
            idle()
            input = activity.supportFragmentManager.fragments.filterIsInstance<InputDialogCommentFragment>().firstOrNull()
            if (input?.view != null) break
            Thread.sleep(10)
        }
        val text = input!!.requireView().findViewById<EditText>(R.id.input_comment_text)
        assertEquals("@Ann ", Screens.shownText(text))

        text.append("thanks")
        input.requireView().findViewById<android.view.View>(R.id.input_comment_send).performClick()
        for (i in 0 until 300) {
            idle()
            // Both the request and the input's removal are awaited, so the final isAdded assertion
            // is not checked before the dialog closes.
            if (ApiServer.received.any { it.path.endsWith("/recordings/rec9/comment") } && !input.isAdded) break
            Thread.sleep(10)
        }
        val sent = ApiServer.received.first { it.path.endsWith("/recordings/rec9/comment") }
        // The body must hold the typed text and the sender id 7; the body itself is the failure
        // message.
        assertTrue(sent.body, sent.body.contains("thanks") && sent.body.contains("7"))
        assertTrue(!input.isAdded)
    }
}
