package com.lorrenia.quasato.shared.view

/** The unread badge, [CommonUnReadCountView], under the name the room drawer's entries use. */
typealias CommonUnReadView = CommonUnReadCountView
