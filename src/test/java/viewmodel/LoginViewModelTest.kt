/*
 * These tests drive an e-mail login through LoginViewModel against ApiServer. loginByEmail sends
 * the login and then runs the main looper until loginResultEvent holds a value, and the tests then
 * read the view model's LiveData, UserManager and the requests ApiServer received. Each test
 * starts and ends logged out.
 */
package viewmodel

import android.os.Looper
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.feature.login.util.EmailHistoryCallback
import com.lorrenia.quasato.feature.login.util.LoginEmailManager
import com.lorrenia.quasato.user.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** An e-mail login through the login page's view model, against the API replacement. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    /**
     * A plain object is enough to construct EmailHistoryCallback for these tests.
     */
    private val host = Any()

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        // Logging out before and after keeps a user saved by another test from making getUserId
        // non-null.
        UserManager.logout()
    }

    @After
    fun stop() {
        ApiServer.stop()
        UserManager.logout()
    }

    private fun loginByEmail(password: String): LoginViewModel {
        val vm = LoginViewModel()
        vm.setEmailHistoryCallback(EmailHistoryCallback(host))
        vm.thirdPartyLogin(4, LoginModel("email", "ann@mail.com", password, null, null), null)
        // The wait is bounded at 500 rounds of 10 ms, about five seconds, and it returns even if
        // no result came, so the asserts then fail.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.loginResultEvent().value != null) break
            Thread.sleep(10)
        }
        return vm
    }

    @Test
    fun anEmailLoginKeepsTheUserAndTheAccount() {
        ApiServer.answer("POST", "/sm/login", 200, """{"auth":{"user_id":"42","access_token":"tok"},"is_new_register":false}""")
        // The login answer names user 42, so the profile request for /users/42 is answered as
        // well.
        ApiServer.answer("GET", "/api/v17/users/42", 200, """{"id":"42","avatar":"a.png"}""")

        val vm = loginByEmail("secret")

        assertEquals(Triple("email", null, "success"), vm.loginResultEvent().value)
        assertEquals("42", UserManager.getUserId())
        assertEquals("tok", UserManager.getToken())
        assertEquals(false, vm.nuxCheckResult().value!!.first)
        assertEquals(false, vm.loadingState().value)
        // The first received request ending in /sm/login carries the body the view model sent.
        val sent = ApiServer.received.first { it.path.endsWith("/sm/login") }.body
        assertTrue(sent, sent.contains("\"mode\":\"email\"") && sent.contains("\"password\":\"secret\""))
        // The address's password is kept in the e-mail history that LoginEmailManager reads back.
        assertEquals("secret", LoginEmailManager.getAllUsers().single { it.userEmail == "ann@mail.com" }.userPassword)
    }

    @Test
    fun aRefusedLoginShowsTheServersMessage() {
        ApiServer.answer("POST", "/sm/login", 400, """{"error":{"code":202003,"message":"wrong password"}}""")

        val vm = loginByEmail("bad")

        // The server's error code comes back as the string "202003".
        assertEquals(Triple("email", "202003", "fail"), vm.loginResultEvent().value)
        assertEquals(Triple(true, "202003", "wrong password"), vm.errorState().value)
        assertNull(UserManager.getUserId())
    }
}
