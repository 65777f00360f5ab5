package com.lorrenia.common.view

/** The room state label (a user's live or party room) under the name the rank rows import. */
typealias RoomStateLabelView = com.lorrenia.quasato.shared.view.RoomStateLabelView
