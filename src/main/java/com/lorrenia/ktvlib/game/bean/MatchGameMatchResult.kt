package com.lorrenia.ktvlib.game.bean

/** A match's answer as the match dialog reads it: its status (0 matched) and the matched room's link. Written from the dialog's reads. */
class MatchGameMatchResult(val status: Int, val result: GameQuickMatchRoomRes?)
