/*
 * Callbacks a topic detail page receives: errors, loading state, topic info and the end of a load.
 */
package com.lorrenia.quasato.contentclassify.topic.detail

import com.lorrenia.quasato.core.mvp.MvpView

interface TopicDetailView : MvpView {
    fun showError(msg : String?,isApiError : Boolean?)
    fun setLoading(isLoading: Boolean)
    fun showTopicInfo(topicData: TopicDetailData)
    fun onLoadComplete()
}
