/*
 * Checks that FollowDialogManager.checkNotFollow turns the seat list stored in UserPrefs into one
 * POST to /party/not-follow on the local ApiServer, and shows the answer's users in a
 * FollowListDialog. The test pumps the main looper by hand until that dialog appears, then
 * inspects the recorded request and the dialog's views. It ends by checking that a second check
 * made while the dialog is showing sends nothing. The server is started and reset before each
 * test, and stopped after all hosted activities are ended.
 */
package com.lorrenia.ktvlib.view.dialog.followktv

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.session.UserPrefs
import com.google.gson.Gson
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import host.Hosts
import host.Screens
import server.ApiServer

/** After a KTV room, the seat users not followed yet are asked for on the API replacement and offered in the follow dialog. */
@RunWith(RobolectricTestRunner::class)
class FollowDialogManagerTest {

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
    fun theSeatUsersNotFollowedAreOfferedOnce() {
        ApiServer.answer("POST", "/party/not-follow", 200,
            "{\"users\":[{\"id\":\"22\",\"profile_image\":\"\",\"stage_name\":\"Mia\",\"is_followed\":false}]}")
        App.getAppContext()
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        // App follows the activities of the application it first saw (an earlier test's), so this
        // one is reported to its tracker directly.
        (Class.forName("com.lorrenia.quasato.core.toolkit.ActivityLifecycleTracker").getField("INSTANCE")
            .get(null) as Application.ActivityLifecycleCallbacks).onActivityResumed(activity)
        // Seat 2 holds user id 0, so the request body expected below carries only "22".
        UserPrefs.setSeatItemList(Gson().toJson(listOf(SeatItem(1, 22L), SeatItem(2, 0L))))

        FollowDialogManager.checkNotFollow()
        // Polls up to 1500 rounds of a main-looper idle plus a 10 ms sleep, about 15 seconds in
        // all. The answer arrives asynchronously, and the sleep lets work outside the main looper
        // move on between idles.
        for (i in 0 until 1500) {
            if (ShadowDialog.getLatestDialog() is FollowListDialog) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // Filtering by path counts only the follow requests, whatever else the server received.
        val asked = ApiServer.received.filter { it.path.endsWith("/party/not-follow") }
        assertEquals(1, asked.size)
        assertEquals("{\"ids\":[\"22\"]}", asked[0].body)
        assertTrue("the follow dialog shows", ShadowDialog.getLatestDialog()?.isShowing == true)
        // The dialog's own window is searched, since its views are not in the activity's
        // hierarchy.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        Screens.waitFor(dialog) { Screens.findShown(dialog, "Mia") != null }
        assertTrue("its list shows the seat user not followed", Screens.findShown(dialog, "Mia") != null)
        assertTrue("with its follow-all button", dialog.findViewById<android.view.View>(com.lorrenia.ktvlib.R.id.Rp)?.isShown == true)
        // While the dialog is up, a new check sends nothing.
        UserPrefs.setSeatItemList(Gson().toJson(listOf(SeatItem(1, 22L))))
        FollowDialogManager.checkNotFollow()
        // Idling gives a second request the chance to be sent before the count is taken.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ApiServer.received.count { it.path.endsWith("/party/not-follow") })
    }
}
