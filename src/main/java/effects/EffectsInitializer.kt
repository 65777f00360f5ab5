package effects

import com.lorrenia.live.module.effect.EffectManager

/**
 * Readies the users' decorations (enter effects, barrages, bubbles) before a room plays them: the
 * effect list is asked for once a run, on the first room that opens.
 */
object EffectsInitializer {
    private var started = false

    @JvmStatic
    fun init() {
        if (started) return
        started = true
        EffectManager.refresh()
    }
}
