package com.lorrenia.quasato.general.bean

/** One reason on the search feedback card: its text, and whether the user has ticked it. */
class FeedText(var item: String? = null) {
    var isSelected: Boolean = false
}
