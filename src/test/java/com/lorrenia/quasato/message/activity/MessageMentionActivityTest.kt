/*
 * Robolectric test that resolves the mention link to MessageMentionActivity, starts it from that
 * intent, and waits until the container's MessageTabBaseFragment adapter fills from ApiServer's
 * mentions answer. It then checks the two recommended names in order and that the request reached
 * the server. It also checks that the screen's RecyclerView uses the fragment's adapter.
 */
package com.lorrenia.quasato.message.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.message.fragment.MessageTabBaseFragment
import com.lorrenia.quasato.user.component.FollowStates
import com.melodi.android.melodi.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import host.Hosts
import server.ApiServer

/** The mentions list opens from its link and shows what the API replacement sends: the users it recommends, under their title. */
@RunWith(RobolectricTestRunner::class)
class MessageMentionActivityTest {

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
    fun theMentionsLinkOpensTheListOfTheServersPage() {
        // The list is empty, so both FollowState rows must come from recommend_users, in the
        // answer's order.
        ApiServer.answer("GET", "/messages/mentions", 200,
            """{"list":[],"recommend_users":[{"id":"7","stage_name":"Ann"},{"id":"8","stage_name":"Ben"}]}""")
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("sm://message/mention_me")).setPackage(app.packageName)
        val resolved = app.packageManager.resolveActivity(link, 0)
        assertEquals(MessageMentionActivity::class.java.name, resolved?.activityInfo?.name)

        val activity = Hosts.keep(Robolectric.buildActivity(MessageMentionActivity::class.java, link).setup()).get()
        // The cast fails if the container holds any other fragment type.
        val list = activity.supportFragmentManager.findFragmentById(R.id.fl_fragment_container) as MessageTabBaseFragment
        // Polling stops once any item is in the adapter, or after 300 rounds of a looper drain and
        // a 10 ms sleep.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter.itemCount > 0) break
            Thread.sleep(10)
        }
        val users = list.adapter.getItems().filterIsInstance<FollowStates.FollowState>()
        assertEquals(listOf("Ann", "Ben"), users.map { it.nickName })
        assertTrue(ApiServer.received.any { it.path.endsWith("/messages/mentions") })
        // This is an identity comparison, so a second adapter built over the same data would fail
        // it.
        assertTrue(activity.findViewById<RecyclerView>(R.id.recycler_view).adapter === list.adapter)
    }
}
