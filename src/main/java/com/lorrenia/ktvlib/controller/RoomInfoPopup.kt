package com.lorrenia.ktvlib.controller

/** The room info tip under the name the controllers import. */
typealias RoomInfoPopup = com.lorrenia.ktvlib.view.RoomInfoPopup
