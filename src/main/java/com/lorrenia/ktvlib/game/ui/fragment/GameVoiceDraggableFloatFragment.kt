package com.lorrenia.ktvlib.game.ui.fragment

import com.lorrenia.ktvlib.base.fragment.BaseDraggableFloatFragment

/** The game room's float page (BaseGameRoomFragment adds it): the room's programme and task entrances. */
class GameVoiceDraggableFloatFragment : BaseDraggableFloatFragment()
