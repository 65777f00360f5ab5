package presenter

import room.RoomManager

/** The game modes' chat presenter (TurntableGameChatFragment.createChatPresenter). */
class GameChatPresenter(roomManager: RoomManager) : ChatPresenter(roomManager)
