package com.lorrenia.quasato.user.level.reward

/** Posted after a level reward is switched on or off: the reward's type (1: avatar pendant) and whether it shows. */
class RewardStateEvent(@JvmField val type: Int, @JvmField val showPendant: Boolean)
