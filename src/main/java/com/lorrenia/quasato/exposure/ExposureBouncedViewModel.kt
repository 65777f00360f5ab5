/*
 * Holds the popup's state as LiveData: initData parses a JSON string into an ExposureBouncedBean
 * and publishes it for the activity's observer. The public getters return the mutable LiveData
 * objects themselves.
 */
package com.lorrenia.quasato.exposure

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.bean.ExposureBouncedBean
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.general.bean.tweet.TweetBean

class ExposureBouncedViewModel : BaseViewModel() {

    private val flagLiveData = MutableLiveData<Boolean>()
    private val bouncedBeanLiveData = MutableLiveData<ExposureBouncedBean>()
    private val tweetBeanLiveData = MutableLiveData<TweetBean>()
    val bouncedBean: MutableLiveData<ExposureBouncedBean> get() = bouncedBeanLiveData
    val tweetBean: MutableLiveData<TweetBean> get() = tweetBeanLiveData
    fun initData(data: String) {
        val exposureBouncedBean =
            JsonUtils.fromJson(data, ExposureBouncedBean::class.java)
        // Assigning value is synchronous and must run on the main thread; an observer gets the
        // bean once its lifecycle is active.
        bouncedBeanLiveData.value = exposureBouncedBean
    }

}
