package com.lorrenia.quasato.feature.login.email

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.user.UserManager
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
import server.ApiServer

/** The e-mail sign-in page against the API replacement: a login, and the forgotten password's mail. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginActivityTest {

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

    /**
     * Every test relies on this address, both in the result extras and in the request bodies.
     */
    private fun open(): EmailLoginActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EmailLoginActivity::class.java).putExtra("email", "ann@mail.com")
        return Hosts.keep(Robolectric.buildActivity(EmailLoginActivity::class.java, intent).setup()).get()
    }

    @Test
    fun theTypedAccountSignsInAndGoesBackToTheCaller() {
        ApiServer.answer("POST", "/sm/login", 200, """{"auth":{"user_id":"42","access_token":"tok"}}""")
        ApiServer.answer("GET", "/api/v17/users/42", 200, """{"id":"42"}""")
        val activity = open()

        activity.findViewById<SMInputEditView>(R.id.I).text = "secret"
        Screens.tap(activity.findViewById(R.id.i))
        Screens.idleUntil { activity.isFinishing }

        // This path is expected to finish with 500004, unlike the forgotten-password path, which
        // ends with RESULT_OK.
        assertEquals(500004, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("ann@mail.com", result.getStringExtra("email"))
        assertEquals("42", result.getParcelableExtra<LoginResultModel>("loginModel")!!.user!!.userID)
        assertEquals("tok", UserManager.getToken())
        // The last body posted to /sm/login must carry both the extra's e-mail and the typed
        // password.
        val sent = ApiServer.lastTo("/sm/login")!!.body
        assertTrue(sent, sent.contains("\"email\":\"ann@mail.com\"") && sent.contains("\"password\":\"secret\""))
    }

    @Test
    fun aForgottenPasswordSendsTheMailAndOpensTheResetPage() {
        val activity = open()

        activity.findViewById<TextView>(R.id.Q0).performClick()
        // The mail request is checked only after the reset page has been started.
        Screens.idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        assertTrue(ApiServer.lastTo("/password/lost")!!.body.contains("ann@mail.com"))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ForgetPasswordActivity::class.java.name, started.intent.component!!.className)
        assertEquals("ann@mail.com", started.intent.getStringExtra("email"))
        assertEquals(202, started.requestCode)
        // the reset page's login comes back through this page to its caller
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("email", "ann@mail.com"))
        // receiveResult delivers the result at once, so the page is already finishing here.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aRefusedSignInShowsTheServersReasonOnThePasswordAndKeepsThePage() {
        // The refusal carries an error code and a message; only the message is expected on screen.
        ApiServer.answer("POST", "/sm/login", 400, """{"error":{"code":202003,"message":"The password is wrong"}}""")
        val activity = open()
        val password = activity.findViewById<SMInputEditView>(R.id.I)

        password.text = "guess"
        Screens.tap(activity.findViewById(R.id.i))
        // Waits on the field's warning rather than on the request, because the warning is only set
        // once the answer has been handled.
        Screens.idleUntil { password.warning.isNotEmpty() }

        assertEquals("the server's reason shows on the password", "The password is wrong", password.warning)
        assertFalse("sign-in waits for another password", activity.findViewById<QuasaToButton>(R.id.i).clickAble)
        // The null-safe check passes both when no dialog was ever shown and when the latest dialog
        // has been dismissed.
        assertFalse("the loading dialog is gone", ShadowDialog.getLatestDialog()?.isShowing == true)
        assertFalse("the page stays", activity.isFinishing)
        // isNullOrEmpty covers a token that was never saved as well as one cleared to empty.
        assertTrue("no one is signed in", UserManager.getToken().isNullOrEmpty())
    }
}
