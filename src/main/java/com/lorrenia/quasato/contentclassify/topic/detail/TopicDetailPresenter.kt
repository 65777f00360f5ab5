package com.lorrenia.quasato.contentclassify.topic.detail

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * Implementations report results through TopicDetailView.
 */
abstract class TopicDetailPresenter : BasePresenter<TopicDetailView>(){
    abstract fun loadTopicDetail(topicId : String,isNewVersion : Boolean)
    abstract fun loadTopicTabs(topicId : String)
}
