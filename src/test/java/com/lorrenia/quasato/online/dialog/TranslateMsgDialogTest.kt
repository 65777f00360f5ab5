/*
 * Opens the translate dialog twice on a bare FragmentActivity for the same message. The first time
 * it clicks Translate and waits for the stubbed text. The second time it expects that text
 * straight away and clicks Reply. waitFor checks its condition before each idle and gives up after
 * 500 rounds of 10 ms without failing, leaving the asserts after it to report. The reply object
 * only sets a local flag, which is how the test sees that the caller's reply ran.
 */
package com.lorrenia.quasato.online.dialog

import host.Screens
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts
import reply.ReplyFunction
import server.ApiServer

/**
 * A chat message's translate dialog (TranslateMsgDialog.create, as the live room's chat opens it): Translate sends the
 * message to the API replacement and shows the translation; the same message opened again shows it from the cache;
 * Reply runs the caller's reply and closes the dialog.
 */
@RunWith(RobolectricTestRunner::class)
class TranslateMsgDialogTest {

    @Before
    fun startServer() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stopServer() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun translatesAMessageThenKeepsTheTranslation() {
        // One translated text in the answer. The request body is checked later for both the
        // message and the scene string.
        ApiServer.answer("POST", "/translate", 200, "{\"data\":[{\"text\":\"Hola a todos\",\"status\":1}]}")
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        var replied = false
        val reply = object : ReplyFunction { override fun onReply() { replied = true } }

        // Scene "live_chat", name "Ann" and MSG are passed again unchanged below, and the
        // cached-text check relies on that.
        val dialog = TranslateMsgDialog.create(activity.supportFragmentManager, "live_chat", "Ann", MSG, reply)
        waitFor { dialog.view != null }
        assertEquals(MSG, Screens.shownText(dialog.binding.tvContent))
        dialog.binding.tvTranslate.performClick()
        waitFor { dialog.binding.tvContent.text.toString() == "Hola a todos" }
        assertEquals("Hola a todos", Screens.shownText(dialog.binding.tvContent))
        assertFalse("translated once", dialog.binding.tvTranslate.isEnabled)
        // !! throws, and so fails the test, if no request reached /translate.
        val sent = ApiServer.lastTo("/translate")!!.body
        assertTrue(sent, sent.contains(MSG) && sent.contains("live_chat"))
        // The wait after the dismiss makes sure the first dialog's view is gone before the second
        // dialog opens.
        dialog.dismissAllowingStateLoss()
        waitFor { dialog.view == null }

        val again = TranslateMsgDialog.create(activity.supportFragmentManager, "live_chat", "Ann", MSG, reply)
        waitFor { again.view != null }
        assertEquals("from the cache", "Hola a todos", Screens.shownText(again.binding.tvContent))
        again.binding.tvReply.performClick()
        // Reply is expected to close the dialog, so the wait is for the view to go away.
        waitFor { again.view == null }
        assertTrue(replied)
        assertTrue("closed", again.view == null)
        activity.finish()
    }

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private companion object {
        /**
         * One fixed message, so both dialogs send and look up the same text.
         */
        const val MSG = "Hello everyone, from the translate test"
    }
}
