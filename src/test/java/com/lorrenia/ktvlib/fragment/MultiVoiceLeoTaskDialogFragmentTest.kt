/*
 * Shows the task sheet in a bare FragmentActivity while the daily-task request answers 503 with an
 * error body. It then runs the looper until the message from that body appears as shown text in
 * the sheet's view.
 */
package com.lorrenia.ktvlib.fragment

import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/** The leo game's task sheet, as the leo page's task entry opens it: a task list the server refuses shows the server's message. */
@RunWith(RobolectricTestRunner::class)
class MultiVoiceLeoTaskDialogFragmentTest {

    @Before
    fun start() {
        ApiServer.start()
        // Clears earlier answers before this test adds its own.
        ApiServer.reset()
    }

    @After
    fun end() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun aTaskListTheServerRefusesShowsTheServersMessage() {
        // The message that the sheet is expected to show is carried in error.message.
        ApiServer.answer("GET", "/ktv/get-leo-daily-task", 503, """{"error":{"code":503,"message":"Tasks are resting"}}""")
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val sheet = MultiVoiceLeoTaskDialogFragment.newInstance()
        sheet.showDialogFragment(activity.supportFragmentManager, "MultiVoiceLeoTaskDialogFragment")
        Screens.idleUntil { sheet.view?.let { Screens.findShown(it, "Tasks are resting") } != null }
        // Repeats the check so that the test fails if the wait ended without the text.
        assertNotNull(sheet.view?.let { Screens.findShown(it, "Tasks are resting") })
    }
}
