package com.lorrenia.quasato.message.fragment.message

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.lorrenia.quasato.message.fragment.MessageTabFollowFragment
import com.lorrenia.quasato.user.component.FollowStates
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

/** The moments link opens the following list on a page that is no SMBaseActivity; a page whose messages carry no read state or update time still lists the users the server recommends. */
@RunWith(RobolectricTestRunner::class)
class MomentMessagesActivityTest {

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
    fun theMomentsLinkListsTheFollowingMessages() {
        ApiServer.answer("GET", "/messages/following-tab", 200,
            """{"list":[{"type":1,"text":"a notice with no read state or update time"},{"type":10016,"text":"Ann is live","redirect_url":"sm://playlive?id=5","users":[{"user_id":"7","user_name":"Ann"}]}],"recommend_users":[{"id":"8","stage_name":"Ben"}]}""")
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("sm://message/moment")).setPackage(app.packageName)
        assertEquals(MomentMessagesActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        val activity = Hosts.keep(Robolectric.buildActivity(MomentMessagesActivity::class.java, link).setup()).get()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<MessageTabFollowFragment>().single()
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter.itemCount > 0) break
            Thread.sleep(10)
        }
        assertTrue(ApiServer.received.any { it.path.endsWith("/messages/following-tab") })
        assertEquals(listOf("Ben"), list.adapter.getItems().filterIsInstance<FollowStates.FollowState>().map { it.nickName })
        // A followed user's live start shows in its row (the list's adapter had none: the page stopped).
        assertEquals(listOf("sm://playlive?id=5"), list.adapter.getItems()
            .filterIsInstance<com.lorrenia.quasato.message.model.follow.LiveStartModel>().map { it.actionUrl })
    }
}
