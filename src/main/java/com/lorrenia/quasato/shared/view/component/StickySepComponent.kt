package com.lorrenia.quasato.shared.view.component

/** The friend lists' section title row (one title a row) under the name the contacts lists add it by. */
typealias StickySepComponent = com.lorrenia.quasato.connect.adapter.StickyFriendComponent
