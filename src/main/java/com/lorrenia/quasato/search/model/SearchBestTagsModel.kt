package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchTag

/**
 * The best match when it is a tag.
 */
class SearchBestTagsModel(val value: SearchTag)
