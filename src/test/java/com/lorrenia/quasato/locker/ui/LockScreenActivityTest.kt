package com.lorrenia.quasato.locker.ui

import android.content.Intent
import host.Hosts
import host.Screens.findShown
import host.Screens.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * The lock screen (manifest entry; no first-commit file starts it), launched for a start reason as
 * its launcher starts it: it lists the songs the API replacement suggests for that reason
 * (`lockscreen/recommend`, kind = the reason); a tapped song opens its link and closes the lock screen.
 * Launched without a reason it closes at once.
 */
@RunWith(RobolectricTestRunner::class)
class LockScreenActivityTest {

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
    fun aSuggestedSongOpensItsLinkAndClosesTheLockScreen() {
        assertTrue(Hosts.keep(Robolectric.buildActivity(LockScreenActivity::class.java).setup()).get().isFinishing)

        ApiServer.answer("GET", "/lockscreen/recommend", 200,
            """[{"head_title":"For you","title":"Moon River","text":"Tonight's pick","action_url":"sm://home/?tab=sing"}]""")
        val app = RuntimeEnvironment.getApplication()
        LockScreenActivity.launch(app, 2)
        val launch = shadowOf(app).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, app.packageManager.resolveActivity(launch, 0)?.activityInfo?.name)

        val page = Hosts.keep(Robolectric.buildActivity(LockScreenActivity::class.java, launch).setup()).get()
        val root = page.window.decorView
        waitFor(root) { findShown(root, "Moon River") != null }
        assertNotNull(findShown(root, "For you"))
        assertTrue(ApiServer.lastTo("/lockscreen/recommend")!!.query.orEmpty().contains("kind=2"))

        (findShown(root, "Moon River")!!.parent.parent.parent as android.view.View).performClick()
        assertTrue(page.isFinishing)
        val opened: Intent? = shadowOf(app).nextStartedActivity
        assertTrue(opened?.dataString.orEmpty(), opened?.dataString.orEmpty().startsWith("sm://home/?tab=sing"))
    }
}
