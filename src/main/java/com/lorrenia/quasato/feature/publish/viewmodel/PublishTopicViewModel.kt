/*
 * Fetches a single topic by id and publishes it as read-only LiveData. loadTopicDetail sets the id
 * on a fresh repository request, runs it through the base launch helper, and stores the returned
 * topic.
 */
package com.lorrenia.quasato.feature.publish.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.feature.publish.sing.repository.PublishTopicDataRepository
import com.lorrenia.quasato.general.bean.TopicModel

class PublishTopicViewModel : BaseViewModel() {
    private val mutableTopic = MutableLiveData<TopicModel>()
    val topic: LiveData<TopicModel> = mutableTopic

    fun loadTopicDetail(topicId: String) {
        val repository = PublishTopicDataRepository()
        repository.req.topicId = topicId
        // If either the response or its topic is null, the lambda returns early and the LiveData
        // keeps its previous value.
        launch(repository, success = {
            mutableTopic.value = it?.topic ?: return@launch
        })
    }
}
