package com.lorrenia.quasato.feature.sing.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.baserecord.general.ui.lyric.RecordLyricView
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.melodi.android.melodi.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import host.Hosts
import playlist.MediaSourceEntity
import playlist.PlayingHelper
import viewmodel.AudioEffectViewModel
import viewmodel.PlayerViewModel

/**
 * The other version's lyric page (no built file opens it; the player page shows `player.fragment`'s): a playing
 * recording whose song has no lyric shows the empty text, and a lyric follows the progress shifted by the recording's
 * lyric start offset.
 */
@RunWith(RobolectricTestRunner::class)
class SongPlayerLyricsFragmentTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun aSongWithoutLyricShowsTheEmptyTextAndTheLyricFollowsTheOffsetProgress() {
        val recordings = Recordings()
        recordings.recording = RecordingBean()
        recordings.lyricStartOffsetTime = 2500
        PlayingHelper.setPlaylist(listOf(MediaSourceEntity("rec1", "http://localhost/media/1.m4a", "First song", null, recordings)), 0, "list")

        val host = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SongPlayerLyricsFragment()).commitNow()
        val page = ViewModelProvider(host)[PlayerViewModel::class.java]
        page.loadData()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.MB).visibility)

        val lines = mutableListOf<Int>()
        host.findViewById<RecordLyricView>(R.id.Xp).setLineChangeListener { lines.add(it) }
        page.lyricData().value = LyricInfo.fromJson("""{"lyric":[
            {"start":0,"length":1000,"line":[{"start":0,"length":1000,"text":"one"}]},
            {"start":1000,"length":1000,"line":[{"start":1000,"length":1000,"text":"two"}]},
            {"start":2000,"length":1000,"line":[{"start":2000,"length":1000,"text":"three"}]}]}""")
        // The view lays its lines out off the main thread; the progress is given until they stand.
        val progress = ViewModelProvider(host)[AudioEffectViewModel::class.java].progress
        for (i in 0 until 200) {
            progress.value = 0L to 3000L
            ShadowLooper.idleMainLooper()
            if (lines.isNotEmpty()) break
            Thread.sleep(10)
        }
        // At 0 ms the offset of 2500 puts the third line on, so the line before it is reported.
        assertEquals(listOf(1), lines)
    }
}
