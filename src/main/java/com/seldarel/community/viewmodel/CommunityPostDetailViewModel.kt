package com.seldarel.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.toErrorPair
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The community post page's post: loaded from sm/detail by its id. A loaded post comes in
 * [getPostDetail]; a failed load's message in [getWarningMessage]. [getWarningState] (whether the
 * content shows, and the warning's flag) holds what the page is told beside those.
 */
class CommunityPostDetailViewModel : BaseViewModel() {
    private val postDetail = MutableLiveData<TweetContainerBean>()
    private val warningState = MutableLiveData<Pair<Any, Any>>()
    private val warningMessage = MutableLiveData<String>()

    fun getPostDetail(): LiveData<TweetContainerBean> = postDetail

    fun getWarningState(): LiveData<Pair<Any, Any>> = warningState

    fun getWarningMessage(): LiveData<String> = warningMessage

    /** Loads the post [smId] for the page [page]; [onStart] runs first (the page shows its loading). */
    fun loadPostDetail(page: String, smId: String?, onStart: () -> Unit) {
        onStart()
        val repo = object : SimpleRepo<TweetContainerBean>() {}.apply {
            req = object : SimpleBaseRequest() {}.apply {
                url { "/api/v17/android/{flavor}/{language}/phone/{density}/sm/detail" }
                params { "sm_id" to smId.orEmpty() }
            }
        }
        viewModelScope.launch {
            runCatching { withContext(Dispatchers.IO) { repo.execute() } }
                .onSuccess { postDetail.value = it }
                .onFailure { warningMessage.value = it.toErrorPair().second }
        }
    }
}
