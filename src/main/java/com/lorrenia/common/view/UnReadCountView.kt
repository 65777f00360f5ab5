package com.lorrenia.common.view

/** The unread-count badge, [com.lorrenia.quasato.shared.view.CommonUnReadCountView], under the name these importers use. */
typealias UnReadCountView = com.lorrenia.quasato.shared.view.CommonUnReadCountView
