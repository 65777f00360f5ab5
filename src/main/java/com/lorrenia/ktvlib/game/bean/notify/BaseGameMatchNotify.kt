package com.lorrenia.ktvlib.game.bean.notify

/**
 * A game room's match notice, as the game room's info bar takes it from MatchGameViewModel.getMatchNotify. No file of
 * the first commit holds it; written from GameRoomInfoFragment's reads: its kinds are the subclasses here.
 */
open class BaseGameMatchNotify
