/*
 * Opens the check the way the tone setting does, through TheRouter with key_is_from_tone set to 1,
 * and first checks that the intent Robolectric recorded resolves to VoiceRangeCheckActivity. The
 * activity is then built from that same intent. A loop idles the main looper up to 500 times, 10
 * ms apart (about five seconds in all), until the fragment tagged "VoiceRangeCheckTestingFragment"
 * has a view. After that the result texts and the share row are read.
 */
package com.lorrenia.recorder.recorderlib.voice

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.melodi.android.melodi.R
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import host.Hosts
import server.ApiServer

/**
 * The voice range check's link, as the tone setting opens it, opens the check; the singer's range
 * kept on the API replacement is shown as the result, with the voice part it falls in.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceRangeCheckActivityTest {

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
    fun aKeptRangeOpensAsTheResult() {
        ApiServer.answer("GET", "/user/scale-lv", 200, """{"data":{"cur_midi":60,"min_midi":48,"max_midi":72,"gender":1}}""")
        val app = RuntimeEnvironment.getApplication()
        // Navigating from the application context only records the started intent under
        // Robolectric; nextStartedActivity then takes it.
        TheRouter.build("sm://recorder/voice_range_check").fillParams { it.putInt("key_is_from_tone", 1) }.navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        // Resolving through the package manager proves the route leads to this activity, not just
        // that some intent was started.
        assertEquals(VoiceRangeCheckActivity::class.java.name, intent.resolveActivity(app.packageManager).className)

        val activity = Hosts.keep(Robolectric.buildActivity(VoiceRangeCheckActivity::class.java, intent).setup()).get()
        var result: VoiceRangeCheckTestingFragment? = null
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            // The safe cast leaves result null while no fragment with that tag exists, so the loop
            // keeps polling.
            result = activity.supportFragmentManager.findFragmentByTag("VoiceRangeCheckTestingFragment") as? VoiceRangeCheckTestingFragment
            if (result?.view != null) break
            Thread.sleep(10)
        }

        // If the loop ran out, result or its view is null and this assertion fails with its
        // message.
        assertNotNull("the kept range opens the result page", result?.view)
        assertEquals(3, result!!.getTestStatus())
        val page = result.requireView()
        // MIDI 48 and 72 from the canned answer are C3 and C5 in the scheme where 60 is C4.
        assertEquals("C3-C5", page.findViewById<TextView>(R.id.tv_midi_range).text.toString())
        assertEquals("Tenor", page.findViewById<TextView>(R.id.tv_voice_name).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.testing_bottom_share_btn_container).visibility)
        // Proves the shown range came from the GET to /user/scale-lv.
        assertNotNull(ApiServer.lastTo("/user/scale-lv"))
    }
}
