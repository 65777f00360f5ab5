package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchTag

/**
 * One tag found by a search.
 */
class SearchTagModel(val value: SearchTag)
