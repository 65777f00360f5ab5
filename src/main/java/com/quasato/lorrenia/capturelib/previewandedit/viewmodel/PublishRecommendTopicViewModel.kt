/*
 * Exposes a recommended topic list and a countdown value as MutableLiveData. loadTopicList goes
 * through launch with PublishRecommendTopicRepository, and startCountdown keeps its interval
 * subscription in subscribe so that onCountdownTick can dispose it.
 */
package com.quasato.lorrenia.capturelib.previewandedit.viewmodel

import androidx.lifecycle.MutableLiveData as z_2
import com.quasato.lorrenia.capturelib.capture.ui.repository.PublishRecommendTopicRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.general.bean.TopicModel
import vl0.o_2
import zl0.b_2
import java.util.concurrent.TimeUnit

class PublishRecommendTopicViewModel : BaseViewModel() {

    val topicListData: z_2<List<TopicModel>> = z_2()

    val loadingData: z_2<Boolean> = z_2()
    val countdownData: z_2<Int> = z_2()

    private var countdownSeconds = 5

    lateinit var subscribe: b_2

    private fun onCountdownTick(it: Long) {
        // With countdownSeconds at 5, the test first holds for the tick carrying 4. That tick
        // posts 1 to countdownData and ends the subscription, and earlier ticks post nothing.
        if ((countdownSeconds - it) <= 1) {
            countdownData.value = 1
            subscribe.dispose()
        }
    }

    fun startCountdown() {
        subscribe = o_2.interval(1, TimeUnit.SECONDS)
            .observeOn(yl0.a_2.a())
            .subscribe {
                onCountdownTick(it)
            }

        addDispose(subscribe)
    }


    fun loadTopicList() {
        // The third lambda sets loadingData to false. The last one publishes topicList and sets
        // loadingData to true, but only for a non-null result.
        launch(PublishRecommendTopicRepository(), null, { loadingData.value = false }, {
            if (it != null) {
                topicListData.value = it.topicList
                loadingData.value = true
            }
        })
    }

    companion object
}
