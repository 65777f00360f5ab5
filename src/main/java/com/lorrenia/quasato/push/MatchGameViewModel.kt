package com.lorrenia.quasato.push

/**
 * A row of the notifications-off dialog: a group of missed messages ([type], the id of its
 * "missed" text, names it), its title, how many were missed, and whether the user keeps its
 * notification switched on ([isEnabled], the row's box).
 */
class MatchGameViewModel {
    var type: Int = 0
    var titleRes: Int = 0
    var count: Int = 0
    var isEnabled: Boolean = true
    var helper: GuideHelper? = null
}
