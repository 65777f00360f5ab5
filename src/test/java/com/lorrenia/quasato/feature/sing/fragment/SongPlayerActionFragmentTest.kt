package com.lorrenia.quasato.feature.sing.fragment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.melodi.android.melodi.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import host.Hosts
import playlist.PlayingHelper
import viewmodel.AudioEffectViewModel
import yr0.AtUserModel

/**
 * The other version's action row (no built file opens it; the player page shows `player.fragment`'s): its mode button
 * moves the play mode on and says so, and an effect picked in the page's effect view model is put on the player.
 */
@RunWith(RobolectricTestRunner::class)
class SongPlayerActionFragmentTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun theModeButtonMovesThePlayModeOnAndAPickedEffectIsPutOnThePlayer() {
        val host = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, SongPlayerActionFragment()).commitNow()

        host.findViewById<android.view.View>(R.id.song_player_mode).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(PlayingHelper.PlayMode.SHUFFLE, PlayingHelper.getPlayMode())
        assertEquals(host.getString(R.string.player_mode_switch_random), ShadowToast.getTextOfLatestToast())

        val page = ViewModelProvider(host)[AudioEffectViewModel::class.java]
        page.selectAudioEffect(AtUserModel.getInstance().getAudioEffects()[3])
        ShadowLooper.idleMainLooper()
        assertEquals(3, AtUserModel.getInstance().getAudioEffect())
    }
}
