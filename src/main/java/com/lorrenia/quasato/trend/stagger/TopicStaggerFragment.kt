/*
 * Hosts a two-column topic (hashtag detail) feed on top of TrendStaggerBaseFragment. The fragment
 * supplies a TopicDetailFeedLoader whose view model is keyed to the hashtag-detail feed type, and
 * makes the root, list and empty-state backgrounds transparent. Once its view exists it binds the
 * loader's view model to the list, and on resume it reloads the content container only when the
 * container asks for it.
 */
package com.lorrenia.quasato.trend.stagger

import android.os.Bundle
import android.view.View
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.contentclassify.topic.detail.TopicDetailFeedLoader
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import itembackground.ItemBackgroundConfig
import trendfeed.TrendFeedType

class TopicStaggerFragment : TrendStaggerBaseFragment() {

    /**
     * The feed type key is set before the loader is returned, so the base fragment only ever
     * receives a loader already keyed to the hashtag-detail feed.
     */
    override fun createPresenter(): TopicDetailFeedLoader {
        val presenter = TopicDetailFeedLoader(true)
        val viewModel = presenter.viewModel
        viewModel.setFeedTypeKey(TrendFeedType.HASHTAG_DETAIL.key)
        return presenter
    }

    override fun onVisible(isVisibleToUser: Boolean) {
        super.onVisible(isVisibleToUser)
    }

    override fun dismissDialog() {
        contentContainer.showLoading()
    }

    override fun onConfigureAdapter(legoAdapter: LegoAdapter) {
        legoAdapter.B(ItemBackgroundConfig(TopicStaggerSpanLookup(), 1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootLayout is nullable, so its background is cleared only when it exists; the recycler
        // view and the empty state are cleared either way.
        rootLayout?.let {
            setBackgroundColorRes(it, R.color.transparent_color)
        }
        setBackgroundColorRes(recyclerView, R.color.transparent_color)

        val containerLayout = contentContainer
        containerLayout.setEmptyBackground(ResourceUtils.getColor(R.color.transparent))

        (presenter as TopicDetailFeedLoader).viewModel.attachRecyclerView(recyclerView)
    }

    override fun onResumeFragmentFlag(isResume: Boolean) {
        super.onResumeFragmentFlag(isResume)
        // A resume alone does not reload: the container must also report needsReload, so returning
        // to an already-loaded page keeps its items.
        if (isResume && contentContainer.needsReload()) {
            contentContainer.reload()
        }
    }

    /**
     * Returns a fixed string where the base default uses the runtime class's simple name.
     */
    override fun getCustomParams(): Map<String, Any> {
        return mapOf(
            "page_class_name" to "TopicStaggerFragment",
        )
    }

    companion object {

        fun newInstance(tabCategory: TrendTabCategory?, pageStyle: Int?): TopicStaggerFragment {
            val fragment = TopicStaggerFragment()
            val bundle = Bundle()
            // The tab category is stored as a parcelable under "trend_tabs"; a null category is
            // stored as null.
            bundle.putParcelable("trend_tabs", tabCategory)
            fragment.arguments = bundle
            return fragment
        }
    }
}
