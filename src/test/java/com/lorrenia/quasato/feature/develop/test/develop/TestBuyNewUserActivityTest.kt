/*
 * Runs the page through a full Robolectric lifecycle twice with the same intent. The first run
 * types into the page's text field, clicks a view and tears the page down. The second run checks
 * that the field starts with the typed text.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.content.Intent
import android.widget.EditText
import com.lorrenia.quasato.feature.develop.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The new user's purchase developer page keeps the text saved on it for its next opening. */
@RunWith(RobolectricTestRunner::class)
class TestBuyNewUserActivityTest {

    @Test
    fun theSavedTextFillsTheFieldNextTime() {
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), TestBuyNewUserActivity::class.java.name)
        val first = Robolectric.buildActivity(TestBuyNewUserActivity::class.java, intent).setup()
        first.get().findViewById<EditText>(R.id.Z0).setText("gift 42")
        first.get().findViewById<android.view.View>(R.id.q).performClick()
        // Destroying the first instance before building the second means no view state carries
        // over, so only what the page stored during the click or teardown can refill the field.
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(TestBuyNewUserActivity::class.java, intent).setup()

        assertEquals("gift 42", again.get().findViewById<EditText>(R.id.Z0).text.toString())
        again.pause().stop().destroy()
    }
}
