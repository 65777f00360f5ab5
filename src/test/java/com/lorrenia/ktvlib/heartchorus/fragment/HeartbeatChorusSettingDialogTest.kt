/*
 * Tests the heartbeat chorus settings sheet over a bare FragmentActivity, with ApiServer answering
 * the settings POST with dm_error 1. The sheet opens with its switch on, and a click brings up a
 * confirm dialog. Confirming sends a request with is_recommend_chorus false. The test then waits
 * for the refusal to turn the switch back on and counts the requests, expecting exactly one.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.core.toolkit.ext.showAllowingStateLoss
import com.melodi.android.melodi.R
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.ApiServer

/** The heartbeat chorus settings: turning the recommendation off asks first, the confirm sends it to the server, and the server's refusal turns the switch back on without sending again. */
@RunWith(RobolectricTestRunner::class)
class HeartbeatChorusSettingDialogTest {

    @After
    fun tearDown() {
        Hosts.endAll()
        // ApiServer is reset and then stopped after the kept activities are ended.
        ApiServer.reset()
        ApiServer.stop()
    }

    @Test
    fun turningRecommendationOffIsSentAfterTheConfirmAndARefusalTurnsItBack() {
        ApiServer.start()
        // The answer is HTTP 200 but carries dm_error 1 and a message, so the refusal comes in the
        // body.
        ApiServer.answer("POST", "/heartbeat-chorus/setting", 200, """{"dm_error":1,"error_msg":"not now"}""")
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        // newInstance(true) makes the switch open checked, which the first assert checks.
        val sheet = HeartbeatChorusSettingDialog.newInstance(true)
        sheet.showAllowingStateLoss(activity.supportFragmentManager, null)
        Screens.waitFor(activity.window.decorView) { sheet.view != null }
        val switch = sheet.requireView().findViewById<SwitchCompat>(R.id.switch_button)
        assertTrue("opens as the config says", switch.isChecked)

        // The click shows a dialog. Its "Confirm" button is found by its text in the latest
        // dialog's window.
        switch.performClick()
        val confirm = Screens.find(ShadowDialog.getLatestDialog().window!!.decorView, "Confirm")
        confirm.performClick()
        // Both conditions are waited for together: the request has arrived, and the switch is on
        // again.
        Screens.waitFor(activity.window.decorView) { ApiServer.lastTo("/heartbeat-chorus/setting") != null && switch.isChecked }
        // Counting every request to the settings path shows that turning the switch back did not
        // send a second one.
        val sent = ApiServer.received.filter { it.path.endsWith("/heartbeat-chorus/setting") }
        assertEquals("turning the switch back sends nothing", 1, sent.size)
        // The body is passed as the assert's message, so a failure shows what was sent.
        assertTrue(sent[0].body, sent[0].body.contains("\"is_recommend_chorus\":false"))
        assertTrue("the refusal turns the switch back on", switch.isChecked)
    }
}
