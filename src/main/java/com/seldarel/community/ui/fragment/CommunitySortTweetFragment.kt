/*
 * Shows the tweet list of one community tab, using the tab, edit permission, role id and source
 * that newInstance stores in the arguments. Most reloads call getCommunityTweets with the tab url:
 * first visibility, pull-to-refresh, empty retry, unpinning a top tweet, forced cross-tab updates
 * and post results. Load-more calls loadMore instead. The view model's items and finished live
 * data update the adapter and the refresh and load-more helper. Event bus events with a tab key
 * different from this tab's key are applied here, so tabs stay in sync without acting on their own
 * posts.
 */
package com.seldarel.community.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import analyticslog.AnalyticsLogHelper
import animator.CustomItemAnimator
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.dialog.CommunityOptListDialog
import com.seldarel.community.event.CommunityTweetUpdateEvent
import com.seldarel.community.ui.component.CommunityHomeTweetComponent
import com.seldarel.community.ui.component.EmptyComponent
import com.seldarel.community.viewmodel.CommunityHomeTweetViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ViewedItemTracker
import com.lorrenia.quasato.general.bean.GeneralTabBean
import com.lorrenia.quasato.general.bean.tweet.CommunityTopStatus
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import databinding.FragmentCommunitySortTweetBinding
import eventbus.EventBus
import events.TweetRemovedEvent
import refresh.LoadMoreHelper as LoadMoreHelper2
import q71.a_2

/**
 * Shows the tweets of one community home tab.
 */

