/*
 * Links an e-mail address to an account from the account security page, in the order a user sees
 * it. The e-mail row opens EmailLinkActivity for a result, the address is entered and confirmed,
 * then the mailed code is typed. The requests the link page sends are checked at ApiServer. Its
 * result is then passed back to the security page with receiveResult, so the row can be checked
 * for the new address.
 */
package com.lorrenia.quasato.feature.login.secure

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.secure.email.ui.EmailLinkActivity
import com.lorrenia.quasato.feature.login.secure.email.ui.widget.VerifyCodeView
import com.lorrenia.quasato.user.UserManager
import host.Hosts
import host.Requests
import host.Screens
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
import server.ApiServer

/** The account security page links an e-mail to an account that has none: the address, then its mailed code. */
@RunWith(RobolectricTestRunner::class)
class EmailLinkActivityTest {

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
    }

    @Test
    fun aLinkedAddressShowsOnTheAccountPage() {
        // The security answer has no email field, so the account starts with none and the row
        // opens the link page.
        ApiServer.answer("GET", "/account/security", 200, """{"sid":"S42","has_set_pwd":true}""")
        ApiServer.answer("GET", "/account/email/status/v2", 200, """{}""")
        ApiServer.answer("GET", "/bind/otp/email", 200, """{}""")
        ApiServer.answer("POST", "/connect/email", 200, """{}""")
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), AccountSecurityActivity::class.java.name)
        val security = Hosts.keep(Robolectric.buildActivity(AccountSecurityActivity::class.java, intent).setup()).get()
        val emailRow = security.findViewById<TextView>(com.lorrenia.quasato.user.R.id.i2)
        Screens.idleUntil { security.findViewById<TextView>(com.lorrenia.quasato.user.R.id.D2).text.toString() == "S42" }

        emailRow.performClick()
        val started = shadowOf(security).nextStartedActivityForResult
        assertEquals(EmailLinkActivity::class.java.name, started.intent.component!!.className)
        val link = Hosts.keep(Robolectric.buildActivity(EmailLinkActivity::class.java, started.intent).setup()).get()
        val root = link.window.decorView
        // The address field is waited for rather than assumed, since the link page may add its
        // views after setup; waitFor watches the page's decor view.
        Screens.waitFor(root) { link.findViewById<EditText>(R.id.edit_email) != null }
        link.findViewById<EditText>(R.id.edit_email).setText("ann@mail.com")
        link.findViewById<TextView>(R.id.btn_confirm).performClick()

        Screens.waitFor(root) { link.findViewById<VerifyCodeView>(R.id.verify_code_view) != null }
        // The address is looked for in its URL-encoded form, where @ becomes %40.
        assertTrue("the code went to the new address", Requests.asked("/bind/otp/email", "ann%40mail.com"))
        // Typing the six digits is all it takes: nothing is tapped before the page is expected to
        // finish.
        link.findViewById<VerifyCodeView>(R.id.verify_code_view).setText("123456")
        Screens.idleUntil { link.isFinishing }
        val sent = ApiServer.lastTo("/connect/email")!!.body
        assertTrue(sent, sent.contains("ann@mail.com") && sent.contains("123456"))

        // The row is checked only after the link page's result is handed back to the security
        // page.
        shadowOf(security).receiveResult(started.intent, shadowOf(link).resultCode, shadowOf(link).resultIntent)
        assertEquals("ann@mail.com", Screens.shownText(emailRow))
    }
}
