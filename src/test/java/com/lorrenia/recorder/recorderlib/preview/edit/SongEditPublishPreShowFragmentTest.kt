/*
 * Robolectric test that adds the show fragment from `newInstance` to a plain `FragmentActivity`,
 * with a vocal file registered with `ShadowMediaPlayer`. It hands the page a template through the
 * activity-scoped view model's `templateShowData`. It then checks the template view's bindings,
 * pauses playback, taps the view, and reads the playing state and the last listener call.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.preview.bean.SMAudioTemplateShowBean
import com.lorrenia.recorder.recorderlib.preview.view.PagSongTemplateView
import com.lorrenia.recorder.recorderlib.preview.viewmodel.SongEditPublishPreViewModel
import contract.SongEditPlayerListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The publish page's show page (`SongEditPublishPreShowFragment`, by its own `newInstance`; the publish page that holds it is
 * not built): an audio take shows the template view, bound to the template the page shows and to the take, and a tap on it
 * plays the take.
 */
@RunWith(RobolectricTestRunner::class)
class SongEditPublishPreShowFragmentTest {

    /**
     * Holds the vocal file for the test and removes it afterwards.
     */
    @get:Rule
    val dir = TemporaryFolder()

    /**
     * Nullable, so `end` tears down only a host that was actually built.
     */
    private var host: ActivityController<FragmentActivity>? = null

    @After
    fun end() {
        host?.pause()?.stop()?.destroy()
    }

    @Test
    fun anAudioTakeShowsItsTemplateAndATapPlaysTheTake() {
        // Sixteen zero bytes give a real file at a real path; only `ShadowMediaPlayer`'s
        // registered info decides how it plays.
        val vocal = dir.newFile("vocal.m4a").apply { writeBytes(ByteArray(16)) }.absolutePath
        // Robolectric's media player fails on a data source it has no info for. This entry gives
        // the path a 5000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vocal), ShadowMediaPlayer.MediaInfo(5000, 0))
        // `audioVocal` is nullable, so `?.` sets the path only when the default info carries a
        // vocal.
        val info = RalviRaInfo().apply { audioInfo.audioVocal?.path = vocal }
        val told = mutableListOf<String>()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host = controller
        val page = SongEditPublishPreShowFragment.newInstance(info, false)
        // Records the calls the page makes, so the last one can be checked after the tap.
        page.setListener3(object : SongEditPlayerListener {
            override fun onPlayReady(duration: Long) { told += "ready" }
            override fun onProgress(progress: Long) {}
            override fun onPlayerStarted() { told += "started" }
            override fun onPlayerPaused() { told += "paused" }
        })
        // `commitNow` creates the view at once, so the following lookups find it.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val templateView = page.requireView().findViewById<PagSongTemplateView>(R.id.view_audio_template)
        val loading = page.requireView().findViewById<View>(R.id.template_area_loading)
        // Before any template arrives, the template view is already visible with the loading view
        // over it, and the surface view is kept invisible rather than gone.
        assertEquals(View.VISIBLE, templateView.visibility)
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(View.INVISIBLE, page.requireView().findViewById<View>(R.id.rpv_surface_view).visibility)

        val shown = SMAudioTemplateShowBean(template = SMAudioTemplateBean(templateId = 7L))
        // The view model comes from the activity's store. `setValue` on the main thread reaches an
        // active observer at once, so the checks that follow need no idling.
        ViewModelProvider(controller.get())[SongEditPublishPreViewModel::class.java].templateShowData().value = shown
        assertEquals(View.GONE, loading.visibility)
        // The same instance, not a copy, is bound as the shown template, and the page's own
        // `RalviRaInfo` is bound as the take.
        assertSame(shown, templateView.shownTemplate)
        assertSame(info, templateView.ralviRaInfo)

        // Runs work posted while the player was being prepared before the state is changed.
        ShadowLooper.idleMainLooper()
        // Pausing first sets a known stopped state, so the tap below is what starts playback.
        page.pausePlayback()
        assertFalse(page.isRecordingActive())
        templateView.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(page.isRecordingActive())
        // `last()`, because "ready" or "paused" may already be in the list before "started".
        assertEquals("started", told.last())
    }
}
