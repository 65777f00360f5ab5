package com.lorrenia.ktvlib

/** The room feed's mode page opens the room by this name: [KtvLauncher]. */
typealias RoomNavigator = KtvLauncher
