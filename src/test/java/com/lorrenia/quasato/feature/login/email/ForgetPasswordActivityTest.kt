package com.lorrenia.quasato.feature.login.email

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.lorrenia.quasato.feature.login.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.SMInputEditView
import host.Hosts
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

/** The forgotten-password page: the password from the mail signs in; Resend sends the mail again. */
@RunWith(RobolectricTestRunner::class)
class ForgetPasswordActivityTest {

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
    fun theMailedPasswordSignsInAndResendSendsTheMailAgain() {
        ApiServer.answer("POST", "/sm/login", 200, """{"auth":{"user_id":"42","access_token":"tok"}}""")
        ApiServer.answer("GET", "/api/v17/users/42", 200, """{"id":"42"}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity::class.java).putExtra("email", "ann@mail.com")
        val activity = Hosts.keep(Robolectric.buildActivity(ForgetPasswordActivity::class.java, intent).setup()).get()

        activity.findViewById<TextView>(R.id.tv_resend).performClick()
        // The test waits for the request itself, because Resend's post has not reached the server
        // when performClick returns.
        Screens.idleUntil { ApiServer.lastTo("/password/lost") != null }
        assertTrue(ApiServer.lastTo("/password/lost")!!.body.contains("ann@mail.com"))

        activity.findViewById<SMInputEditView>(R.id.edt_password).text = "fromMail1"
        val button = activity.findViewById<android.view.View>(R.id.btn_confirm)
        // The confirm button is pressed with a matching down and up touch event, instead of
        // performClick, so the press goes through the view's touch handling. Both events share one
        // timestamp and the point 1,1.
        val now = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0))
        Screens.idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("fromMail1", shadowOf(activity).resultIntent.getStringExtra("password"))
        assertEquals("42", UserManager.getUserId())
        val sent = ApiServer.lastTo("/sm/login")!!.body
        // The body must pair the address from the intent with the password typed into the page.
        assertTrue(sent, sent.contains("\"email\":\"ann@mail.com\"") && sent.contains("\"password\":\"fromMail1\""))
    }
}
