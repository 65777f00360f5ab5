/*
 * Robolectric test that resolves the new friends link to MessageFriendActivity, starts it, and
 * polls until the fans tab's adapter lists the user from ApiServer's fans answer. The server is
 * started and reset before each test, and stopped after Hosts.endAll in teardown.
 */
package com.lorrenia.quasato.message.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.lorrenia.quasato.message.fragment.MessageFansFragment
import com.lorrenia.quasato.user.component.FollowStates
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import host.Hosts
import server.ApiServer

/** The new friends link opens its tabs (no page or source given to them); the fans tab lists the server's fans page. */
@RunWith(RobolectricTestRunner::class)
class MessageFriendActivityTest {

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
    fun theNewFriendsLinkListsTheFans() {
        ApiServer.answer("GET", "/messages/fans", 200, """{"list":[],"recommend_users":[{"id":"7","stage_name":"Ann"}]}""")
        val app = RuntimeEnvironment.getApplication()
        // setPackage keeps resolution inside this app, so the assertion checks the app's own
        // mapping of the link.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("sm://social_message")).setPackage(app.packageName)
        assertEquals(MessageFriendActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        val activity = Hosts.keep(Robolectric.buildActivity(MessageFriendActivity::class.java, link).setup()).get()
        var names = emptyList<String?>()
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            // The fans fragment is searched for on every round, so one added in a later looper
            // pass is still found; while it is missing, orEmpty leaves names empty and the loop
            // keeps going.
            val fans = activity.supportFragmentManager.fragments.filterIsInstance<MessageFansFragment>().firstOrNull()
            names = fans?.adapter?.getItems()?.filterIsInstance<FollowStates.FollowState>()?.map { it.nickName }.orEmpty()
            if (names.isNotEmpty()) break
            Thread.sleep(10)
        }
        assertEquals(listOf("Ann"), names)
    }
}
