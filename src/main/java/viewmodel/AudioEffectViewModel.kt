package viewmodel

import androidx.lifecycle.MutableLiveData
import app.session.UserPrefs
import com.lorrenia.quasato.player.AudioPlayerController
import playlist.PlayingHelper
import yr0.AtUserModel
import yr0.ButtonKeyOrBuilder

/**
 * The player page's controls: seeking, the play mode (0 single, 1 in order, 2 random), previous
 * and next, and the audio effect panel with the effect picked in it.
 */
class AudioEffectViewModel : ProgressViewModel() {

    private val showEffectPanel = MutableLiveData<Boolean>()
    private val playMode = MutableLiveData<Int>()
    private val audioEffect = MutableLiveData<ButtonKeyOrBuilder>()

    fun getShowEffectPanel(): MutableLiveData<Boolean> = showEffectPanel

    fun playModeData(): MutableLiveData<Int> = playMode

    fun playingData(): MutableLiveData<Boolean> = isPlaying

    fun audioEffectData(): MutableLiveData<ButtonKeyOrBuilder> = audioEffect

    /** Puts the effect the user last picked on the player. */
    fun loadEffects() {
        AtUserModel.getInstance().setAudioEffect(UserPrefs.songPlayerAudioEffectType)
    }

    fun onAudioEffectClick() {
        showEffectPanel.value = true
    }

    fun selectAudioEffect(effect: ButtonKeyOrBuilder) {
        UserPrefs.songPlayerAudioEffectType = effect.id
        audioEffect.value = effect
    }

    fun currentPlayMode(): Int = when (PlayingHelper.getPlayMode()) {
        PlayingHelper.PlayMode.SINGLE_REPEAT -> MODE_SINGLE
        PlayingHelper.PlayMode.SEQUENCE -> MODE_SEQUENTIAL
        PlayingHelper.PlayMode.SHUFFLE -> MODE_RANDOM
    }

    /** In order, then random, then one song again and again, then in order. */
    fun switchPlayMode() {
        val next = when (PlayingHelper.getPlayMode()) {
            PlayingHelper.PlayMode.SEQUENCE -> PlayingHelper.PlayMode.SHUFFLE
            PlayingHelper.PlayMode.SHUFFLE -> PlayingHelper.PlayMode.SINGLE_REPEAT
            PlayingHelper.PlayMode.SINGLE_REPEAT -> PlayingHelper.PlayMode.SEQUENCE
        }
        PlayingHelper.setPlayMode(next)
        playMode.value = currentPlayMode()
    }

    fun startSeek() {
        AudioPlayerController.getInstance().notifySeekStart()
    }

    /** Seeks to [percent] of the song. */
    fun seekTo(percent: Int) {
        val player = AudioPlayerController.getInstance()
        player.seekTo(true, (player.duration() * percent / 100).toInt())
        player.notifySeekEnd()
    }

    fun playPrevious() {
        AudioPlayerController.getInstance().previous(AudioPlayerController.SwitchType.SWITCH)
    }

    fun playNext() {
        AudioPlayerController.getInstance().next(AudioPlayerController.SwitchType.SWITCH)
    }

    companion object {
        const val MODE_SINGLE = 0
        const val MODE_SEQUENTIAL = 1
        const val MODE_RANDOM = 2
    }
}
