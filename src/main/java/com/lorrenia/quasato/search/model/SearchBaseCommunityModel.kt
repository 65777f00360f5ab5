/*
 * Abstract base wrapping a SearchCommunityBean, extended by both community search models.
 */
package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchCommunityBean

abstract class SearchBaseCommunityModel(val value: SearchCommunityBean)
