/*
 * The fragment shows recommended topics in a horizontal list and hides itself when it gets an
 * empty list. showTopics may be called before the fragment is added; the topics are then kept in
 * pendingTopics and shown from onViewCreated once the adapter exists. Each click is turned into a
 * TopicModel and handed to the callback set through setOnTopicSelected.
 */
package com.lorrenia.quasato.quarorix.post.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.trend.adapter.HotTopicAdapter
import decoration.SpaceItemDecoration

class PicassoTopicPanel : BaseFragment() {

    private val rootView: View by viewBinding(R.id.root)
    private val recyclerView: RecyclerView by viewBinding(R.id.rv_topic)
    private var topicSelectListener: ((TopicModel?) -> Unit)? = null
    private var adapter: HotTopicAdapter? = null
    /**
     * Holds topics that arrive before the fragment is added, until onViewCreated replays them.
     */
    private var pendingTopics: MutableList<TopicModel>? = null

    /**
     * A null or empty list hides the panel; otherwise the panel is made visible again and the
     * adapter's items are replaced.
     */
    fun showTopics(topics: MutableList<TopicModel>) {
        if (isAdded) {
            if (topics.isEmptyList()) {
                hideTopicPanel()
            } else {
                rootView.visibility = View.VISIBLE
                adapter?.setItems(topics)
            }
        } else {
            pendingTopics = topics
        }
    }

    fun hideTopicPanel() {
        rootView.visibility = View.GONE
    }

    fun setOnTopicSelected(listener: (TopicModel?) -> Unit) {
        topicSelectListener = listener
    }

    /**
     * An out-of-range position or an item that is not a TopicModel passes null to the listener.
     */
    private fun onTopicClicked(items: MutableList<*>, position: Int) {
        val model = items.getOrNull(position) as? TopicModel
        topicSelectListener?.invoke(model)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_picasso_topic_panel, container, false)

    /**
     * The adapter is created before pending topics are replayed, so setItems is not called on a
     * null adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = HotTopicAdapter(requireContext(), ::onTopicClicked)
        recyclerView.addItemDecoration(SpaceItemDecoration(ResourceUtils.dpToPx(5)))
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        pendingTopics?.let {
            showTopics(it)
        }
    }

    companion object {
        fun newInstance() = PicassoTopicPanel()
    }
}
