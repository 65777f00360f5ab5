package com.lorrenia.ktvlib.feature.leo.viewmodel

/** The room's leo game view model under the name the multi-voice pendant imports. */
typealias LeoViewModel = com.lorrenia.ktvlib.viewmodel.RoomLeoGameViewModel
