package com.lorrenia.ktvlib.grabmic.viewmodel

import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel

/** The grab-mic room's game and seat view model (one a room, from ServiceLocator): the room's seats as the other rooms have them. */
class GrabMicGameViewModel : SeatManagerViewModel()
