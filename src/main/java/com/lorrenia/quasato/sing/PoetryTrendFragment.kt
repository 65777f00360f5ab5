/*
 * Shows a paged list of recordings taken from poetry tweets, which are fetched through
 * PoetryViewModel, and sends taps on a row to profile, join or playback actions. Becoming visible,
 * setPage, pull-to-refresh, the retry button and load-more all go through loadData, where reset
 * picks between the first page and the cursor page. The first-page callback replaces the adapter
 * items and switches between loading, empty and error states, while the next-page callback appends
 * to the existing list. The cursor from every response is kept in nextCursor, which decides
 * whether paging can continue.
 */
package com.lorrenia.quasato.sing

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.MelodiApplication as BaseApplication
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.sing.bean.PoetryTweets
import com.lorrenia.quasato.sing.binder.BaseSongBinder
import com.lorrenia.quasato.sing.binder.RecordingBinder
import com.lorrenia.quasato.sing.viewmodel.PoetryViewModel
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.util.ActivityUtils
import databinding.PoetryTrendBinding
import app.deeplink.DeeplinkRouter
import retrofit.livedata.observeOnce
import logging.LogParams
import multitype.ListDataSource
import multitype.MultiTypeAdapter
import player.SongPlayer
import report.SearchReporter

class PoetryTrendFragment : BaseFragment(), TypeRecyclerView.LoadingListener, LogParams, BaseSongBinder.OnItemChildClickListener, DeeplinkRouter.RouteInterceptor {

    private val viewModel: PoetryViewModel by viewModels()

    private var binding: PoetryTrendBinding? = null

    /**
     * Page type passed to getPoetryTweets; it starts at 0, so setPage(0) on a fresh fragment does
     * not reload.
     */
    private var page = 0
    /**
     * Paging cursor taken from the response's callback field; null means there is nothing more to
     * fetch.
     */
    private var nextCursor: String? = null
    /**
     * Stays null until onViewCreated, so adapter calls made earlier do nothing because of the safe
     * calls.
     */
    private var adapter: MultiTypeAdapter? = null

