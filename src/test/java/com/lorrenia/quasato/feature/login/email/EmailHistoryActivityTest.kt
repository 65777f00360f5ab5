/*
 * Tests EmailHistoryActivity, the list of e-mail accounts saved by LoginEmailManager. The first
 * test saves an account with its password and taps its row. The page must then finish with
 * RESULT_OK and hand back the e-mail, the password and the login model, the token must be stored,
 * and the saved credentials must have been posted to /sm/login. The second test reaches the page
 * through LoginGuard and LoginPageActivity's email choice, and checks that the login params with
 * source like travel on to EmailInputActivity. The account history in AppConfig and the signed-in
 * user are cleared before and after each test.
 */
package com.lorrenia.quasato.feature.login.email

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPrefs
import com.lorrenia.quasato.feature.login.entrance.loginbtn.LoginButtonTopComponent
import com.lorrenia.quasato.feature.login.model.LoginResultModel
import com.lorrenia.quasato.feature.login.util.LoginEmailManager
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.login.LoginPageActivity
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import config.AppConfig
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

/** The e-mail sign-in's saved accounts page: a saved account signs in with its kept password. */
@RunWith(RobolectricTestRunner::class)
class EmailHistoryActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.logout()
        AppConfig.loginEmailHistory = ""
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
        UserManager.logout()
        AppConfig.loginEmailHistory = ""
    }

    @Test
    fun aSavedAccountSignsInWithItsKeptPassword() {
        // The profile path carries the same id, 42, as the sign-in answer, and that id is asserted
        // in the returned login model.
        ApiServer.answer("POST", "/sm/login", 200, """{"auth":{"user_id":"42","access_token":"tok"}}""")
        ApiServer.answer("GET", "/api/v17/users/42", 200, """{"id":"42"}""")
        // Saves exactly one account, so the list holds a single row carrying this e-mail.
        LoginEmailManager.saveLoginAccount(UserModel(), "ann@mail.com", "secret")
        val intent = Intent(RuntimeEnvironment.getApplication(), EmailHistoryActivity::class.java)
        val page = Hosts.keep(Robolectric.buildActivity(EmailHistoryActivity::class.java, intent).setup()).get()
        val root = page.window.decorView
        // The row is looked up only once its text is shown, since the list is not asserted to be
        // filled at setup.
        Screens.waitFor(root) { Screens.find(root, "ann@mail.com") != null }

        var cell: View = Screens.find(root, "ann@mail.com")!!
        // The text that was found sits inside the row. Walking up to the nearest ancestor with a
        // click listener reaches the clickable row, and the walk stops at the top if no ancestor
        // has a listener.
        while (!cell.hasOnClickListeners() && cell.parent is View) cell = cell.parent as View
        cell.performClick()
        Screens.idleUntil { page.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        val result = shadowOf(page).resultIntent
        assertEquals("ann@mail.com", result.getStringExtra("email"))
        assertEquals("secret", result.getStringExtra("password"))
        assertEquals("42", result.getParcelableExtra<LoginResultModel>("loginModel")!!.user!!.userID)
        assertEquals("tok", UserManager.getToken())
        val sent = ApiServer.lastTo("/sm/login")!!.body
        // The body is also used as the failure message, so a mismatch prints what was actually
        // sent.
        assertTrue(sent, sent.contains("\"email\":\"ann@mail.com\"") && sent.contains("\"password\":\"secret\""))
    }

    @Test
    fun theLoginPagesEmailChoiceHandsItsParamsOnToTheEmailPages() {
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.putBoolean("guest_mode", false)
        // checkLogin starts the login page from the application. That started intent is then used
        // to build LoginPageActivity.
        LoginGuard(app).checkLogin(false, LoginSource.LIKE).subscribe { }
        val login = Hosts.keep(Robolectric.buildActivity(LoginPageActivity::class.java, shadowOf(app).nextStartedActivity).setup()).get()
        val top = login.findViewById<RecyclerView>(R.id.top_recycler_view)
        val channels = { (top.adapter as LegoAdapter).items.map { (it as LoginButtonTopComponent.LoginButtonModel).loginChannel } }
        // Waits until the top list's items include the email channel.
        Screens.idleUntil { "email" in channels() }
        // The list is measured and laid out at 1080 by 2000 so view holders exist for
        // findViewHolderForAdapterPosition to return.
        top.measure(0, 0); top.layout(0, 0, 1080, 2000)
        top.findViewHolderForAdapterPosition(channels().indexOf("email"))!!.itemView.performClick()
        Screens.idleUntil { shadowOf(login).peekNextStartedActivityForResult() != null }

        // The email choice is started for a result, so it is read from the for-result queue.
        val opened = shadowOf(login).nextStartedActivityForResult.intent
        assertEquals(EmailHistoryActivity::class.java.name, opened.component!!.className)
        // The account history is empty in this test, and building the page from the opened intent
        // must go straight on to start EmailInputActivity.
        val history = Hosts.keep(Robolectric.buildActivity(EmailHistoryActivity::class.java, opened).setup()).get()
        val input = shadowOf(history).nextStartedActivityForResult.intent
        assertEquals(EmailInputActivity::class.java.name, input.component!!.className)
        // The params arrive as a serialized HashMap, and LoginSource.LIKE is expected there as the
        // string "like".
        @Suppress("UNCHECKED_CAST")
        val params = input.getSerializableExtra(LoginSource.EXTRA_LOGIN_PARAMS) as HashMap<String, Any?>?
        assertEquals("like", params?.get("source"))
    }
}
