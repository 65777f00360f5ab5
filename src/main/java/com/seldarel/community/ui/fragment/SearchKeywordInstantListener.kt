package com.seldarel.community.ui.fragment

/** The screen that runs a search for a keyword picked from the instant suggestions. */
interface SearchKeywordInstantListener {
    fun onClickInstantKeyword(searchKeyword: String)
}
