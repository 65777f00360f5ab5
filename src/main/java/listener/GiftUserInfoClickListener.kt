package listener

import com.lorrenia.live.model.EffectPlayModel

/** Taps on a playing gift's banner (the gift animation views' calls): the sender's avatar, a long press on it, the banner. */
interface GiftUserInfoClickListener {
    fun onUserClick(model: EffectPlayModel?)

    fun onUserLongClick(model: EffectPlayModel?)

    fun onGiftViewClick(model: EffectPlayModel?)
}
