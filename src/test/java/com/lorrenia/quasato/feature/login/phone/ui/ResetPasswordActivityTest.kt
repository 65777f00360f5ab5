/*
 * Checks the set-password page that a new phone login reaches. The page is opened with a
 * LoginRespResult extra, two password entries are typed and submitted, and the outcome is read
 * from the page's result and from the requests ApiServer recorded. A mismatched pair must send
 * nothing and keep the page open. A matching pair must send /pwd/set, store the returned token and
 * finish with RESULT_OK. Both submissions run on the same page instance.
 */
package com.lorrenia.quasato.feature.login.phone.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.lorrenia.quasato.feature.login.model.LoginRespResult
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.feature.login.model.UserAuth
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.CustomInputView
import com.melodi.android.melodi.R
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
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import host.Hosts
import server.ApiServer

/** A new phone login sets its password on the set-password page, against the API replacement. */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordActivityTest {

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

    private fun open(): ResetPasswordActivity {
        // User id "42" and token "tok", with isNewRegister true; the test later expects the token
        // replaced by the server's "tok2" and isNewRegister true in the result's LoginResultModel.
        val login = LoginRespResult(UserAuth("42", null, null, "tok", 3600, null), isNewRegister = true)
        val intent = Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity::class.java)
            .putExtra("LoginRespResult", login)
        return Hosts.keep(Robolectric.buildActivity(ResetPasswordActivity::class.java, intent).setup()).get()
    }

    /**
     * One idle drains the tap's immediate work. With await false it returns there, since a
     * rejected pair is expected to leave the page open and polling would only use up the 5
     * seconds. With await true it polls up to 500 × 10 ms for the page to finish.
     */
    private fun submit(activity: ResetPasswordActivity, password: String, confirm: String, await: Boolean) {
        activity.findViewById<CustomInputView>(R.id.F1).passwordView.setText(password)
        activity.findViewById<CustomInputView>(R.id.G1).passwordView.setText(confirm)
        activity.findViewById<TextView>(R.id.c).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        for (i in 0 until 500) {
            if (!await || activity.isFinishing) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aMatchedPasswordIsSetAndTheUserSignedIn() {
        ApiServer.answer("POST", "/pwd/set", 200, """{"auth":{"user_id":"42","access_token":"tok2"}}""")
        ApiServer.answer("GET", "/api/v17/users/42", 200, """{"id":"42"}""")
        val activity = open()
        // The page takes one tap in its click window: the clock moves on before each tap.
        ShadowSystemClock.advanceBy(Duration.ofDays(1))

        submit(activity, "abcd1234", "abcd9999", await = false)

        assertFalse(activity.isFinishing)
        // Using none over every recorded request proves the mismatch was stopped before any
        // network call, not merely answered with an error.
        assertTrue(ApiServer.received.none { it.path.endsWith("/pwd/set") })

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        submit(activity, "abcd1234", "abcd1234", await = true)

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertTrue(result.resultIntent.getBooleanExtra("key_is_set_password", false))
        val model = result.resultIntent.getParcelableExtra<LoginResultModel>("loginModel")!!
        assertTrue(model.isNewRegister)
        // The stored token is tok2 from the /pwd/set answer, replacing the tok the page was opened
        // with.
        assertEquals("42", UserManager.getUserId())
        assertEquals("tok2", UserManager.getToken())
        // single fails if /pwd/set was sent more than once, so a double submit is caught as well.
        val sent = ApiServer.received.single { it.path.endsWith("/pwd/set") }.body
        assertTrue(sent, sent.contains("\"password\":\"abcd1234\"") && sent.contains("\"user_id\":\"42\""))
    }
}
