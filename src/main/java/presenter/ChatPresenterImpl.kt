package presenter

import room.RoomManager

/** The KTV mode's chat presenter (KtvChatFragment.createPresenter). */
class ChatPresenterImpl(roomManager: RoomManager) : ChatPresenter(roomManager)
