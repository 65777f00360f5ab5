/*
 * Opens the identity check through its own ResultContract, so the intent's extras are exactly
 * those the contract builds. The /security-item answer decides which ways are offered. A passed
 * check is signalled on the EventBus rather than by a tap, and the result is read back through the
 * same contract's parseResult.
 */
package com.lorrenia.quasato.feature.login.secure

import android.app.Activity
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import bus.EventBus
import com.lorrenia.quasato.feature.login.model.LoginModel
import com.lorrenia.quasato.shared.models.event.OnValidateSecuritySuccessEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts
import server.ApiServer

/** The identity check a login may ask for: its ways come from the API, and passing one hands the login back. */
@RunWith(RobolectricTestRunner::class)
class IdentityValidationActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun theWaysShowAndAPassedCheckHandsTheLoginBack() {
        ApiServer.answer("GET", "/security-item", 200, """{"need_security_check":true,"auth_question_deeplink":"sm://security/question"}""")
        val contract = IdentityValidationActivity.ResultContract()
        val model = LoginModel("email", "ann@mail.com", "secret", null, null)
        // The triple's first value, "42", is expected as the sid in the request query below, and
        // its 4 and model are expected back from parseResult.
        val intent = contract.createIntent(RuntimeEnvironment.getApplication(), Triple("42", 4, model))
        val activity = Hosts.keep(Robolectric.buildActivity(IdentityValidationActivity::class.java, intent).setup()).get()
        val question = activity.findViewById<View>(com.melodi.android.melodi.R.id.lyt_security_verification)
        val history = activity.findViewById<View>(com.melodi.android.melodi.R.id.lyt_historical_behavior)
        // The rows are set once the ways arrive: a way the server gives no link for is dimmed.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (history.alpha < 1f) break
            Thread.sleep(10)
        }

        assertTrue(question.isEnabled)
        assertFalse(history.isEnabled)
        // single also fails if the ways were fetched more than once.
        assertEquals("sid=42", ApiServer.received.single { it.path.endsWith("/security-item") }.query)

        // The success event alone, with no tap, is expected to finish the page with RESULT_OK.
        EventBus.getInstance().post(OnValidateSecuritySuccessEvent())
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val back = contract.parseResult(result.resultCode, result.resultIntent)
        assertEquals(4, back?.first)
        assertEquals("ann@mail.com", back?.second?.email)
    }
}
