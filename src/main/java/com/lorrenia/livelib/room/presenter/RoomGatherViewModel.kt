package com.lorrenia.livelib.room.presenter

/** The live drawer's presenter under the name the drawer dialogs create it by. */
typealias RoomGatherViewModel = LiveDrawerDialogPresenterImpl
