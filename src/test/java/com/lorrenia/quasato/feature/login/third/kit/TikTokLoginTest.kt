/*
 * Checks DeepLinkHelper's TikTok login against the authorization URI that it opens. A login is
 * started from a plain host activity. The redirect is built from that URI's redirect_uri and
 * state, resolved through the manifest and launched at TikTokLoginActivity. The callback's results
 * are kept in fields. One test checks the returned code and verifier, the other a refused login
 * and a redirect whose state does not match.
 */
package com.lorrenia.quasato.feature.login.third.kit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.lorrenia.quasato.feature.login.third.kit.tiktok.TikTokLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import host.Hosts

/** TikTok sign-in: the authorization page's redirect reaches TikTokLoginActivity, which hands the code back. */
@RunWith(RobolectricTestRunner::class)
class TikTokLoginTest {

    @After
    fun endScreens() = Hosts.endAll()

    /**
     * Written only by the callback. JUnit makes a new instance per test, so each test starts with
     * all four null.
     */
    private var code: String? = null
    private var verifier: String? = null
    private var error: Int? = null
    private var challenge: String? = null

    /** Starts the login and answers it with the page's redirect, resolved through the manifest. */
    private fun loginAnswered(query: (state: String) -> String) {
        val host = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        DeepLinkHelper.login(host, object : DeepLinkHelper.Callback {
            override fun onSuccess(authCode: String, codeVerifier: String) {
                code = authCode
                verifier = codeVerifier
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                error = errorCode
            }
        })
        val page = shadowOf(host).nextStartedActivity.data!!
        challenge = page.getQueryParameter("code_challenge")
        // query receives the state from the authorization URI, so a test can echo it or put in a
        // different one.
        val redirect = Uri.parse(page.getQueryParameter("redirect_uri") + "?" + query(page.getQueryParameter("state")!!))
        val back = Intent(Intent.ACTION_VIEW, redirect)
        // Resolving the redirect through the package manager checks that the manifest routes it to
        // TikTokLoginActivity, not only that the class exists.
        val found = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(back, 0)
        assertEquals(TikTokLoginActivity::class.java.name, found[0].activityInfo.name)
        val activity = Hosts.keep(Robolectric.buildActivity(TikTokLoginActivity::class.java,
            back.setClassName(RuntimeEnvironment.getApplication(), found[0].activityInfo.name)).setup()).get()
        // The redirect page finishes at once after passing its data on.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theRedirectsCodeAndTheVerifierGoBackToTheLogin() {
        loginAnswered { state -> "code=tk42&state=$state" }
        assertEquals("tk42", code)
        // The verifier's SHA-256, base64url-encoded with no padding or line breaks, must equal the
        // code_challenge the authorization URI carried; this is PKCE's S256 rule.
        val digest = java.security.MessageDigest.getInstance("SHA-256").digest(verifier!!.toByteArray())
        assertEquals("the verifier is the page's challenge's", challenge,
            android.util.Base64.encodeToString(digest, android.util.Base64.URL_SAFE or android.util.Base64.NO_PADDING or android.util.Base64.NO_WRAP))
        assertNull(error)
    }

    @Test
    fun aRefusedLoginIsACancelAndAStrangersRedirectIsIgnored() {
        // A refused login reaches onError with 500002 and leaves code unset.
        loginAnswered { state -> "error=access_denied&state=$state" }
        assertEquals(500002, error)
        // error is cleared so the next check sees only what the second redirect does.
        error = null
        // The state "other" is not the one the login put in its URI, so neither callback runs.
        loginAnswered { "code=forged&state=other" }
        assertNull(code)
        assertNull(error)
    }
}
