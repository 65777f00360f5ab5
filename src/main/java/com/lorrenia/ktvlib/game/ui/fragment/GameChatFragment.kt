package com.lorrenia.ktvlib.game.ui.fragment

/**
 * The game room's chat page, which the game page adds (BaseGameRoomFragment.addChatFragment). No file holds it under
 * this name: the first commit's game room chat (on the game chat presenter) is TurntableGameChatFragment.
 */
typealias GameChatFragment = TurntableGameChatFragment
