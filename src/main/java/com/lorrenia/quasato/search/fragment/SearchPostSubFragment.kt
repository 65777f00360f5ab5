/*
 * Shows post results for one keyword in a trend sub-page, with a SearchPostFragment presenter
 * built from the keyword passed in the arguments. onCreate reads keyword and source, runs the base
 * setup, then registers a feedback component. Every non-empty batch gets a SearchFooterViewModel
 * placed in front of it before it reaches the base class. When there are no results, the empty
 * state offers a button that opens feedback through the router set in onAttach.
 */
package com.lorrenia.quasato.search.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.SearchRouter
import com.lorrenia.quasato.search.component.FeedbackComponent
import com.lorrenia.quasato.search.model.SearchFooterViewModel
import com.lorrenia.quasato.trend.base.TrendBasePresenter
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import app.search.presenter.SearchPostFragment
import app.util.collections.ParamMap
import report.SearchReportConstants
import java.util.ArrayList

class SearchPostSubFragment : TrendSubFragment() {

    private var keyword: String? = null
    private var source: Int? = null
    private var listener: SearchListener? = null

    override fun showEmptyView() {
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.search_feedback_no_result))
        mContentContainer.setEmptyButtonVisible(true)
        mContentContainer.setEmptyButton(ResourceUtils.getString(R.string.search_feedback_message_click_new)) { onFeedbackClick(it) }
        mContentContainer.showEmpty()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = SearchRouter(context)
    }

    override fun onCreate(bundle: Bundle?) {
        keyword = arguments?.getString("keyword")
        source = arguments?.getInt("source")
        super.onCreate(bundle)

        // The component is registered after super.onCreate, using the keyword read just above; its
        // listener overrides nothing.
        adapter.register(FeedbackComponent(object : FeedbackComponent.FeedbackListener {}, keyword, ""))
    }

    override fun onDetach() {
        super.onDetach()
    }

    override val presenter: SearchPostFragment
        get() = super.presenter as SearchPostFragment

    override fun createPresenter(): TrendBasePresenter {
        return SearchPostFragment(keyword)
    }

    override fun appendItems(models: List<Any>, isRefresh: Boolean) {
        // The list must really be a java.util.ArrayList or the cast throws. A batch of 3 posts
        // becomes 4 items with the footer model first, and this happens for every non-empty batch,
        // later pages included.
        if (models.isNotEmpty()) (models as ArrayList<Any>).add(0, SearchFooterViewModel(5))
        super.appendItems(models, isRefresh)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getAdapterLogParams(): MutableMap<String, Any>?
        {
            return ParamMap<String?, Any?>().apply {
                put("keyword", keyword)
                put("search_key", keyword + "_" + SearchReportConstants.searchKeySuffix)
                // The tab is fixed to "post" for every entry this fragment logs.
                put("tab", "post")
            } as MutableMap<String, Any>
        }

    private fun onFeedbackClick(view: View) {
        listener?.openFeedback()
    }

    companion object {
        /**
         * The keys must match the ones onCreate reads.
         */
        fun newInstance(keyWord: String?, source: Int): SearchPostSubFragment {
            val fragment = SearchPostSubFragment()
            val bundle = Bundle().apply {
                putString("keyword", keyWord)
                putInt("source", source)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
