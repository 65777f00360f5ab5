/*
 * Shows a vertical list of topics built from two batches the presenter pushes in: hot (or
 * recommended) topics and recent topics. Both batches append to one shared items list and hand the
 * whole list to the adapter, and each batch is skipped if its header is already present. Item
 * clicks go from the adapter's listener to the host when the host implements TopicSelectListener.
 * onAttach captures that listener before onViewCreated wires the adapter, and onViewCreated passes
 * the activity intent to the presenter before asking it to load.
 */
package com.lorrenia.quasato.contentclassify.topic.search.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.contentclassify.topic.search.presenter.TopicSearchHomePresenter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.contentclassify.topic.search.adapter.RecommendTopicAdapter
import com.lorrenia.quasato.contentclassify.topic.search.component.SearchTopicCategoryComponent as TopicHeaderComponent
import com.lorrenia.quasato.contentclassify.topic.search.component.SearchTopicComponent as TopicItemComponent
import contract.RecommendTopicPresenter
import contract.RecommendTopicView
import contract.TopicSelectListener

class RecommendTopicFragment : com.lorrenia.quasato.core.mvp.MVPFragment<RecommendTopicPresenter, RecommendTopicView>(),
    RecommendTopicView {
    private val rvContent: RecyclerView by viewBinding(R.id.defaultContainerContent)
    /**
     * Holds both batches in arrival order, and setData receives this same list on every update.
     */
    private val items: ArrayList<Any> = ArrayList()
    private val adapter: RecommendTopicAdapter by lazy {
        RecommendTopicAdapter()
    }
    /**
     * Stays null when the host is not a TopicSelectListener, and clicks are then dropped by the
     * safe call.
     */
    private var listener: TopicSelectListener? = null

    companion object {
        fun newInstance(): RecommendTopicFragment {
            return RecommendTopicFragment()
        }
    }

    override fun showHotTopics(hotData: List<Any>) {
        // The guard looks for a header item titled with either the hot or the recommend string.
        // For example, a first call adds [hot header, t1, t2], and a second call finds that header
        // and adds nothing. This works only if hotData itself carries such a header; without one,
        // every call appends again.
        if (items.firstOrNull {
                it is TopicHeaderComponent.TopicHeaderItem && (it.title == ResourceUtils.getString(R.string.hot_topic) || it.title == ResourceUtils.getString(R.string.recommend_topics))
            } == null) {
            items.addAll(hotData)
            adapter.setData(items)
        }
    }

    override fun createPresenter(): RecommendTopicPresenter {
        return TopicSearchHomePresenter()
    }

    override fun showRecentTopics(viewData: List<Any>) {
        // The guard is keyed only on the recent-topic header title and is independent of the hot
        // guard. Hot and recent batches can therefore arrive in either order, and they stay in
        // arrival order in the list.
        if (items.firstOrNull {
                it is TopicHeaderComponent.TopicHeaderItem && (it.title == ResourceUtils.getString(R.string.recent_topic))
            } == null) {
            items.addAll(viewData)
            adapter.setData(items)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TopicSelectListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.common_recyclerview_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvContent.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter.setTopicListener(object : TopicItemComponent.OnTopicClickListener {
            override fun onTopicClick(topic: String, topicId: Long, isOfficial: Boolean?) {
                listener?.onTopicChosen(topic, topicId, isOfficial)
            }
        })
        rvContent.adapter = adapter
        // setIntent runs before loadData so the presenter has the launch intent when it loads.
        // activity is null once the fragment is detached, and null is then passed on.
        presenter.setIntent(activity?.intent)
        presenter.loadData()
    }


}
