package com.lorrenia.ktvlib.game.viewmodel

import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel

/** The game voice room's seat view model (one a room, from ServiceLocator): the room's seats as the other rooms have them. */
class GameSeatManagerViewModel : SeatManagerViewModel()
