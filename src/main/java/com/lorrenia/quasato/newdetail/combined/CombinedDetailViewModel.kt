/*
 * Loads a combined tweet detail and exposes it through LiveData for a view to observe. fetchTweet
 * can show a container passed in straight away. It then runs CombinedDetailRepository through the
 * base launch and replaces tweetLiveData with the loaded container. On error it sets fetchState to
 * (true, first, second) and shows the second part as a toast. fetchTweetOnce issues postSmView a
 * single time per view model.
 */
package com.lorrenia.quasato.newdetail.combined

import androidx.lifecycle.MutableLiveData
import app.api.ResultCallback
import app.App
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import okhttp3.ResponseBody as d0_2

class CombinedDetailViewModel : BaseViewModel() {
    private val tweetApi = App.getWorkConfiguration().apiClient
    /**
     * Starts as (false, "", ""); the Boolean becomes true only after a failed fetch.
     */
    val fetchState = MutableLiveData(Triple(false, "", ""))
    val tweetLiveData = MutableLiveData<TweetContainerBean>()
    val statusLiveData = MutableLiveData<Boolean>(false)

    private var tweetId: String? = null


    fun fetchTweetOnce(id: String?) {
        // Only the first call with a non-empty id gets through; tweetId stays set afterwards, so
        // later calls do nothing, even with another id.
        if (tweetId.isNullOrEmpty() && !id.isNullOrEmpty()) {
            tweetApi.postSmView(id, TweetCallback())
            tweetId = id
        }
    }

    fun fetchTweet(containerId: String? = null, containerType: String? = null, container: TweetContainerBean? = null) {
        container?.let { tweetLiveData.setValue(it) }
        launch(CombinedDetailRepository(containerId, containerType), error = {
            fetchState.setValue(Triple(true, it.first, it.second))
            showShort(it.second)
        }, success = {
            tweetLiveData.setValue(TweetContainerBean(it?.containerId, it?.containerType, it?.tweetBean))
        })
    }

    private class TweetCallback : ResultCallback<d0_2>() {
        override fun onSuccess(response: d0_2) {
        }

        override fun onFailure(message: String) {
        }

    }
}
