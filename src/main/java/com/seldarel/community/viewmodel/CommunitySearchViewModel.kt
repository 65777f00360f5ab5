package com.seldarel.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.seldarel.community.network.CommunitySearchKeywordInstantRepository

/**
 * The community search page: the instant suggestions for a typed keyword, each answer kept with
 * the keyword it is for. Answers that come back after the suggestions were closed are dropped.
 */
class CommunitySearchViewModel : BaseViewModel() {

    val instantResults = MutableLiveData<Pair<String, List<String>>>()

    private var instantVisible = true

    fun requestInstantKeywords(searchType: String, keyword: String) {
        instantVisible = true
        launch(CommunitySearchKeywordInstantRepository(keyword), success = { result ->
            if (instantVisible) instantResults.value = keyword to result.keywordList.orEmpty()
        })
    }

    fun setInstantVisible(visible: Boolean) {
        instantVisible = visible
    }
}
