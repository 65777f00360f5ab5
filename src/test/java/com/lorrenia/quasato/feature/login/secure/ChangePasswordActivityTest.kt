/*
 * Runs a full password change through the account security page. It signs in by e-mail, opens the
 * change page from the security page and passes the e-mail code step. It then signs in again to
 * show which password the server now accepts. Each page that another starts for a result is built
 * from the recorded intent, and its result is passed back with receiveResult. The same security
 * page serves two changes in a row, the second with a stale old password that the server refuses.
 * Waits end on either the page finishing or a request or toast showing, so both success and
 * refusal end them.
 */
package com.lorrenia.quasato.feature.login.secure

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.email.EmailLoginActivity
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity
import com.lorrenia.quasato.feature.login.secure.email.ui.widget.VerifyCodeView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.CustomInputView
import com.lorrenia.quasato.user.view.SMInputEditView
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/** The account security page changes the password through the e-mail's code, at the API replacement; the new one signs in. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.logout()
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
        UserManager.logout()
        ClickThrottle.reset()
    }

    /** Signs in on the e-mail sign-in page; true when the page took the password. */
    private fun signIn(password: String): Boolean {
        val intent = Intent(RuntimeEnvironment.getApplication(), EmailLoginActivity::class.java).putExtra("email", "ann@mail.com")
        val page = Hosts.keep(Robolectric.buildActivity(EmailLoginActivity::class.java, intent).setup()).get()
        page.findViewById<SMInputEditView>(R.id.I).text = password
        // The toast count before the tap lets the second wait tell a new toast from any shown
        // earlier in the test.
        val toasts = ShadowToast.shownToastCount()
        Screens.tap(page.findViewById(R.id.i))
        // The first wait ends once a sign-in request carrying this password is recorded. The
        // second ends once the page finishes or a new toast shows, so a refused sign-in returns
        // false as soon as its toast appears.
        Screens.idleUntil { page.isFinishing || ApiServer.lastTo("/sm/login")?.body?.contains(password) == true }
        Screens.idleUntil { page.isFinishing || ShadowToast.shownToastCount() > toasts }
        return page.isFinishing
    }

    /** Types the passwords on the change page, passes the e-mail's code step and hands its result back. */
    private fun change(security: AccountSecurityActivity, old: String, new: String): ChangePasswordActivity {
        security.findViewById<View>(com.lorrenia.quasato.user.R.id.e1).performClick()
        // The click on the security page starts the change page for a result, and the change page
        // is built from that recorded intent.
        val opened = shadowOf(security).nextStartedActivityForResult.intent
        val page = Hosts.keep(Robolectric.buildActivity(ChangePasswordActivity::class.java, opened).setup()).get()
        page.findViewById<CustomInputView>(R.id.J1).passwordView.setText(old)
        page.findViewById<CustomInputView>(R.id.H1).passwordView.setText(new)
        page.findViewById<CustomInputView>(R.id.I1).passwordView.setText(new)
        // Reset right before the tap, so each call starts from the same ClickThrottle state
        // whatever taps came earlier in the test.
        ClickThrottle.reset()
        page.findViewById<TextView>(R.id.c).performClick()

        // The tap starts EmailLinkActivity for a result, and the set request is awaited only after
        // that page's result is passed back.
        val verify = shadowOf(page).nextStartedActivityForResult.intent
        val link = Hosts.keep(Robolectric.buildActivity(EmailLinkActivity::class.java, verify).setup()).get()
        // The code is read from what ApiServer recorded as mailed, so the test types exactly the
        // code the server expects.
        Screens.idleUntil { ApiServer.mailedCode != null }
        link.findViewById<VerifyCodeView>(R.id.verify_code_view).setText(ApiServer.mailedCode)
        Screens.idleUntil { link.isFinishing }
        shadowOf(page).receiveResult(verify, shadowOf(link).resultCode, shadowOf(link).resultIntent)
        // Both waits also end when the page finishes, so a successful change returns as soon as
        // the page closes.
        Screens.idleUntil { page.isFinishing || ApiServer.lastTo("/account/email/pwd/set") != null }
        Screens.idleUntil { page.isFinishing || ShadowToast.getLatestToast() != null }
        return page
    }

    @Test
    fun theNewPasswordSignsInAndAWrongOldOneShowsTheServersError() {
        ApiServer.answer("POST", "/sm/login", 200, """{"auth":{"user_id":"42","access_token":"tok"}}""")
        ApiServer.answer("GET", "/api/v17/users/42", 200, """{"id":"42"}""")
        ApiServer.answer("GET", "/account/security", 200, """{"sid":"S42","has_set_pwd":true,"email":"ann@mail.com"}""")
        // The server is answered with user 42 for every sign-in, yet the test expects the old
        // password to fail after the change, so it relies on ApiServer checking passwords against
        // what /account/email/pwd/set stored.
        assertTrue(signIn("abcd1234"))
        // as the start command opens it: the class resolved through the manifest
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), AccountSecurityActivity::class.java.name)
        // Exactly one activity must resolve for the class name, so a missing or doubled manifest
        // entry fails here rather than later.
        assertEquals(1, RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(intent, 0).size)
        val security = Hosts.keep(Robolectric.buildActivity(AccountSecurityActivity::class.java, intent).setup()).get()
        // The sid S42 from /account/security showing on the page marks that the page has loaded
        // its data before any tap.
        Screens.idleUntil { security.findViewById<TextView>(com.lorrenia.quasato.user.R.id.D2).text.toString() == "S42" }

        val changed = change(security, "abcd1234", "efgh5678")

        assertTrue(changed.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(changed).resultCode)
        val sent = ApiServer.lastTo("/account/email/pwd/set")!!.body
        // The exact JSON keys are checked, so a renamed field in the request fails the test.
        assertTrue(sent, sent.contains("\"old_password\":\"abcd1234\"") && sent.contains("\"password\":\"efgh5678\""))
        assertTrue(signIn("efgh5678"))
        assertFalse(signIn("abcd1234"))

        // Clears the toast record so the toast wait inside change matches only a toast from this
        // refused change. The first change's set request is already recorded and satisfies
        // change's earlier wait at once.
        ShadowToast.reset()
        // abcd1234 is stale now that the first change set efgh5678, so this change is expected to
        // be refused.
        val refused = change(security, "abcd1234", "ijkl9012")

        assertFalse(refused.isFinishing)
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast())
        assertFalse("the wait ends", ShadowDialog.getLatestDialog().isShowing)
        // The refused change left the password as it was.
        assertTrue(signIn("efgh5678"))
    }
}
