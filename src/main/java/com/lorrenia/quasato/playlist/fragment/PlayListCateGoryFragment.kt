/*
 * Shows a two-column grid of playlists for one category, whose id arrives in the fragment
 * arguments, and passes user actions to a presenter that calls back through the view methods
 * below. onViewCreated must run setupViews, then subscribeEvents, then the first request, so the
 * adapter and listeners exist before data comes back. The next page is requested only when
 * scrolling stops near the end and the list ends with a loading item; the same check runs again
 * after each data load and each removal. Login events, pull-to-refresh and the reload buttons all
 * request the category again.
 */
package com.lorrenia.quasato.playlist.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import account.AccountManager
import analytics.AnalyticsTracker
import animator.SlideItemAnimator
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.common.view.EmptyView
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.NetworkSettingsHelper
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.scrollToPositionSafely as scrollToPositionExt
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.playlist.presenter.PlayListCategoryPresenter
import com.lorrenia.quasato.user.model.LoginEvent
import decoration.SpaceItemDecoration
import event.RemoveEvent
import playlistcategory.PlayListCategoryBasePresenter
import playlistcategory.PlayListCategoryView
import app.playlist.PlayListCategoryAdapter
import recycler.MultiTypeAdapter
import recycler.ScrollLoadListener
import rxutil.EventBus
import rx.RxTransformers
import vl0.o_2
import yl0.a_2
import java.util.concurrent.TimeUnit

