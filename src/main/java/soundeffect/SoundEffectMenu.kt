package soundeffect

import android.app.Activity

/** The room menu's sound effects: the effects picked go to [selectListener], at most [setMaxSelectCount] of them. */
class SoundEffectMenu(private val activity: Activity) {
    var selectListener: SoundEffectSelectListener? = null
    private var maxSelectCount = 1

    fun setMaxSelectCount(count: Int) {
        maxSelectCount = count
    }

    interface SoundEffectSelectListener {
        fun onSoundEffectSelected(effect: SoundEffectEntity)

        fun onSoundEffectStateChanged(pause: Boolean)
    }
}
