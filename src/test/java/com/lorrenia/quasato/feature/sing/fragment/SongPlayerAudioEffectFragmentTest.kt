package com.lorrenia.quasato.feature.sing.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.quasato.playerold.view.SongPlayerAudioEffectView
import com.melodi.android.melodi.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import host.Hosts
import viewmodel.AudioEffectViewModel

/**
 * The other version's effect sheet (no built file opens it; the player page shows `player.fragment`'s): an effect
 * tapped in it reaches the host page's effect view model, where the page's action row picks it up.
 */
@RunWith(RobolectricTestRunner::class)
class SongPlayerAudioEffectFragmentTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun aTappedEffectReachesThePagesViewModel() {
        val host = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val sheet = SongPlayerAudioEffectFragment()
        sheet.show(host.supportFragmentManager, "effects")
        ShadowLooper.idleMainLooper()

        val effects = sheet.dialog!!.window!!.decorView
            .findViewById<SongPlayerAudioEffectView>(R.id.song_player_audio_effect_view).recyclerView
        effects.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        effects.layout(0, 0, 1080, 400)
        effects.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()

        val pageModel = ViewModelProvider(host)[AudioEffectViewModel::class.java]
        assertEquals(2, pageModel.audioEffectData().value?.type)
    }
}
