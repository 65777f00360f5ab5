/*
 * Opens the preview with a file URL in its "url" extra and checks that the binding's close button
 * finishes the activity.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import host.Hosts

/** A picked image opens full screen from the manifest; the close button leaves the preview. */
@RunWith(RobolectricTestRunner::class)
class PreViewImageActivityTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun closeButtonFinishesThePreview() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PreViewImageActivity::class.java)
            .putExtra("url", "file:///sdcard/DCIM/picked.jpg")
        // Hosts.keep registers the controller, so the @After hook Hosts.endAll can shut the
        // activity down.
        val activity = Hosts.keep(Robolectric.buildActivity(PreViewImageActivity::class.java, intent).setup()).get()
        assertFalse(activity.isFinishing)

        activity.binding.closeButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
