/*
 * Drives SingingKingConfigDialog in a bare FragmentActivity against ApiServer. The dialog is built
 * from a SingingKingInfo parsed from JSON with the game not started, then its view with id ex is
 * clicked twice. The first click meets an answer with dm_error 1, so the test checks the posted
 * body, that the dialog stays added and that error_msg shows as a toast. The second click meets
 * dm_error 0, and the test waits for the dialog to be removed.
 */
package com.lorrenia.ktvlib.feature.singingking

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.singingking.dialog.SingingKingConfigDialog
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.ktv.bean.SingingKingInfo
import host.Hosts
import host.Screens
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
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/**
 * The singing-king settings (SingingKingConfigDialog, made by its newInstance with the room and its game): the button
 * opens the closed game for the first time option at the API replacement; a refusal (dm_error) leaves the dialog open
 * for another try, an accepted switch closes it.
 */
@RunWith(RobolectricTestRunner::class)
class SingingKingConfigDialogTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        // Kept hosts are ended before the server stops, so no activity is left running against a
        // stopped server.
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun theButtonOpensTheGameForTheFirstTime() {
        // The first model has id 3, and the body checked below must carry model_id 3; is_start is
        // false, so the switch asks for true.
        val info = Gsons.gson.fromJson("""{"conf":{"models":[{"id":3,"hour":1},{"id":4,"hour":2}]},
            "status":{"is_start":false,"king_id":9}}""", SingingKingInfo::class.java)
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val dialog = SingingKingConfigDialog.newInstance(ROOM_ID, info)
        dialog.show(activity.supportFragmentManager, "SingingKingConfigDialog")
        // Idling the main looper lets the show transaction run, so requireView finds the dialog's
        // view.
        shadowOf(Looper.getMainLooper()).idle()
        val button = dialog.requireView().findViewById<View>(R.id.ex)

        // The refusal comes with HTTP 200: the dialog has to read dm_error from the body, not the
        // status, to keep itself open.
        ApiServer.answer("POST", "/singing-king/switch", 200, """{"dm_error":1,"error_msg":"busy"}""")
        button.performClick()
        Screens.idleUntil { ApiServer.received.any { it.path.endsWith("/singing-king/switch") } }
        val sent = ApiServer.received.first { it.path.endsWith("/singing-king/switch") }.body
        // The sent body is the assertion's message, so a failure prints what was actually posted.
        assertTrue(sent, sent.contains("\"is_start\":true") && sent.contains("\"model_id\":3") && sent.contains("\"room_id\":$ROOM_ID"))
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue("refused: still open", dialog.isAdded)
        assertEquals("the refusal's message is told", "busy", ShadowToast.getTextOfLatestToast())

        ApiServer.answer("POST", "/singing-king/switch", 200, """{"dm_error":0}""")
        Thread.sleep(600)
        button.performClick()
        Screens.idleUntil { !dialog.isAdded }
        assertFalse("accepted: closed", dialog.isAdded)
        activity.finish()
    }

    private companion object {
        /**
         * The same id goes into newInstance and is expected back as room_id in the switch body.
         */
        const val ROOM_ID = 4411L
    }
}