class CommunitySortTweetFragment : BaseFragment<FragmentCommunitySortTweetBinding>(),
    LoadMoreHelper2.LoadMoreListener,
    CommunityHomeFragment.AppBarOffsetListener {

    companion object {

        /**
         * Create a fragment instance
         * @param tabBean [GeneralTabBean].
         */
        fun newInstance(
            tabBean: GeneralTabBean?,
            isRoleCanOperate: Boolean,
            roleId: Int?,
            source: String?
        ): Fragment {
            // These argument keys must match the lazy readers below. A null roleId is stored as -1
            // because a Bundle cannot hold a null int.
            return CommunitySortTweetFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra_tab_bean", tabBean)
                    putBoolean("extra_is_operate", isRoleCanOperate)
                    putInt("extra_role_id", roleId ?: -1)
                    putString("source", source)
                }
            }
        }
    }

    /**
     * This is the last app bar offset seen by onOffset. It starts at 0, so a first call with
     * offset 0 returns early and leaves refresh enabling to the other callers.
     */
    private var currentOffset = 0
    private val adapter by lazy { LegoAdapter() }
    private val loadMoreHelper by lazy { LoadMoreHelper2() }

    private val tabBean by lazy {
        arguments?.getParcelable<GeneralTabBean>("extra_tab_bean")
    }
    private val canEdit by lazy {
        arguments?.getBoolean("extra_is_operate") ?: false
    }
    private val roleId by lazy {
        // Bundle.getInt returns 0 for a missing key, so -1 appears only when arguments itself is
        // null or newInstance stored it.
        arguments?.getInt("extra_role_id") ?: -1
    }
    private val source by lazy {
        // The value is "other" when arguments are absent or newInstance was given a null source.
        arguments?.getString("source") ?: "other"
    }
    private val viewModel by viewModels<CommunityHomeTweetViewModel>()

    /**
     * This callback is passed to the option dialog. Pin changes go through updatePinState, and
     * delete removes by tweet id through the view model; a null id is passed on unchanged.
     */
    private val optListCallback = object : CommunityOptListDialog.OptListCallback {
        override fun onPinChanged(tweetBean: TweetBean?, isPin: Boolean) {
            updatePinState(isPin, tweetBean)
        }

        override fun onDelete(tweetBean: TweetBean?) {
            viewModel.removeTweet(tweetBean?.tweetId)
        }
    }

    /**
     * If a request is already running, the spinner is stopped instead of starting a second fetch.
     */
    override fun onRefresh() {
        if (viewModel.isLoading()) {
            loadMoreHelper.stopRefreshing()
             return
        }
        viewModel.getCommunityTweets(tabBean?.url)
    }

    private fun setupRecycler() {
        adapter.D(true)
        adapter.z(true)
        adapter.x(CommunityHomeTweetComponent(source, canEdit, roleId, object : CommunityHomeTweetComponent.TweetActionListener {
            override fun onMoreClick(tweetInfo: TweetBean) {
                showOptList(tweetInfo)
            }
        }))
        adapter.x(EmptyComponent { onEmptyRetry() })
    }

    private fun onEmptyRetry() {
        mViewBinding.loadingView.showLoadingIfHidden()
        viewModel.getCommunityTweets(tabBean?.url)
    }

    private fun showOptList(tweetBean: TweetBean) {
        // The key "community_home" is used when there is no tab bean.
        val tabKey = tabBean?.key ?: "community_home"
        CommunityOptListDialog.show(
            childFragmentManager,
            tabKey,
            tweetBean,
            optListCallback,
            true
        )
    }

    /**
     * Other cases only change the matching item's status in place and post a non-forced update. If
     * the view model does not hold the tweet, nothing happens.
     */
    private fun updatePinState(isPin: Boolean, tweetBean: TweetBean?) {
        tweetBean ?: return
        // A missing status is replaced by a non-top one, so pinning still works. For example, a
        // null communityTop becomes CommunityTopStatus("", false), and setTop(true) is then
        // applied to it.
        val topStatus = tweetBean.communityTop ?: CommunityTopStatus("", false)
        if (!isPin && topStatus.isTopType()) {
            // 取消全局置顶时，需要刷新第一页
            viewModel.getCommunityTweets(tabBean?.url)
            EventBus.getDefault().post(
                CommunityTweetUpdateEvent(
                    tweetBean = tweetBean,
                    isNeedForceUpdate = true, tabKey = tabBean?.key
                )
            )
        } else {
            viewModel.findTweetItem(tweetBean)?.let {
                topStatus.setTop(isPin)
                it.tweet.communityTop = topStatus
                adapter.w(it)
                EventBus.getDefault().post(
                    CommunityTweetUpdateEvent(
                        tweetBean = it.tweet,
                        tabKey = tabBean?.key
                    )
                )
            }

        }
    }

    /**
     * The index is the position reported by the viewed-item tracker. The type is roleId as text,
     * which is "-1" when no role was given.
     */
    private fun reportShow(model: CommunityHomeTweetComponent.TweetItem, index: Int) {
        AnalyticsTracker2.logEvent(
            "community_community_post_show",
            AnalyticsLogHelper.buildTweetParams("community", model.tweet, index)
                .add("type", roleId.toString())
        )
    }

    private fun onTweetRemoved(event: TweetRemovedEvent) {
        // Removals tagged with this tab's key are skipped. Any other tab key removes the tweet by
        // id from this list.
        if (event.tabKey != tabBean?.key) {
            viewModel.removeTweet(event.tweetId)
        }
    }

    /**
     * Both subscriptions go through addDisposable. They are set up once, from onLazyInitView.
     */
    private fun subscribeEvents() {
        addDisposable(
            EventBus.getDefault().toObservable(CommunityTweetUpdateEvent::class.java)
                .observeOn(a_2.a())
                .subscribe {
                    onCommunityTweetUpdate(it)
                }
        )

        addDisposable(
            EventBus.getDefault().toObservable(TweetRemovedEvent::class.java)
                .observeOn(a_2.a())
                .subscribe {
                    onTweetRemoved(it)
                }
        )
    }

    /**
     * This uses the same key filter as onTweetRemoved, and only tweets this list holds are
     * touched. A forced event reloads the whole list instead of copying the bean. For example,
     * unpinning a top tweet in another tab reloads this tab if it shows that tweet.
     */
    private fun onCommunityTweetUpdate(event: CommunityTweetUpdateEvent) {
        if (event.tabKey != tabBean?.key) {
            viewModel.findTweetItem(event.tweetBean)?.let {
                if (event.isNeedForceUpdate) {
                    viewModel.getCommunityTweets(tabBean?.url)
                } else {
                    it.tweet = event.tweetBean
                    adapter.w(it)
                }
            }
        }
    }

    /**
     * Only the tab keyed "new_post" reloads after a successful post. The key and result are not
     * read.
     */
    private fun onPostResult(key: String, result: Bundle) {
        if (tabBean?.key == "new_post") {
            viewModel.getCommunityTweets(tabBean?.url)
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The spinner's start position is moved 10 pixels up, and its end position is kept.
        mViewBinding.refreshLayout.setProgressViewOffset(false, mViewBinding.refreshLayout.progressViewStartOffset - 10, mViewBinding.refreshLayout.progressViewEndOffset)
        mViewBinding.refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.G0))
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mViewBinding.recyclerView.itemAnimator = CustomItemAnimator()
        setupRecycler()
        mViewBinding.recyclerView.adapter = adapter
        // The listener is set first, so the refresh and load-more callbacks from the attached
        // views reach onRefresh and onLoadMore.
        loadMoreHelper.setLoadMoreListener(this)
        loadMoreHelper.attachRefreshLayout(mViewBinding.refreshLayout)
        loadMoreHelper.attachRecyclerView(mViewBinding.recyclerView)
        subscribeEvents()
        // The tracker runs as a scroll listener. Only TweetItem data is reported, so entries from
        // other components, such as the empty view, are skipped.
        val tracker = ViewedItemTracker(object : ViewedItemTracker.ViewedItemCallback {
            override fun onItemsViewed(viewedItems: Set<ViewedItemTracker.ViewedItem>) {
                viewedItems.forEach {
                    it.data?.let { data ->
                        if (data !is CommunityHomeTweetComponent.TweetItem) {
                            return@let
                        }
                        reportShow(data, it.position)
                    }
                }

            }
        })
        mViewBinding.recyclerView.addOnScrollListener(tracker)
        // The listener is bound to the view lifecycle, so it stops when the view is destroyed.
        parentFragmentManager.setFragmentResultListener("community_post_result_success", viewLifecycleOwner) { key, result ->
            onPostResult(key, result)
        }
    }

    /**
     * On first visibility, pull-to-refresh stays off until the finished observer turns it back on
     * when there are items. Later visibility changes fetch only when the list is empty.
     */
    override fun onFragmentVisibleChange(firstVisible: Boolean) {
        super.onFragmentVisibleChange(firstVisible)
        if (firstVisible) {
            mViewBinding.refreshLayout.isEnabled = false
            // 切换进来可视的时候，需要自动进行刷新
            mViewBinding.loadingView.showLoadingIfHidden()
            viewModel.getCommunityTweets(tabBean?.url)
        } else {
            if (!viewModel.hasTweetItems()) {
                viewModel.getCommunityTweets(tabBean?.url)
            }
        }
    }

    override fun bindViewModel() {
        super.bindViewModel()
        viewModel.items.observe(viewLifecycleOwner) {
            // Each emission hides the loading overlay and hands the new list to the adapter.
            mViewBinding.loadingView.showContentState()
            adapter.q(it)
        }
        // After every request ends, pull-to-refresh is enabled only if there are items, both
        // spinners are cleared, and load-more is enabled only while the view model reports a next
        // page.
        viewModel.finished.observe(viewLifecycleOwner) {
            mViewBinding.refreshLayout.isEnabled = viewModel.hasTweetItems()
            loadMoreHelper.stopRefreshing()
            loadMoreHelper.hideLoadingItem()
            loadMoreHelper.setLoadMoreEnabled(viewModel.hasNextPage())
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCommunitySortTweetBinding {
        return FragmentCommunitySortTweetBinding.inflate(inflater, container, false)
    }

    override fun onLoadMore() {
        viewModel.loadMore()
    }

    /**
     * The parent calls this with its app bar offset. Pull-to-refresh is allowed only when the
     * offset is 0 and the list has items. For example, offset -120 disables it and stops any
     * spinner, and a repeated value is ignored.
     */
    override fun onOffset(offset: Int) {
        if (currentOffset == offset) {
            return
        }
        currentOffset = offset
        val refresh = offset == 0 && viewModel.hasTweetItems()
        mViewBinding.refreshLayout.isEnabled = refresh
        if (!refresh) {
            loadMoreHelper.stopRefreshing()
        }
    }
}
