/*
 * Builds a full-screen list in code, hands the presenter the launch intent and asks it to load.
 * The presenter answers through the TopicView callbacks, and only showTopicDesc acts on its
 * answer.
 */
package com.lorrenia.quasato.contentclassify.topic.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.contentclassify.topic.detail.component.TopicDescItemComponent
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicDesc
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.quavarex.lego.LegoAdapter
import topicpresenter.TopicPresenter
import topicview.TopicView

/**
 * An official topic's description (the topic page's help button): [TopicPresenter] loads it for the
 * intent's "id" and its sections are listed, a TopicDescItemComponent row each.
 */
class OfficialTopicDescActivity : MVPActivity<TopicPresenter, TopicView>(), TopicView {

    /**
     * Made along with the activity, so the list built in onCreate and showTopicDesc share this one
     * adapter, whose single component draws every row.
     */
    private val adapter = LegoAdapter().apply { addComponent(TopicDescItemComponent()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RecyclerView(this).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        })
        // The intent has to reach the presenter before loadTopicDesc, since the id to load is the
        // "id" extra that start puts on it.
        presenter.setIntent(intent)
        presenter.loadTopicDesc()
    }

    override fun createPresenter() = TopicPresenter()

    /**
     * Loading, error and apply callbacks do nothing here, so a failed load leaves the list empty
     * and shows no message.
     */
    override fun showLoading() {}

    /**
     * A missing items list is submitted as an empty one; every submitted item is a TopicDescItem
     * for the row component to bind.
     */
    override fun showTopicDesc(model: TopicDesc) = adapter.submitItems(model.items.orEmpty().toMutableList<Any>())

    override fun showError(message: String, isApiError: Boolean) {}

    override fun showApplyLoading() {}

    override fun onApplyFinished(success: Boolean) {}

    companion object {
        /**
         * The caller's topic id travels as the intent's "id" extra.
         */
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, OfficialTopicDescActivity::class.java).putExtra("id", id))
        }
    }
}
