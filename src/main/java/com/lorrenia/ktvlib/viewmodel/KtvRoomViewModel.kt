package com.lorrenia.ktvlib.viewmodel

/** A party room's enter view model under the name the room screens import. */
typealias KtvRoomViewModel = com.lorrenia.ktvlib.base.viewmodel.KtvRoomViewModel
