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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * A guest's login page (as LoginGuard opens it): the Facebook choice goes through the third-party
 * shadow page (AuthShadowActivity) to the Facebook sign-in stand-in, whose account signs in at the
 * API replacement (sm/login as "facebook" with its token).
 */
@RunWith(RobolectricTestRunner::class)
class AuthShadowActivityTest {

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(null)
    }

    @After
    fun tearDown() {
        BucketViewModel.signedIn = null
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun theFacebookChoiceSignsInWithTheStandInsAccount() {
        ApiServer.answer("POST", "/sm/login", 200, """{"auth":{"user_id":"f9","access_token":"t9"},"is_new_register":false}""")
        ApiServer.answer("GET", "/api/v17/users/f9", 200, """{"id":"f9","stage_name":"Face 9"}""")
        BucketViewModel.signedIn = ThirdPartyModel.FacebookModel("fb-token-9")
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.putBoolean("guest_mode", false)
        LoginGuard(app).checkLogin(false, LoginSource.LIKE).subscribe { }
        val opened = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(LoginPageActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val top = page.findViewById<RecyclerView>(R.id.top_recycler_view)
        top.measure(0, 0); top.layout(0, 0, 1080, 1920)
        val adapter = top.adapter as com.quavarex.lego.LegoAdapter
        val index = adapter.items.indexOfFirst { it.toString().contains("loginChannel=facebook,") }
        assertTrue("the page offers Facebook", index >= 0)
        top.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val forResult = shadowOf(page).nextStartedActivityForResult
        assertEquals(AuthShadowActivity::class.java.name, forResult.intent.component?.className)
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
        assertTrue(login.toString(), login.toString().contains("fb-token-9") && login.toString().contains("facebook"))
        assertEquals("f9", UserManager.getUserId())
    }
}
