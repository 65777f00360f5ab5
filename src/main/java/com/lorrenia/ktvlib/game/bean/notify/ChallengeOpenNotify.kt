package com.lorrenia.ktvlib.game.bean.notify

/** The room's game challenge opened. */
class ChallengeOpenNotify : BaseGameMatchNotify()
