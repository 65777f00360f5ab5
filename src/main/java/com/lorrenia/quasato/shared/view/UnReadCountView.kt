package com.lorrenia.quasato.shared.view

/** The unread-count badge, [CommonUnReadCountView], under the name these importers use. */
typealias UnReadCountView = CommonUnReadCountView
