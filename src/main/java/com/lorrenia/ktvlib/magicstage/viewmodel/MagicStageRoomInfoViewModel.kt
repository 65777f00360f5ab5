package com.lorrenia.ktvlib.magicstage.viewmodel

import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel

/** The magic stage's seat view model (one a room, from ServiceLocator): the room's seats as the other rooms have them. */
class MagicStageRoomInfoViewModel : SeatManagerViewModel()
