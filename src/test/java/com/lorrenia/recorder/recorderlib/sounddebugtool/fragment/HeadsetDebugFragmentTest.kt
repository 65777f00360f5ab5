package com.lorrenia.recorder.recorderlib.sounddebugtool.fragment

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import audioconfig.AudioEngineConfig
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.sounddebugtool.component.HorItemComponent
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
import org.robolectric.shadows.ShadowDialog
import host.Hosts
import server.ApiServer

/**
 * The headset check page (`HeadsetDebugFragment`): it lists the recording modes the server gives (`audio/distortion-mode`),
 * the first mode picked; a mode tapped is recorded on (the recorder stand-in) and, on Confirm, kept as the recorder's
 * setup (`AudioEngineConfig.current()`), the latency asked for that setup, and the page asks whether to leave.
 */
@RunWith(RobolectricTestRunner::class)
class HeadsetDebugFragmentTest {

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

    private fun loadings() = ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>()

    private fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    @Test
    fun aPickedModeIsKeptAsTheRecordersSetup() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ApiServer.answer(
            "POST", "audio/distortion-mode", 200,
            """{"data":[{"title":"Headset","items":[
                {"title":"Stereo","special":0,"sample_rate":48000,"channel":2,"stream_type":3,"user_tag":"Yours"},
                {"title":"Stereo 44.1","special":1,"sample_rate":44100,"channel":2,"stream_type":3}]}],"upload_media":false}"""
        )
        ApiServer.answer("POST", "android/latency", 200, "{}")
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val page = HeadsetDebugFragment.createInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // the first mode's recording (started with the list) has started once its loading dialog is gone: a tap before
        // that runs two starts at once, and the first one's end could close the second's dialog before it has started
        waitFor { list.adapter?.itemCount == 3 && loadings().size == 1 && loadings().none { it.isShowing } }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(1) as HorItemComponent.ViewHolder
        assertTrue(first.content.isSelected)

        val stereo441 = list.findViewHolderForAdapterPosition(2) as HorItemComponent.ViewHolder
        stereo441.content.performClick()
        // the recording on the tapped mode has started once its loading dialog (the second) is gone
        waitFor { loadings().size == 2 && loadings().none { it.isShowing } }
        page.requireView().findViewById<View>(R.id.confirm_button).performClick()
        waitFor { ShadowDialog.getShownDialogs().any { it is SMAlertDialog && it.isShowing } }

        val setup = AudioEngineConfig.current()
        assertEquals(1, setup.special)
        assertEquals(44100, setup.sampleRate)
        assertEquals(2, setup.channel)
        assertEquals(3, setup.streamType)
        val latency = ApiServer.lastTo("android/latency")
        assertNotNull(latency)
        assertTrue(latency!!.body.contains("\"cur_samplerate\":44100"))
    }
}
