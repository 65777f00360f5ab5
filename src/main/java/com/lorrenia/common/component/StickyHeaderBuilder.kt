package com.lorrenia.common.component

/** Gives a list's sticky container the view type it pins: the section title rows that every [HeaderComponent] shares. */
class StickyHeaderBuilder {
    fun build(): Int = HeaderComponent().createStickyHeader()
}
