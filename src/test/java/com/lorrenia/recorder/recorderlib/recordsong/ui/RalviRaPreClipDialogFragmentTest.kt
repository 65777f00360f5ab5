package com.lorrenia.recorder.recorderlib.recordsong.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import databinding.SongRecordPreClipBinding
import host.Hosts
import host.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The clip sheet of the pre-recording page (`RalviRaPreClipDialogFragment`; that page has no file, so the test shows the
 * sheet): it lays the song's lyric out with the given clip selected, widened to whole lines, and Confirm hands the
 * selected start and end to its listener and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class RalviRaPreClipDialogFragmentTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun confirmHandsTheClipWidenedToWholeLines() {
        val clips = ArrayList<Pair<Long, Long>>()
        val sheet = RalviRaPreClipDialogFragment()
        sheet.setClipInfo(LyricInfo.fromJson(LYRIC), 12000, 25000)
        sheet.setClickBottomListener(object : RalviRaPreClipDialogFragment.ClickBottomListener {
            override fun onConfirm(clipStartTime: Long, clipEndTime: Long) {
                clips.add(clipStartTime to clipEndTime)
            }

            override fun onCancel() {}
        })
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        sheet.show(activity.supportFragmentManager, "clip")
        shadowOf(Looper.getMainLooper()).idle()
        val binding = SongRecordPreClipBinding.bind(sheet.requireView())
        Screens.waitFor(binding.root) { binding.trimmerView.hasLines() }

        binding.confirmView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(10000L to 30000L), clips)
        assertFalse("the sheet closes", sheet.isAdded)
    }

    private companion object {
        val LYRIC = """{"start":0,"length":40000,"lyric":[""" +
            listOf("Moon", "River", "Wider", "Mile").mapIndexed { i, word ->
                """{"start":${i * 10000},"length":10000,"line":[{"start":${i * 10000},"length":10000,"text":"$word"}]}"""
            }.joinToString(",") + "]}"
    }
}
