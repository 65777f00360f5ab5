/*
 * Tests LoginPageActivity and LoginDialogActivity from this package. The page is opened with a
 * group welcome tip and is_check_language. It must show the tip and a skip that signs in a guest
 * through /sm/anonymous and stores user g8; the page then finishes, and MainActivity must be
 * started. The dialog must show its login tip, a campaign banner built from RecordActivityData and
 * the login fragment, and it must finish on close. Setup resets the server, signs out, and drains
 * the application's started activities so each test sees only its own starts.
 */
package com.lorrenia.quasato.feature.login.entrance

import host.Screens
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.prefs.AppPrefs
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.shared.models.bean.RecordActivityData
import com.lorrenia.quasato.shared.view.RecordActivityBannerView
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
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
import host.Hosts
import server.ApiServer

/** The other version's login page and dialog (`feature.login.entrance`), on the built login base. */
@RunWith(RobolectricTestRunner::class)
class LoginEntranceActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(null)
        // Each read removes one intent from the queue, so this loop empties it of starts left from
        // before the test.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    @After
    fun tearDown() {
        Hosts.endAll()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun thePagesSkipSignsInAsAGuestAndOpensMainForTheLanguageCheck() {
        ApiServer.answer("POST", "/sm/anonymous", 200, "{\"auth\":{\"user_id\":\"g8\",\"access_token\":\"t8\"}}")
        ApiServer.answer("GET", "/users/g8", 200, "{\"id\":\"g8\",\"stage_name\":\"Guest 8\"}")
        AppPrefs.prefs.putBoolean("auto_refresh", true)
        AppPrefs.prefs.putInt("play_count", 0)
        val intent = Intent(app, LoginPageActivity::class.java)
            .putExtra(LoginSource.GROUP_WELCOME_TIP, "Sing with the group")
            .putExtra("is_check_language", true)
        val page = Hosts.keep(Robolectric.buildActivity(LoginPageActivity::class.java, intent).setup()).get()
        // Runs the work posted to the main looper so the tip and the skip are set before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val welcome = page.findViewById<TextView>(R.id.q1)
        assertEquals(View.VISIBLE, welcome.visibility)
        assertEquals("Sing with the group", Screens.shownText(welcome))

        val skip = page.findViewById<View>(R.id.h0)
        assertEquals(View.VISIBLE, skip.visibility)
        skip.performClick()
        // The sign-in's user closes the page (the login event) before the sign-in's own answer opens the main screen.
        val started = ArrayList<Intent>()
        Screens.idleUntil {
            // generateSequence stops at the first null, so each pass drains every start queued so
            // far.
            generateSequence { shadowOf(app).nextStartedActivity }.toCollection(started)
            started.any { it.component?.className == MainActivity::class.java.name }
        }

        assertNotNull("the guest sign-in went to the server", ApiServer.lastTo("/sm/anonymous"))
        assertEquals("g8", UserManager.getUserId())
        assertTrue("the page closes", page.isFinishing)
        assertTrue("the language check goes on to the main screen",
            started.any { it.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun theDialogShowsItsTipAndTheCampaignBarAndItsCloseClosesIt() {
        // Only the text and two background colours are set; every other campaign field is null.
        val campaign = RecordActivityData(text = "Sing week", jumpUrl = null, description = null, replaceTitle = null,
            replaceDesc = null, replaceTextColor = null, bgColorLocation = null, bgColor = listOf("#FF0000", "#00FF00"))
        val intent = Intent(app, LoginDialogActivity::class.java)
            .putExtra(LoginSource.KEY_LOGIN_TIPS, "Log in to vote")
            .putExtra(LoginSource.KEY_RECORD_ACTIVITY_DATA, campaign)
        val dialog = Hosts.keep(Robolectric.buildActivity(LoginDialogActivity::class.java, intent).setup()).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Log in to vote", dialog.findViewById<TextView>(R.id.q1).text.toString())
        val bar = dialog.findViewById<RecordActivityBannerView>(R.id.v0)
        assertEquals(View.VISIBLE, bar.visibility)
        // The banner's text is expected in its second child.
        assertEquals("Sing week", (bar.getChildAt(1) as TextView).text.toString())
        assertNotNull("the login choices are over the dialog",
            dialog.supportFragmentManager.findFragmentByTag("smuser_login_fragment"))

        dialog.findViewById<View>(R.id.l).performClick()
        assertTrue("close closes the dialog", dialog.isFinishing)
    }
}
