/*
 * Follows a new address from EmailInputActivity through EmailVerifyActivity to
 * ResetPasswordActivity. With the status answer saying the address is not registered, Next must
 * start the verify page for a result. That page must send the mail, show its verified view, ask
 * whether the address is verified and finish with RESULT_OK. Handing its result back to the input
 * page must start the password page with the address. Each page is built from the intent the
 * previous page started, so the whole chain runs inside one test.
 */
package com.lorrenia.quasato.feature.login.email

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.phone.ui.ResetPasswordActivity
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
import java.time.Duration

/** The e-mail sign-up: a new address is verified by mail, then gets its password. */
@RunWith(RobolectricTestRunner::class)
class EmailVerifyActivityTest {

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
    fun aNewAddressIsVerifiedByMailAndThenGetsItsPassword() {
        ApiServer.answer("GET", "/account/email/status", 200, """{"register":false}""")
        ApiServer.answer("GET", "/sm/login/otp/email", 200, """{}""")
        ApiServer.answer("GET", "/account/email/verified", 200, """{"verified":true}""")
        val app = RuntimeEnvironment.getApplication()
        val input = Hosts.keep(Robolectric.buildActivity(EmailInputActivity::class.java,
            Intent(app, EmailInputActivity::class.java).putExtra("email", "new@mail.com")).setup()).get()

        Screens.tap(input.findViewById(R.id.btn_next))
        Screens.idleUntil { shadowOf(input).peekNextStartedActivityForResult() != null }
        val verify = shadowOf(input).nextStartedActivityForResult
        assertEquals(EmailVerifyActivity::class.java.name, verify.intent.component!!.className)
        // The address is sent URL-encoded, so its @ is looked for as %40.
        assertTrue("the address was checked", Requests.asked("/account/email/status", "new%40mail.com"))

        val page = Hosts.keep(Robolectric.buildActivity(EmailVerifyActivity::class.java, verify.intent).setup()).get()
        val verified = page.findViewById<View>(R.id.ll_verified)
        // The mail request is checked only after the verified view becomes visible.
        Screens.waitFor(page.window.decorView) { verified.visibility == View.VISIBLE }
        assertTrue("the verification mail was sent", Requests.asked("/sm/login/otp/email", "new%40mail.com"))
        // the verified mark plays, then the page hands the address back
        Screens.idleUntil {
            // Advances the main looper's clock by 200 ms on each check until the page finishes, so
            // delayed work runs without a fixed total wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            page.isFinishing
        }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue("the address's verification was asked for", Requests.asked("/account/email/verified", "new%40mail.com"))

        // Passes back the verify page's own result intent, so the address the password page gets
        // comes from that page.
        shadowOf(input).receiveResult(verify.intent, Activity.RESULT_OK, shadowOf(page).resultIntent)
        val password = shadowOf(input).nextStartedActivityForResult
        assertEquals(ResetPasswordActivity::class.java.name, password.intent.component!!.className)
        assertEquals("new@mail.com", password.intent.getStringExtra("email"))
    }
}
