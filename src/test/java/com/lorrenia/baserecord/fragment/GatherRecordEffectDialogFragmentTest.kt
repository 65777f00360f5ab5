/*
 * Serves a list of effects and one effect file from ApiServer, then shows
 * GatherRecordEffectDialogFragment in a bare FragmentActivity. The test taps the row of the listed
 * effect and waits until the listener set through setDenoiseListener receives an effect that
 * carries a file path. The listener records every selected effect. Only the last one is checked:
 * its type, and the content of the file it points to, which must equal the served body. The @After
 * method ends the activity, releases and reloads the shared AudioEffectManager, then resets and
 * stops the server.
 */
package com.lorrenia.baserecord.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.core.toolkit.ext.showAllowingStateLoss
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import recordeffect.EffectAvailabilityListener
import server.ApiServer
import java.io.File

/** The recording effect panel lists the server's effects; a picked one is fetched, then handed to the page behind the panel. */
@RunWith(RobolectricTestRunner::class)
class GatherRecordEffectDialogFragmentTest {

    @After
    fun tearDown() {
        Hosts.endAll()
        // AudioEffectManager is reached through getInstance, so one instance is shared across
        // tests. It is released and reloaded here rather than left holding this test's effects.
        AudioEffectManager.getInstance().release()
        AudioEffectManager.getInstance().reload()
        // Clears the answers before stopping, so a later start begins with no routes from this
        // test.
        ApiServer.reset()
        ApiServer.stop()
    }

    @Test
    fun aPickedServerEffectIsFetchedAndHandedOn() {
        // start returns the server's base address. The list JSON embeds it in effect_path, so
        // fetching the effect comes back to this same server.
        val url = ApiServer.start()
        ApiServer.answer("GET", "/audio/effects-all", 200,
            """{"audio_effect_list":[{"effect_type":"studio","name":"Studio","effect_path":"$url/files/studio.fx"}]}""")
        ApiServer.answer("GET", "/files/studio.fx", 200, "studio-fx")
        val picked = ArrayList<SMAudioEffectBean?>()
        val page = object : EffectAvailabilityListener {
            // Answers true for every effect. Of the other callbacks, only onEffectSelected does
            // anything, and it records the selection.
            override fun isEffectAllowed(effect: SMAudioEffectBean?) = true
            override fun onEffectSelected(effect: SMAudioEffectBean?) { picked.add(effect) }
            override fun onVolumeAdjusted(volumeType: Int, volume: Int) {}
            override fun onVolumeChanged(volumeType: Int, volume: Int) {}
            override fun onVolumeProgress(volumeType: Int, volumeValue: Int) {}
            override fun onSwitchChanged(isOpen: Boolean) {}
            override fun onEffectPanelToggle(isOpen: Boolean, isPressed: Boolean) {}
            override fun onMonitorChanged(isOpen: Boolean) {}
            override fun onDenoiseLevelChanged(noiseLevel: Int) {}
            override fun onPitchShift(pitch: Int) {}
            override fun onSessionIdChanged(id: String) {}
        }
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val dialog = GatherRecordEffectDialogFragment.create(null, AudioEffectManager.DEFAULT_EFFECT, from_scene = 1)
        dialog.setDenoiseListener(page)
        dialog.showAllowingStateLoss(activity.supportFragmentManager, null)

        // The dialog's window exists only after the show transaction has run. So the first wait
        // polls the activity's window, and the later waits poll the dialog's own decor view.
        Screens.waitFor(activity.window.decorView) { dialog.dialog != null }
        val root = dialog.requireDialog().window!!.decorView
        // The Studio row appears only after the list request has been answered and bound.
        // dialog.view stays null until the fragment's view is created.
        Screens.waitFor(root) { dialog.view?.let { Screens.find(it, "Studio") } != null }
        val row = Screens.find(dialog.requireView(), "Studio")
        assertNotNull(row)
        (row!!.parent.parent as View).performClick()

        // The click went to the view two levels above the label. The wait then lasts until the
        // last selected effect carries a file path, which is set once studio.fx has been fetched.
        Screens.waitFor(root) { picked.lastOrNull()?.filePath != null }
        val effect = picked.last()!!
        assertEquals("studio", effect.effectType)
        // The file holds "studio-fx", the body served for /files/studio.fx, so the path points at
        // the downloaded copy.
        assertEquals("studio-fx", File(effect.filePath!!).readText())
    }
}
