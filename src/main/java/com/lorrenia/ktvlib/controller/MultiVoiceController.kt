package com.lorrenia.ktvlib.controller

/** The room's voice session (publishing, mic and remote mutes) under the name the seat screens use. */
typealias MultiVoiceController = RoomController
