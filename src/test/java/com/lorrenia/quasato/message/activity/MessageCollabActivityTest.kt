/*
 * Opens MessageCollabActivity with no intent extras and lets ApiServer answer the collab messages
 * path with one notice for recording r1. It polls the window until the notice's song name shows.
 * It then clicks the S1 view in the recycler's first row and reads the intent the activity
 * started.
 */
package com.lorrenia.quasato.message.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** The collab notices page (no file opens it; the start command does) lists the collab notices the API replacement sends in their rows; an invite's Join opens the collab's recording. */
@RunWith(RobolectricTestRunner::class)
class MessageCollabActivityTest {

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

    @Test
    fun theCollabNoticesListTheServersInvitesAndJoinOpensTheCollab() {
        // One notice of type 36 from user 7, Ann, for recording r1 and the song Moon River.
        ApiServer.answer("GET", "/messages/collab", 200,
            """{"list":[{"type":36,"created_on":1700000000,"users":[{"user_id":"7","user_name":"Ann"}],"recording_id":"r1","song_name":"Moon River"}]}""")
        val activity = Hosts.keep(Robolectric.buildActivity(MessageCollabActivity::class.java).setup()).get()
        val root = activity.window.decorView
        Screens.waitFor(root) { Screens.findShown(root, "Moon River") != null }
        assertTrue(ApiServer.received.any { it.path.endsWith("/messages/collab") })
        assertNotNull("the invite's row names its user", Screens.findShown(root, "Ann"))

        root.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<View>(R.id.S1).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        // The started intent's URI form must contain the recording id r1 taken from the notice.
        assertTrue(opened.toString(), opened.toUri(0).contains("r1"))
    }
}
