package com.seldarel.community.ui.fragment

/** The instant suggestion list: a suggestion (or the typed keyword) was tapped. */
interface SearchKeywordInstantView {
    fun onKeywordClick(searchKeyword: String)
}
