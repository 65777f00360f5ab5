package com.lorrenia.quasato.search.adapter

/** The songs tab's no-result row: the presenter puts [NO_RESULT] first when nothing matched the keyword. */
object SearchNoResultComponent {
    @JvmField
    val NO_RESULT = Any()
}
