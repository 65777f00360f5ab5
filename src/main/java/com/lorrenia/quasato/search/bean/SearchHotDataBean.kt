/*
 * Groups four nullable parts of the search hot data (a contest banner, hot keywords, recommended
 * friends and suggested words), each mapped by @ConfigKey to its serialized key.
 */
package com.lorrenia.quasato.search.bean

import serialization.ConfigKey
import com.lorrenia.quasato.bean.SearchSuppose
import com.lorrenia.quasato.general.bean.ContestBean
import com.lorrenia.quasato.shared.models.search.SearchHotKeywords
import com.lorrenia.quasato.user.model.RecommendFriendModel

data class SearchHotDataBean(
        @ConfigKey("banner")
        var contestData: ContestBean? = null,
        @ConfigKey("hot_keywords")
        var searchHotKeywords: SearchHotKeywords? = null,
        @ConfigKey("friends_recommend")
        var recommendFriendModel: RecommendFriendModel? = null,
        @ConfigKey("suppose_words")
        var supposeWords: MutableList<SearchSuppose.Word>? = null
)
