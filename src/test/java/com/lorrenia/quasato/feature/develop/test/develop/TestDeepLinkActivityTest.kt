package com.lorrenia.quasato.feature.develop.test.develop

import android.app.Activity
import android.widget.EditText
import com.lorrenia.quasato.feature.develop.R
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import host.Hosts

/** The developer screen's deep-link page: a typed link opens its page through the app's router and is kept for next time. */
@RunWith(RobolectricTestRunner::class)
class TestDeepLinkActivityTest {

    @After
    fun forget() {
        Hosts.endAll()
        // Resetting the stored last link after each test keeps one test's saved link from
        // prefilling the field in the next.
        AppConfig.lastDeepLink = ""
    }

    private fun open(): TestDeepLinkActivity {
        val host = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        TestDeepLinkActivity.start(host)
        // Building the page from the host's next started intent runs it with the extras the start
        // helper put in, not with a hand-made intent.
        return Hosts.keep(Robolectric.buildActivity(TestDeepLinkActivity::class.java, shadowOf(host).nextStartedActivity).setup()).get()
    }

    @Test
    fun aTypedLinkOpensItsPageAndIsOfferedAgain() {
        val page = open()
        page.findViewById<EditText>(R.id.a1).setText("sm://profileinfo/?userId=31")
        page.findViewById<android.view.View>(R.id.t).performClick()

        assertTrue(page.isFinishing)
        // the app's start may open its splash first: the link's screen is the one with the link
        val started = generateSequence { shadowOf(page).nextStartedActivity }.first { it.data != null }
        // Resolving through the package manager gives a class name even when the router's intent
        // names no component.
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(started, 0)!!.activityInfo.name
        assertEquals("com.lorrenia.quasato.profile.ProfileActivity", target)
        assertEquals("31", started.getStringExtra("userId"))

        val again = open()
        assertEquals("sm://profileinfo/?userId=31", again.findViewById<EditText>(R.id.a1).text.toString())
        again.findViewById<android.view.View>(R.id.p).performClick()
        assertEquals("", again.findViewById<EditText>(R.id.a1).text.toString())
    }
}
