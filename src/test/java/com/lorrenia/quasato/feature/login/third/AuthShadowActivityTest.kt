/*
 * Drives the third-party sign-ins of the login page that LoginGuard opens for a guest: Facebook,
 * X, TikTok, a back press out of TikTok, and Google. Each choice is a row tapped in the page's top
 * or bottom RecyclerView, which starts AuthShadowActivity for a result. That page is built from
 * the recorded intent, its result is passed back with receiveResult, and the outcome is read from
 * ApiServer's /sm/login record and UserManager. The ResultAtFinish shadow, installed for every
 * activity by the class's Config, records the result at the first finish, and choose reads it from
 * there. BucketViewModel.signedIn and DeepLinkHelper's pending login are cleared in tearDown.
 */
package com.lorrenia.quasato.feature.login.third

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPrefs
import com.lorrenia.quasato.feature.login.third.kit.BucketViewModel
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.login.LoginPageActivity
import com.lorrenia.quasato.user.model.ThirdPartyModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.melodi.android.melodi.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import server.ApiServer

/**
 * A guest's login page (as LoginGuard opens it): the Facebook choice goes through the third-party
 * shadow page (AuthShadowActivity) to the Facebook sign-in stand-in, whose account signs in at the
 * API replacement (sm/login as "facebook" with its token).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AuthShadowActivityTest.ResultAtFinish::class])
class AuthShadowActivityTest {

    /** Android hands the caller the result that stands when a page finishes (Robolectric's finish keeps none). */
    @Implements(android.app.Activity::class)
    class ResultAtFinish : ShadowActivity() {
        /**
         * Null until the first finish; later finishes keep the first record.
         */
        var result: Pair<Int, android.content.Intent?>? = null

        @Implementation
        override fun finish() {
            // Checked for null, so a second finish cannot overwrite the result the caller would
            // have received.
            if (result == null) result = resultCode to resultIntent
            super.finish()
        }
    }

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(null)
    }

    @After
    fun tearDown() {
        // signedIn is a class-level slot the test sets; clearing it keeps a later test from
        // picking up this account.
        BucketViewModel.signedIn = null
        // Called so that a login one test started and never answered does not stay pending in
        // DeepLinkHelper into the next.
        com.lorrenia.quasato.feature.login.third.kit.DeepLinkHelper.cancel()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun theFacebookChoiceSignsInWithTheStandInsAccount() {
        ApiServer.answer("POST", "/sm/login", 200, """{"auth":{"user_id":"f9","access_token":"t9"},"is_new_register":false}""")
        ApiServer.answer("GET", "/api/v17/users/f9", 200, """{"id":"f9","stage_name":"Face 9"}""")
        // Set before the page opens; the token fb-token-9 is what the /sm/login request is checked
        // for at the end.
        BucketViewModel.signedIn = ThirdPartyModel.FacebookModel("fb-token-9")
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.putBoolean("guest_mode", false)
        LoginGuard(app).checkLogin(false, LoginSource.LIKE).subscribe { }
        val opened = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(LoginPageActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val top = page.findViewById<RecyclerView>(R.id.top_recycler_view)
        val adapter = top.adapter as com.quavarex.lego.LegoAdapter
        // The page fills its channel lists in the background.
        host.Screens.idleUntil { adapter.items.any { it.toString().contains("loginChannel=facebook,") } }
        // Laid out only after the items have arrived, so the bound rows include Facebook.
        top.measure(0, 0); top.layout(0, 0, 1080, 1920)
        // Matching on "loginChannel=facebook," with the comma means the item's toString must hold
        // exactly that channel value, not one that only begins with facebook.
        val index = adapter.items.indexOfFirst { it.toString().contains("loginChannel=facebook,") }
        assertTrue("the page offers Facebook", index >= 0)
        top.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val forResult = shadowOf(page).nextStartedActivityForResult
        assertEquals(AuthShadowActivity::class.java.name, forResult.intent.component?.className)
        // The shadow page finishes during setup with its result already set, so no tap on it is
        // needed.
        val shadowPage = Robolectric.buildActivity(AuthShadowActivity::class.java, forResult.intent).setup().get()
        val shadowResult = shadowOf(shadowPage)
        assertTrue("the shadow page ends with the stand-in's answer", shadowPage.isFinishing)
        shadowOf(page).receiveResult(forResult.intent, shadowResult.resultCode, shadowResult.resultIntent)
        for (i in 0 until 500) {
            if (UserManager.getUserId() == "f9") break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val login = ApiServer.lastTo("/sm/login")
        assertNotNull("the login went to the server", login)
        // toString of the whole recorded request is searched, so the token and channel may appear
        // anywhere in it, not only in the body.
        assertTrue(login.toString(), login.toString().contains("fb-token-9") && login.toString().contains("facebook"))
        assertEquals("f9", UserManager.getUserId())
    }

    /** Runs the third-party page the login page opened and hands its answer back; [answer] plays the sign-in service. */
    private fun choose(page: LoginPageActivity, list: Int, channel: String, connectType: Int,
                       answer: (AuthShadowActivity) -> Unit = {}) {
        // idleFor advances the main looper's clock by 2 seconds, running any posted or delayed
        // work due in that span before the lists are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val rows = page.findViewById<RecyclerView>(list)
        // An item counts as offered if it is the channel string itself or its toString carries
        // loginChannel=<channel> followed by a comma. Both forms appear: the phone test finds a
        // plain "phone" item.
        val offered = { item: Any? -> item == channel || item.toString().contains("loginChannel=$channel,") }
        host.Screens.idleUntil { (rows.adapter as com.quavarex.lego.LegoAdapter).items.any(offered) }
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        val index = (rows.adapter as com.quavarex.lego.LegoAdapter).items.indexOfFirst(offered)
        assertTrue("the page offers $channel", index >= 0)
        rows.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val forResult = shadowOf(page).nextStartedActivityForResult
        // The intent's key_connect_type must equal the number given for the channel; -1 shows up
        // if the extra is missing.
        assertEquals(connectType, forResult.intent.getIntExtra("key_connect_type", -1))
        val controller = Robolectric.buildActivity(AuthShadowActivity::class.java, forResult.intent).setup()
        // answer runs on the built page before the finish check and acts as the outside sign-in:
        // it replies through DeepLinkHelper, presses back or only inspects the result.
        answer(controller.get())
        assertTrue("$channel's page ends with the service's answer", controller.get().isFinishing)
        // The !! fails here if the page never called finish.
        val result = Shadow.extract<ResultAtFinish>(controller.get()).result!!
        shadowOf(page).receiveResult(forResult.intent, result.first, result.second)
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theOtherChoicesGoThroughTheirSignInStandIns() {
        ApiServer.answer("POST", "/sm/login", 200, """{"auth":{"user_id":"k3","access_token":"t3"},"is_new_register":false}""")
        ApiServer.answer("GET", "/api/v17/users/k3", 200, """{"id":"k3","stage_name":"Tok 3"}""")
        val app = RuntimeEnvironment.getApplication()
        // The TikTok and X apps are on the device: the page offers their sign-ins.
        for (name in listOf("com.zhiliaoapp.musically", "com.twitter.android")) {
            shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = name })
        }
        AppPrefs.putBoolean("guest_mode", false)
        LoginGuard(app).checkLogin(false, LoginSource.LIKE).subscribe { }
        val page = Robolectric.buildActivity(LoginPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // X can't be had here: its stand-in refuses, and nothing is sent.
        choose(page, R.id.bottom_recycler_view, "twitter", 100009)
        // lastTo returns null when no /sm/login request was made at all.
        assertEquals(null, ApiServer.lastTo("/sm/login"))
        assertEquals(null, UserManager.getUserId())

        // TikTok's authorization page in the browser; its redirect with a code signs in.
        choose(page, R.id.top_recycler_view, "tiktok", 100008) { shadow ->
            val browser = shadowOf(shadow).nextStartedActivity.data!!
            assertEquals("www.tiktok.com", browser.host)
            com.lorrenia.quasato.feature.login.third.kit.DeepLinkHelper.handleIntent(android.content.Intent(
                android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("${app.packageName}://tiktok/login?code=code-3&state=${browser.getQueryParameter("state")}")))
        }
        // Up to 500 rounds of 10 ms for the user id k3 to be saved; the asserts after it fail if
        // it never is.
        for (i in 0 until 500) {
            if (UserManager.getUserId() == "k3") break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val login = ApiServer.lastTo("/sm/login").toString()
        assertTrue(login, login.contains("code-3") && login.contains("tiktok"))
        assertEquals("k3", UserManager.getUserId())
    }

    @Test
    fun backingOutOfTheThirdPartyPageEndsTheLoginPagesWait() {
        // No server answers are set, since the back press is expected to end the flow with no
        // sign-in.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.zhiliaoapp.musically" })
        AppPrefs.putBoolean("guest_mode", false)
        LoginGuard(app).checkLogin(false, LoginSource.LIKE).subscribe { }
        val page = Robolectric.buildActivity(LoginPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // TikTok's authorization page is left with back: the third-party page answers a cancel
        choose(page, R.id.top_recycler_view, "tiktok", 100008) { shadow ->
            assertTrue("the login page waits", ShadowDialog.getLatestDialog()?.isShowing == true)
            shadow.onBackPressed()
        }
        assertFalse("the login page's wait ends", ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun theGoogleChoiceShowsWithPlayServicesAndReachesItsRefusingStandIn() {
        val app = RuntimeEnvironment.getApplication()
        // Google Play services are on the device: the page offers Google's sign-in.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.google.android.gms" })
        AppPrefs.putBoolean("guest_mode", false)
        LoginGuard(app).checkLogin(false, LoginSource.LIKE).subscribe { }
        val page = Robolectric.buildActivity(LoginPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Google's account login can't be had here: its stand-in refuses (500001), and nothing is sent.
        choose(page, R.id.top_recycler_view, "google", 100002) { shadow ->
            assertEquals(500001, shadowOf(shadow).resultCode)
        }
        // The toast is compared with the app's string resource rather than a literal text.
        assertEquals("the login page tells the failure", app.getString(R.string.Uk0), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(null, ApiServer.lastTo("/sm/login"))
        assertEquals(null, UserManager.getUserId())
    }
}
