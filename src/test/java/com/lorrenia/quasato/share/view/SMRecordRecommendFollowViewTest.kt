/*
 * Binds SMRecordRecommendFollowView to singer 9001 and taps its F1 view. The tap must post to
 * /api/v17/users/9001/follow on the local ApiServer. The F1 text must change from resource hl to
 * resource rl.
 */
package com.lorrenia.quasato.share.view

import android.app.Activity
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.model.ShareSingUserModel
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import com.lorrenia.quasato.shared.resource.R as ResourceR

/**
 * The share page's recommended singer (no built page shows it yet): its follow button follows the
 * singer on the API replacement and then shows the followed state.
 */
@RunWith(RobolectricTestRunner::class)
class SMRecordRecommendFollowViewTest {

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
    fun itsFollowButtonFollowsTheSinger() {
        // The answer is registered before the view exists, so the follow request finds it.
        ApiServer.answer("POST", "/api/v17/users/9001/follow", 200, "{}")
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val view = SMRecordRecommendFollowView(activity, null)
        activity.setContentView(view)
        // bind gets a title, the singer model and "r1"; the singer's id 9001 is the one that must
        // appear in the follow path.
        view.bind("Sing with Ann", ShareSingUserModel("9001", "Ann", ""), "r1")
        val follow = view.findViewById<TextView>(R.id.F1)
        assertEquals(ResourceUtils.getString(ResourceR.string.hl), Screens.shownText(follow))

        follow.performClick()
        // The text changes only after the server has answered, so the test polls instead of
        // checking right after the click.
        Screens.waitFor(view) { follow.text.toString() == ResourceUtils.getString(ResourceR.string.rl) }

        assertEquals(ResourceUtils.getString(ResourceR.string.rl), Screens.shownText(follow))
        // lastTo returns the last request recorded for that path, and a non-null one shows the
        // follow was sent.
        assertNotNull("the follow went to the API", ApiServer.lastTo("/api/v17/users/9001/follow"))
    }
}
