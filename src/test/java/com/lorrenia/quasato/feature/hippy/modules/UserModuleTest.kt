/*
 * Drives UserModule.login from a signed-out state. The call must start LoginPageActivity from a
 * kept FragmentActivity and leave its promise pending. Saving a user through UserManager then
 * resolves that promise with a map holding uid and is_login. logout is called last, and once the
 * main looper idles UserManager must report no sign-in. The order matters, because the promise is
 * expected to settle only on the save that follows the login call.
 */
package com.lorrenia.quasato.feature.hippy.modules

import androidx.fragment.app.FragmentActivity
import host.Hosts
import host.Screens
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.PromiseImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A Hippy page's sign-in calls ("UserModuleT"): login asks the user to sign in and answers with the account; logout signs out. */
@RunWith(RobolectricTestRunner::class)
class UserModuleTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun aPagesLoginOpensTheLoginPageAndAnswersWithTheSignedInUser() {
        // Starting signed out means login has to wait for a sign-in instead of answering at once.
        UserManager.saveUser(null)
        Screens.followScreens()
        val page = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val module = UserModule(HippyEngineContext { null })

        val login = PromiseImpl()
        module.login(login)
        ShadowLooper.idleMainLooper()
        assertEquals("com.lorrenia.quasato.user.login.LoginPageActivity", shadowOf(page).nextStartedActivity.component!!.className)
        // Uses isSettled rather than isResolved, so an early rejection would also fail here.
        assertFalse(login.isSettled)

        // Saving user 71 with token t71 is what settles the pending promise; the login page itself
        // never runs.
        UserManager.saveUser(UserModel().apply { userID = "71" }, "t71")
        assertTrue(login.isResolved)
        val answer = login.result as HippyMap
        assertEquals("71", answer.getString("uid"))
        assertTrue(answer.getBoolean("is_login"))

        module.logout()
        // The effect of logout is read only after the main looper idles.
        ShadowLooper.idleMainLooper()
        assertFalse(UserManager.isLogin())
    }
}
