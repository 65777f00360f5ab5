/*
 * Drives a guest's phone sign-in from start to finish under Robolectric. LoginGuard starts the
 * login page, and a tap on its "phone" row starts the phone page for a result. That page's result
 * is then passed back to the login page by hand with receiveResult. The server answers are
 * registered first, and the requests the screens make are read back from ApiServer to check what
 * was sent. Both screens go through Hosts.keep, so tearDown's Hosts.endAll can close them before
 * the server stops.
 */
package com.lorrenia.quasato.feature.login.phone.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPrefs
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.login.LoginPageActivity
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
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

/**
 * A guest's login page (as LoginGuard opens it): the phone choice opens the phone page, which has
 * the API replacement send a code to the typed number; the code typed back signs in there as a
 * phone login.
 */
@RunWith(RobolectricTestRunner::class)
class InputPhoneActivityTest {

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        // Starts with no saved user, so the user id checked at the end can only come from this
        // test's login.
        UserManager.saveUser(null)
    }

    @After
    fun tearDown() {
        // Screens are ended before the server stops, and the user is cleared again so no signed-in
        // state carries into the next test.
        Hosts.endAll()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    /**
     * Polls up to 500 times, draining the main looper and sleeping 10 ms each round, so it gives
     * up after about 5 seconds without failing; the assertions after it then report the timeout.
     * The sleep leaves time for work off the main thread to post back to the looper.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun thePhoneChoiceSignsInWithTheCodeSentToTheNumber() {
        // All three answers are set before any screen opens: the code request, the login that
        // returns user p5 with token t5, and the profile fetch for that same id.
        ApiServer.answer("POST", "/sm/login/otp/message", 200, "{}")
        ApiServer.answer("POST", "/sm/login", 200, """{"auth":{"user_id":"p5","access_token":"t5"},"is_new_register":false}""")
        ApiServer.answer("GET", "/api/v17/users/p5", 200, """{"id":"p5","stage_name":"Phone 5"}""")
        val app = RuntimeEnvironment.getApplication()
        // guest_mode is set false before checkLogin, which then starts the login page; its intent
        // is taken from the application's queue of started activities.
        AppPrefs.putBoolean("guest_mode", false)
        LoginGuard(app).checkLogin(false, LoginSource.LIKE).subscribe { }
        val page = Hosts.keep(Robolectric.buildActivity(LoginPageActivity::class.java, shadowOf(app).nextStartedActivity).setup()).get()
        shadowOf(Looper.getMainLooper()).idle()

        val bottom = page.findViewById<RecyclerView>(R.id.bottom_recycler_view)
        // A RecyclerView binds no view holders until it is laid out, so without this fixed
        // 1080×300 layout findViewHolderForAdapterPosition returns null and the !! below throws.
        bottom.measure(0, 0); bottom.layout(0, 0, 1080, 300)
        // The row is found by its item value, the string "phone", not by position, so a change in
        // row order does not break the test.
        val index = (bottom.adapter as LegoAdapter).items.indexOf("phone")
        assertTrue("the page offers the phone login", index >= 0)
        bottom.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The same request intent is reused at receiveResult below, so the login page can match
        // the result to its request.
        val forResult = shadowOf(page).nextStartedActivityForResult
        val phone = Hosts.keep(Robolectric.buildActivity(InputPhoneActivity::class.java, forResult.intent).setup()).get()
        phone.findViewById<EditText>(R.id.edt_phone).setText("5550100")
        phone.findViewById<View>(R.id.btn_send_code).performClick()
        // Waits for the confirm button to become enabled, the sign that the send-code round is
        // over, before the code request's body is read.
        idleUntil { phone.findViewById<View>(R.id.btn_confirm).isEnabled }
        assertTrue(ApiServer.lastTo("/sm/login/otp/message")!!.body.contains("5550100"))
        phone.findViewById<EditText>(R.id.edt_code).setText("4321")
        phone.findViewById<View>(R.id.btn_confirm).performClick()
        // The phone page finishes on confirm; the sign-in request is awaited only after its result
        // reaches the login page.
        assertTrue(phone.isFinishing)

        shadowOf(page).receiveResult(forResult.intent, shadowOf(phone).resultCode, shadowOf(phone).resultIntent)
        idleUntil { UserManager.getUserId() == "p5" }
        val login = ApiServer.lastTo("/sm/login")
        assertNotNull("the login went to the server", login)
        // Passing the body as the message prints what was actually sent if the code or the channel
        // name "phone" is missing.
        assertTrue(login!!.body, login.body.contains("4321") && login.body.contains("phone"))
        assertEquals("p5", UserManager.getUserId())
    }
}
