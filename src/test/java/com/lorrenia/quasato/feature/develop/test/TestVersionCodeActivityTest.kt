/*
 * Opens the version page by its class name and clicks done twice, first with the field empty and
 * then with 9.9.9 typed. It checks AppConfig's version name and whether the page is finishing
 * after each click.
 */
package com.lorrenia.quasato.feature.develop.test

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.lorrenia.quasato.feature.develop.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import host.Hosts

/** The version developer page (from the manifest): the typed version name becomes the app's, and the page closes. */
@RunWith(RobolectricTestRunner::class)
class TestVersionCodeActivityTest {
    /**
     * Read when the test instance is built, before the test runs, so reset can put the app's
     * version name back.
     */
    private var before = config.AppConfig.getVersionName()

    @After
    fun reset() {
        Hosts.endAll()
        config.AppConfig.setVersionName(before)
    }

    @Test
    fun theTypedVersionBecomesTheAppsVersion() {
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), TestVersionCodeActivity::class.java.name)
        val page = Hosts.keep(Robolectric.buildActivity(TestVersionCodeActivity::class.java, intent).setup()).get()
        page.findViewById<Button>(R.id.button_done).performClick()
        assertTrue("nothing typed: the page stays", !page.isFinishing)
        page.findViewById<EditText>(R.id.edittext_version_name).setText("9.9.9")
        page.findViewById<Button>(R.id.button_done).performClick()
        // The typed text must be stored exactly as typed.
        assertEquals("9.9.9", config.AppConfig.getVersionName())
        assertTrue(page.isFinishing)
    }
}
