/*
 * Adds nothing to SearchBaseCommunityModel; only its type separates it from SearchCommunityModel.
 */
package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchCommunityBean

class SearchBestCommunityModel(value: SearchCommunityBean) : SearchBaseCommunityModel(value)
