/*
 * Lists search matches for a query, with the typed query as the first, highlighted row. search()
 * replaces the list with that query row and then asks the presenter, which later calls showResults
 * to append matches behind it. A result whose title equals the query ignoring case clears the
 * row's highlight and lends it its extra. Clicks reach the host when it implements
 * TopicSelectListener, and errors show as short toasts.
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
import com.lorrenia.quasato.contentclassify.topic.search.presenter.TopicSuggestPresenter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.contentclassify.topic.search.adapter.SearchTopicResultAdapter
import com.lorrenia.quasato.contentclassify.topic.search.component.SearchTopicComponent as TopicItemComponent
import contract.SearchTopicResultPresenter
import contract.SearchTopicResultView
import contract.TopicSelectListener

class SearchTopicResultFragment :
    MVPFragment<SearchTopicResultPresenter, SearchTopicResultView>(),
    SearchTopicResultView {
    val rvResult: RecyclerView by viewBinding(R.id.defaultContainerContent)
    private val items: ArrayList<Any> = arrayListOf()
    private val adapter: SearchTopicResultAdapter by lazy {
        SearchTopicResultAdapter()
    }
    private var listener: TopicSelectListener? = null

    companion object {
        fun newInstance(logRecordBean: LogRecordBean? = null): SearchTopicResultFragment {
            return SearchTopicResultFragment()
        }
    }

    override fun createPresenter(): SearchTopicResultPresenter {
        return TopicSuggestPresenter()
    }

    override fun showResults(model: List<TopicItemComponent.TopicItem>) {
        // This is the query row placed by setQueryItem. It is null after clearResults or when the
        // first item is not a TopicItem.
        val highlightItem = items.firstOrNull() as? TopicItemComponent.TopicItem

        // For query "Cats" and results "Cats", "cats" and "Dogs": "Cats" is not added, because its
        // title equals the query exactly, but it clears the highlight and copies its extra. "cats"
        // is added and, being a case-insensitive match, overwrites the extra again. "Dogs" is
        // added. The final list is [Cats (query row, unhighlighted), cats, Dogs]. With no query
        // row every result is added.
        model.forEach {
            if (it.title != highlightItem?.title) {
                items.add(it)
            }
            if (it.title.lowercase() == highlightItem?.title?.lowercase()) {
                highlightItem?.let { highlight ->
                    highlight.highlighted = false
                    highlight.extra = it.extra
                }

            }
        }
        adapter.setData(items)
    }

    override fun showError(code: Int, msg: String?) {
        // A null message falls back to the generic unknown-error string.
        ToastUtils.showShort(msg ?: ResourceUtils.getString(R.string.tip_unknown_error))
    }

    fun search(content: String) {
        // The query row is shown before the request goes out, so it appears at once while results
        // are pending.
        setQueryItem(content)
        presenter.searchTopics(content)
    }

    private fun setQueryItem(content: String) {
        items.clear()
        // The id comes from this fragment's hashCode, so every query row from one fragment shares
        // the same id. highlighted = true marks the row as the typed query until a matching result
        // clears it.
        items.add(TopicItemComponent.TopicItem(this.hashCode().toLong(), content, content, highlighted = true))
        adapter.setData(items)
    }

    /**
     * Empties the list, including the query row, so the next showResults finds no highlight item.
     */
    fun clearResults() {
        items.clear()
        adapter.setData(items)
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
        // The colour is resolved from a theme attribute, so it follows whichever theme the host
        // activity applied.
        rvResult.setBackgroundColor(ResourceUtils.getThemeColor(requireContext(), R.attr.topic_search_content_bg))
        rvResult.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter.setTopicListener(object : TopicItemComponent.OnTopicClickListener {
            override fun onTopicClick(topic: String, topicId: Long, isOfficial: Boolean?) {
                listener?.onTopicChosen(topic, topicId, isOfficial)
            }
        })
        rvResult.adapter = adapter
    }

    override fun showNetworkError() {
        ToastUtils.showShortRes(R.string.network_error_toast)
    }

}
