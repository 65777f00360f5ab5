/*
 * Robolectric test that builds the square message link with DeepLinks.getSquareMessageUrl, checks
 * that it resolves to SquareMessageListActivity, and starts that activity with a tab extra. It
 * polls until the MessageCommentFragment lists the recommended user from ApiServer's comments
 * answer. It then checks that the ViewPager opened on the comment tab.
 */
package com.lorrenia.quasato.message.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import app.deeplink.DeepLinks
import com.lorrenia.quasato.message.fragment.MessageCommentFragment
import com.lorrenia.quasato.user.component.FollowStates
import com.melodi.android.melodi.R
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

/** The trend page's notice link (`DeepLinks.getSquareMessageUrl`) opens the square messages, at the tab it names; the comments tab lists the server's page. */
@RunWith(RobolectricTestRunner::class)
class SquareMessageListActivityTest {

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
    fun theSquareMessageLinkOpensItsTab() {
        // Only the comments endpoint is answered, so the comment tab is the one expected to fill.
        ApiServer.answer("GET", "/messages/comments", 200, """{"list":[],"recommend_users":[{"id":"7","stage_name":"Ann"}]}""")
        val app = RuntimeEnvironment.getApplication()
        // Building the link with DeepLinks.getSquareMessageUrl instead of a literal ties the
        // manifest check to that builder's output.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinks.getSquareMessageUrl("comment"))).setPackage(app.packageName)
        assertEquals(SquareMessageListActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        link.putExtra("tab", "comment") // as DeeplinkRouter hands a link's query to the page
        val activity = Hosts.keep(Robolectric.buildActivity(SquareMessageListActivity::class.java, link).setup()).get()
        var names = emptyList<String?>()
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            // The comment fragment is looked up on every round; while it is absent, orEmpty keeps
            // names empty and the wait continues.
            val comments = activity.supportFragmentManager.fragments.filterIsInstance<MessageCommentFragment>().firstOrNull()
            names = comments?.adapter?.getItems()?.filterIsInstance<FollowStates.FollowState>()?.map { it.nickName }.orEmpty()
            if (names.isNotEmpty()) break
            Thread.sleep(10)
        }
        // The comment tab must be ViewPager page index 1, the second page.
        assertEquals(1, activity.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(listOf("Ann"), names)
    }
}
