/*
 * Drives one HeadsetHelper through an activity lifecycle built step by step, checking the helper's
 * current status after each permission change or plug broadcast. The main looper is idled after
 * every step, so the queued lifecycle callbacks, broadcast receipts and LiveData posts have all
 * run before each assertion.
 */
package com.lorrenia.recorder.recorderlib.sounddebugtool.utils

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import host.Hosts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The headset check's status: a missing record permission wins over the headset state; with the permission the
 * status follows the wired headset's plug broadcast ("ready" plugged, "no_headset" not).
 */
@RunWith(RobolectricTestRunner::class)
class HeadsetHelperTest {

    /**
     * Runs after each test, even a failing one, so the activity kept through Hosts.keep is handed
     * back to Hosts to end.
     */
    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun statusFollowsPermissionThenHeadsetPlug() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Denied before the activity exists, so the first status the helper works out already
        // lacks the permission.
        app.denyPermissions(Manifest.permission.RECORD_AUDIO)
        // Only create() runs here; the helper is bound before start and resume, so its lifecycle
        // handling sees both events.
        val controller = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).create())
        val activity = controller.get()
        val helper = HeadsetHelper()
        helper.bindLifecycle(activity)
        val seen = ArrayList<String>()
        // observeForever needs no lifecycle owner, so every posted value is collected whatever
        // state the activity is in.
        helper.headsetStatus.observeForever { seen.add(it) }
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        controller.start().resume()
        idle()
        assertEquals("no_permission", helper.headsetStatus.value)

        // A plug with state 1 while the permission is still missing must leave the status at
        // "no_permission".
        activity.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        idle()
        assertEquals("no_permission", helper.headsetStatus.value)

        app.grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Granting alone is followed by a pause and resume, so the helper's resume handling runs
        // again with the permission in place before "ready" is expected.
        controller.pause().resume()
        idle()
        assertEquals("ready", helper.headsetStatus.value)

        // State 0 is the unplugged broadcast, which turns a "ready" status into "no_headset".
        activity.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        idle()
        assertEquals("no_headset", helper.headsetStatus.value)
    }
}
