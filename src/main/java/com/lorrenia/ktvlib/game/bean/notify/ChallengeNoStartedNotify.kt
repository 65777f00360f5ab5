package com.lorrenia.ktvlib.game.bean.notify

/** The room's game challenge has not started yet. */
class ChallengeNoStartedNotify : BaseGameMatchNotify()
