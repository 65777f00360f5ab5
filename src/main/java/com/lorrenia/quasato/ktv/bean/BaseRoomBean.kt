package com.lorrenia.quasato.ktv.bean

/** The room's bean ([RoomBean]) under the name the search results and the welcome popup use. */
typealias BaseRoomBean = RoomBean
