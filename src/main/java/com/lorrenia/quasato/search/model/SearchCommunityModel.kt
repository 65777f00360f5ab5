/*
 * Adds nothing to SearchBaseCommunityModel; only its type separates it from
 * SearchBestCommunityModel.
 */
package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchCommunityBean

class SearchCommunityModel(value: SearchCommunityBean) : SearchBaseCommunityModel(value)
