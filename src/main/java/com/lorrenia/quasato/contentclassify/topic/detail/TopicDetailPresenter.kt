package com.lorrenia.quasato.contentclassify.topic.detail

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * Implementations report results through TopicDetailView.
 */
abstract class TopicDetailPresenter : BasePresenter<TopicDetailView>(){
    abstract fun loadTopicDetail(topicId : String,isNewVersion : Boolean)
    abstract fun loadTopicTabs(topicId : String)

    /** The topic (with its tabs) under the name the topic page calls. */
    fun loadData(topicId: String?) = loadTopicDetail(topicId ?: "", true)

    /** Follows ([follow]) or unfollows the topic; the page hears the end through setLoading(true). */
    abstract fun followTopic(topicId: String, follow: Boolean)
}