    fun setPage(pageType: Int) {
        if(pageType == page) return
        page = pageType
        loadData(true)
    }

    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        // Every switch to visible reloads the first page, not only the first one.
        if(visible) {
            loadData(true)
        }
    }

    override fun onLoadMore() {
        loadData(false)
    }

    override fun onRefresh() {
        loadData(true)
    }

    // reset loads the first page again, otherwise the next page is fetched with the stored cursor
    fun loadData(reset: Boolean) {
        if(reset) {
            // full-page loading state only while the list holds at most one item
            if((adapter?.items?.size ?: 0) <= 1) {
                binding?.refreshLayout?.isEnabled = false
                binding?.recyclerView?.visibility = View.GONE
                binding?.contentContainer?.showLoading()
            }
            // Clearing the cursor first means a load-more that arrives while the reset request is
            // pending does nothing.
            nextCursor = null
            viewModel.getPoetryTweets(page).observeOnce(viewLifecycleOwner) {
                onFirstPageLoaded(it)
            }
        } else {
            val cursor = nextCursor
            // With no cursor, load-more is ignored, so the last page ends the list.
            if(cursor != null) {
                viewModel.getPoetryTweetsByCursor(cursor).observeOnce(viewLifecycleOwner) {
                    onNextPageLoaded(it)
                }
            }
        }
    }

    private fun onFirstPageLoaded(result: ApiResult<PoetryTweets>) {
        binding?.recyclerView?.visibility = View.VISIBLE
        binding?.refreshLayout?.isEnabled = true
        val data = result.data
        // The cursor is overwritten before the result is checked, so a failed response with no
        // data clears it and stops paging.
        nextCursor = data?.callback
        if(result.isOk && data != null) {
            val recordList = data.items?.map { it.tweetBean?.recoding }
            binding?.contentContainer?.hideLoading()
            // An empty or missing item list shows the empty state, and the adapter keeps the items
            // it already had.
            if (!recordList.isNullOrEmpty()) {
                adapter?.setItems(recordList)
                adapter?.notifyDataSetChanged()
            }else{
                binding?.contentContainer?.showEmptyState()
            }
        } else if(result.isApiError) {
            binding?.contentContainer?.showError(ResourceUtils.getString(R.string.record_dialog_connectivity_error_title))
        } else {
            binding?.contentContainer?.showNetworkError(ResourceUtils.getString(R.string.network_error))
        }
        // The swipe indicator is stopped whatever the outcome.
        binding?.refreshLayout?.isRefreshing = false
    }

    private fun onNextPageLoaded(result: ApiResult<PoetryTweets>) {
        val data = result.data
        nextCursor = data?.callback
        if(result.isOk && data != null) {
            val recordList = data.items?.map { it.tweetBean?.recoding }
            if(!recordList.isNullOrEmpty()) {
                (adapter?.items as? ListDataSource)?.dataList?.addAll(recordList)
                adapter?.notifyDataSetChanged()
            }
        }
        // Load-more stays on only while the cursor is non-blank; for example, an empty-string
        // cursor turns it off even though loadData(false) would still accept it.
        binding?.recyclerView?.setLoadMoreEnabled(!nextCursor.isNullOrBlank())
    }

    override fun <T : BaseSongBinder<*, *>, E : Parcelable> onItemChildClick(view: View, type: Class<T>, item: E?) {
        if (item != null) {
            // Index of the tapped item in the adapter, used for reporting and the join and play
            // calls; indexOf gives -1 for an item it cannot find, and 0 is used only when the
            // adapter is null.
            val position = (adapter?.items?.indexOf(item) ?: 0)
            // Only rows bound by RecordingBinder are handled, which is why the cast to Recordings
            // follows.
            if (type == RecordingBinder::class.java) {
                item as Recordings
                when (view.id) {
                    R.id.txt_user_name,
                    R.id.img_user_icon -> ActivityUtils.openProfile(context, item.userId, null)
                    R.id.tv_join_music -> {
                        SearchReporter.reportJoin("", "", position)
                        SongPlayer.startJoin(
                            context,
                            item,
                            position,
                            this
                        )
                    }
                    else -> {
                        // A tap anywhere else on the row plays the recording, with log extras
                        // built from this fragment's page name, source and the row position.
                        val playExtras =
                            PlayExtras.fromLogRecord(
                                LogRecordBean.obtain(
                                    logPageName,
                                    logSource, position
                                )
                            )
                        playExtras.trendLog = TweetTrendLogBean(logPageName, logPageName, "-1", -1, item.rInfo, "")
                        PlayerHelper.play(
                           item,
                            playExtras,
                            logSource
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Falls back to the application context when the fragment has no context yet.
        val context = context ?: BaseApplication.getAppContext()
        binding = PoetryTrendBinding.inflate(inflater, container, false)
        binding?.recyclerView?.setLoadingListener(this)
        // The list's own pull-refresh is off, so refreshing comes only from the swipe layout
        // below.
        binding?.recyclerView?.setPullRefreshEnabled(false)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.setPadding(0, 0, 0, 0)
        binding?.refreshLayout?.setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
        // Routed through onRefresh, so a swipe behaves like any other first-page reload.
        binding?.refreshLayout?.setOnRefreshListener { onRefreshRequested () }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with no items and its own load-more turned off; paging is driven by the recycler
        // view's loading listener.
        val adapter = MultiTypeAdapter(null, loadMoreEnabled = false, checkItemDiff = true)
        adapter.register(Recordings::class.java, RecordingBinder(view.context, this, "", "", this))
        this.adapter = adapter
        binding?.recyclerView?.adapter = adapter
        binding?.contentContainer?.setWarningClickListener { onWarningRetry(it) }
    }

    private fun onRefreshRequested() {
        onRefresh()
    }

    private fun onWarningRetry(view: View) {
        loadData(true)
    }

    override fun shouldOverrideUrlLoading(context: Context, url: String?, requestCode: Int?): Boolean {
        return false
    }

    override val logSource: String
        get() = ""
    override val logPageName: String
        get() = ""

    companion object
}
