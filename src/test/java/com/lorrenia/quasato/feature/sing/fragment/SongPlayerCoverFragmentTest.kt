package com.lorrenia.quasato.feature.sing.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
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

/**
 * The other version's cover page (no built file opens it; the player page shows `player.fragment`'s): for the playing
 * recording it loads the page's song model itself, shows the recording's like and sing counts, and, as its song gives
 * no lyric, the empty lyric text.
 */
@RunWith(RobolectricTestRunner::class)
class SongPlayerCoverFragmentTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun thePlayingRecordingsCountsAndTheEmptyLyricShow() {
        val recordings = Recordings()
        recordings.recording = RecordingBean()
        recordings.recording!!.likes = 12
        recordings.song = SongBean()
        recordings.song!!.sing_count = 7
        PlayingHelper.setPlaylist(listOf(MediaSourceEntity("rec1", "http://localhost/media/1.m4a", "First song", null, recordings)), 0, "list")

        val host = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SongPlayerCoverFragment()).commitNow()
        ShadowLooper.idleMainLooper()

        assertEquals("12", countOf(host.findViewById(R.id.Vz)))
        assertEquals("7", countOf(host.findViewById(R.id.aA)))
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.MB).visibility)
    }

    private fun countOf(icon: View) = ((icon.parent as ViewGroup).getChildAt(1) as TextView).text.toString()
}
