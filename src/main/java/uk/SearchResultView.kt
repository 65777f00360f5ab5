package uk

import com.lorrenia.quasato.general.base.PageView

/** A page of search results for one keyword. */
interface SearchResultView : PageView
