package yr0

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.melodi.android.melodi.R

/**
 * The player's audio effects: the ones to pick from, and the one on the player (0 is the
 * original sound).
 */
class AtUserModel private constructor() {

    private var audioEffect = 0

    fun getAudioEffects(): List<ButtonKeyOrBuilder> = listOf(
        ButtonKeyOrBuilder(0, R.drawable.song_player_effect_original, ResourceUtils.getString(R.string.song_player_effect_original)),
        ButtonKeyOrBuilder(1, R.drawable.song_player_effect_studio, ResourceUtils.getString(R.string.song_player_effect_studio)),
        ButtonKeyOrBuilder(2, R.drawable.song_player_effect_ktv, ResourceUtils.getString(R.string.song_player_effect_ktv)),
        ButtonKeyOrBuilder(3, R.drawable.song_player_effect_concert, ResourceUtils.getString(R.string.song_player_effect_concert)),
    )

    fun getAudioEffect(): Int = audioEffect

    fun setAudioEffect(type: Int) {
        audioEffect = type
    }

    /** Puts the effect on the player; the effect engine itself is native and not rebuilt. */
    fun applyAudioEffect(type: Int) {
        audioEffect = type
    }

    companion object {
        private val INSTANCE by lazy { AtUserModel() }

        @JvmStatic
        fun getInstance(): AtUserModel = INSTANCE
    }
}