class PlayListCateGoryFragment :
    MVPFragment<PlayListCategoryBasePresenter, PlayListCategoryView>(),
    PlayListCategoryView {

    companion object {
        /**
         * Argument key; newInstance writes the id under it and every handler below reads it back.
         */
        const val PARAM_CATE_ID = "extra_cate_id"

        fun newInstance(cateId: Int): PlayListCateGoryFragment {
            val args = Bundle()
            args.putInt(PARAM_CATE_ID, cateId)
            val playListCateGoryFragment = PlayListCateGoryFragment()
            playListCateGoryFragment.arguments = args
            return playListCateGoryFragment
        }
    }

    private val loadingView: STLoadingView by bindView(R.id.stl_loading)
    private val emptyView: EmptyView by bindView(R.id.v_empty)
    private val rcc: RecyclerView by bindView(R.id.rcc_celebrity)
    private val srl: SwipeRefreshLayout by bindView(R.id.srl)
    private val tvCateName: TextView by bindView(R.id.tv_cate_name)
    /**
     * Built lazily on first access, which is setupViews assigning rcc.adapter. Its items list is
     * read directly by the span lookup, isNearEnd and onLoadMoreFailed, so those all depend on it
     * matching the adapter positions.
     */
    private val mAdapter: LegoAdapter by lazy {
        createAdapter()
    }
    /**
     * Missing arguments give 0. The value is cached after the first read, while the refresh and
     * retry handlers read the arguments again each time.
     */
    private val cateId: Int by lazy {
        arguments?.getInt(PARAM_CATE_ID, 0) ?: 0
    }
    /**
     * One shared model; onLoadMoreFailed overwrites its title, so it keeps the last error message
     * it was given.
     */
    private val loadMoreItem: LoadMoreComponent.Model by lazy {
        LoadMoreComponent.Model(ResourceUtils.getString(R.string.load_more))
    }

    /**
     * Set on the first successful load and never cleared here, so the full-screen loading view
     * stays hidden after that.
     */
    private var hasLoadedData: Boolean = false

    private fun subscribeEvents() {
        // A login reloads the whole category from the start.
        addDisposable(EventBus.getDefault().toObservable(LoginEvent::class.java)
            .observeOn(a_2.a())
            .subscribe {
                val cateId = arguments?.getInt(PARAM_CATE_ID, 0) ?: 0
                presenter.requestCategory(cateId)
            }
        )
        // Removal is applied only when the item is in the list. The shorter list may now bring the
        // trailing loading item into range, so the scroll check is scheduled again.
        addDisposable(EventBus.getDefault().toObservable(RemoveEvent::class.java)
            .observeOn(a_2.a())
            .subscribe { removeEvent ->
                if (mAdapter.items.contains(removeEvent.item)) {
                    mAdapter.items.remove(removeEvent.item)
                    mAdapter.notifyDataSetChanged()
                    presenter.renderItems(true)
                    scheduleScrollCheck()
                }
            }
        )
    }

    private fun setupViews() {
        rcc.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Loading starts only once scrolling settles, not during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isNearEnd()) {
                    presenter.loadMore()
                }
            }
        })
        rcc.addOnScrollListener(ScrollLoadListener())
        rcc.itemAnimator = SlideItemAnimator()
        rcc.adapter = mAdapter
        rcc.addItemDecoration(SpaceItemDecoration(ResourceUtils.dp(11)))
        // GridLayoutManager is a LinearLayoutManager, so findLastVisiblePosition takes its first
        // branch for this grid.
        rcc.layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The no-more item spans both columns, and every other item fills one cell.
                    // The lookup indexes mAdapter.items directly, so that list must match the
                    // adapter positions exactly.
                    return when (mAdapter.items[position]) {
                        is NoMoreAdapter.NoMoreModel -> spanCount
                        else -> 1
                    }
                }
            }
        }
        // Moves the refresh spinner's start position 10 pixels higher.
        srl.setProgressViewOffset(false, srl.progressViewStartOffset - 10, srl.progressViewEndOffset)
        srl.setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
        srl.setOnRefreshListener {
            val cateId = arguments?.getInt(PARAM_CATE_ID, 0) ?: 0
            presenter.requestCategory(cateId)
        }
    }

    // Checks again after a short delay whether the next page should be requested.
    private fun scheduleScrollCheck() {
        addDisposable(
            o_2.timer(300L, TimeUnit.MILLISECONDS)
                .compose(RxTransformers.applySchedulers())
                .subscribe {
                    if (isNearEnd()) {
                        presenter.loadMore()
                    }
                }
        )
    }

    // True when the last visible item is close to the end and the list ends with a loading item.
    private fun isNearEnd(): Boolean {
        val lastVisiblePosition = findLastVisiblePosition()
        // With 30 items the last visible position must be at least 21. The loading item at the end
        // signals that more pages exist; a no-more or load-more item there stops further requests.
        val threshold = 9
        // A position of -1, meaning nothing is laid out or the layout manager is unknown, never
        // triggers a load.
        if (lastVisiblePosition >= 0 && lastVisiblePosition >= mAdapter.items.size - threshold) {
            return when (mAdapter.items.getOrNull(mAdapter.items.lastIndex)) {
                is LoadingAdapter.LoadingModel -> true
                else -> false
            }
        }
        return false
    }

    private fun findLastVisiblePosition(): Int {
        // For a staggered grid the largest of the per-span positions is used; an empty array gives
        // -1.
        return when (val lm = rcc.layoutManager) {
            is LinearLayoutManager -> lm.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> lm.findLastVisibleItemPositions(null)
                .maxOrNull() ?: -1
            else -> -1
        }
    }

    private fun createAdapter(): LegoAdapter {
        return MultiTypeAdapter().apply {
            // A click logs the category id, playlist id and position, then opens the detail
            // screen. It does nothing when the fragment has no activity.
            B(PlayListCategoryAdapter(object : PlayListCategoryAdapter.OnItemClickListener {
                override fun onItemClick(model: PlayListDetailModel, position: Int) {
                    activity?.let {
                        AnalyticsTracker.getInstance().logEvent(
                            AccountManager.getInstance().userId,
                            "playlist_item",
                            AccountManager.getInstance().getSource(),
                            mutableMapOf<String, Any>().apply {
                                put("module_id", cateId)
                                put("playlist_id", model.playListId)
                                put("index", position)
                            }
                        )
                        PlayListDetailActivity.start(it, model.playListId)
                    }
                }
            }))
            B(LoadingAdapter())
            B(NoMoreAdapter())
            B(ActionAdapter())
            B(LoadMoreComponent())
            B(BannerItemBinder())
        }
    }

    override fun createPresenter(): PlayListCategoryBasePresenter {
        return PlayListCategoryPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_play_list_cate_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        subscribeEvents()
        // Uses the cached cateId; later requests read the arguments again.
        presenter.requestCategory(cateId)
    }

    override fun setLoadingVisible(visible: Boolean) {
        // After the first load, reloads show only the swipe spinner, not this full-screen view.
        loadingView.visibility = if (visible && !hasLoadedData) View.VISIBLE else View.GONE
    }

    override fun onLoadMoreFailed(errorMessage: String?) {
        // Swaps a trailing loading item for the tap-to-load-more item in the same slot. Example:
        // with 20 items and the loading item at 19, it is removed, the model is appended back at
        // 19 and position 19 is redrawn. Any other last item leaves the list unchanged.
        val lastPosition = mAdapter.items.lastIndex
        when (mAdapter.items.getOrNull(lastPosition)) {
            is LoadingAdapter.LoadingModel -> {
                mAdapter.items.removeAt(lastPosition)

                // A null message keeps whatever title the model already had.
                errorMessage?.let {
                    loadMoreItem.title = errorMessage
                }

                mAdapter.items.add(loadMoreItem)
                mAdapter.notifyItemChanged(lastPosition)
            }
        }
    }

    override fun onDataLoaded(data: List<Any>, isLoadMore: Boolean) {
        // Clears any refresh spinner and error screen before showing the new items.
        srl.isRefreshing = false
        emptyView.visibility = View.GONE
        hasLoadedData = true
        mAdapter.C(data)
        mAdapter.notifyDataSetChanged()
        // Only a fresh load jumps back to the top; appended pages keep the scroll position.
        if (!isLoadMore) {
            rcc.scrollToPositionExt(0)
        }
        // A page too short to fill the screen produces no scroll event, so this check is what
        // requests the next page.
        scheduleScrollCheck()
    }

    /**
     * Network failure screen: reload retries when a network is available and otherwise opens the
     * system network settings.
     */
    override fun showNetworkError() {
        srl.isRefreshing = false
        emptyView.setDrawable(R.drawable.iv_no_signal)
        emptyView.setMessage(ResourceUtils.getString(R.string.network_error))
        emptyView.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        emptyView.setFeedBackListener {
            if (NetworkUtils.isNetworkAvailable(context)) {
                val cateId = arguments?.getInt(PARAM_CATE_ID, 0) ?: 0
                presenter.requestCategory(cateId)
            } else {
                NetworkSettingsHelper.openNetworkSettings(context)
            }
        }
        emptyView.visibility = View.VISIBLE
    }

    override fun setTitle(title: String?) {
        tvCateName.text = title
    }

    /**
     * Generic failure screen whose reload button always retries the request.
     */
    override fun showError() {
        srl.isRefreshing = false
        emptyView.setDrawable(R.drawable.common_icon_api_error)
        emptyView.setMessage(ResourceUtils.getString(R.string.trend_no_content_tips))
        emptyView.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        emptyView.setFeedBackListener {
            val cateId = arguments?.getInt(PARAM_CATE_ID, 0) ?: 0
            presenter.requestCategory(cateId)
        }
        emptyView.visibility = View.VISIBLE
    }

    /**
     * Sets only the drawable and message, leaving the feedback text and listener as they were.
     */
    override fun showEmpty() {
        emptyView.setDrawable(R.drawable.iv_no_message_content)
        emptyView.setMessage(ResourceUtils.getString(R.string.common_empty_message))
        emptyView.visibility = View.VISIBLE
    }
}
