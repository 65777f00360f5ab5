package com.lorrenia.ktvlib.game.bean.notify

/** The room's game challenge closed. */
class ChallengeCloseNotify : BaseGameMatchNotify()
