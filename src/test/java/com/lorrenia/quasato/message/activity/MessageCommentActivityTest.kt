/*
 * Robolectric test that checks the comment link resolves to MessageCommentActivity, starts that
 * activity from the link, and polls until its MessageCommentFragment's adapter holds the one user
 * ApiServer recommends. ApiServer is started and reset before the test, and stopped after
 * Hosts.endAll in teardown.
 */
package com.lorrenia.quasato.message.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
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

/** The comments notices' link (the message box's comments row, MessageAggregationModel) opens the comments page, which lists the API replacement's page. */
@RunWith(RobolectricTestRunner::class)
class MessageCommentActivityTest {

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
    fun theCommentsLinkOpensTheCommentNotices() {
        // An empty list with one recommended user means any FollowState rows can only come from
        // recommend_users.
        ApiServer.answer("GET", "/messages/comments", 200, """{"list":[],"recommend_users":[{"id":"7","stage_name":"Ann"}]}""")
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits resolution to this app, so the check below tests the app's own mapping
        // of the link.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("sm://message/comment")).setPackage(app.packageName)
        assertEquals(MessageCommentActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        val activity = Hosts.keep(Robolectric.buildActivity(MessageCommentActivity::class.java, link).setup()).get()
        val list = activity.supportFragmentManager.findFragmentById(R.id.fl_fragment_container) as MessageCommentFragment
        // Up to 300 rounds of draining the main looper and a 10 ms sleep give the request time to
        // answer, about 3 seconds of sleeping in all; the loop stops at the first item.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter.itemCount > 0) break
            Thread.sleep(10)
        }
        assertEquals(listOf("Ann"), list.adapter.getItems().filterIsInstance<FollowStates.FollowState>().map { it.nickName })
    }
}
