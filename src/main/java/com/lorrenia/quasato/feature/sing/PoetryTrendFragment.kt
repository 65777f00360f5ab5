/*
 * Shows a paged list of recordings for one tab. The data comes from PoetryViewModel and a
 * MultiTypeAdapter draws it with one registered SingCollabRecordBinder. A refresh asks
 * loadTrendList for tabType and replaces the adapter items. Load more passes the stored callback
 * cursor to loadMoreList and appends the result, and each response overwrites that cursor.
 * onCreateView inflates the binding, onViewCreated builds the adapter, and onVisible runs the
 * first refresh. Row clicks open the recording, open the user's profile or start playback, while
 * scrolling drives exposure checks and ScrollEvent posts.
 */
package com.lorrenia.quasato.feature.sing

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.mvvm.ext.observeResult
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.sing.bean.PoetryTweets
import com.lorrenia.quasato.feature.sing.binder.BaseSingBinder
import com.lorrenia.quasato.feature.sing.binder.SingCollabRecordBinder
import com.lorrenia.quasato.feature.sing.viewmodel.PoetryViewModel
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.playerold.PlayerHelper
import databinding.FragmentPoetryTrendBinding
import exposure.ButtonKeyOrBuilder
import cover.CoverActions
import datalist.RecordingsList
import profile.EventTracker
import bus.EventBus
import analytics.AnalyticsTracker
import app.deeplink.DeeplinkRouter as DeepLinkRouter
import event.ScrollEvent
import page.PageNameProvider

/**
 * Lists poetry cover recordings of the selected tab, with pull to refresh and paging.
 */
class PoetryTrendFragment :
    BaseFragment(),
    TypeRecyclerView.LoadingListener,
    PageNameProvider,
    BaseSingBinder.ItemClickListener,
    DeepLinkRouter.Handler {
    private var adapter: MultiTypeAdapter? = null
    private var binding: FragmentPoetryTrendBinding? = null
    /**
     * Tab key sent to loadTrendList; it starts at 0, so setTabType(0) on a fresh fragment returns
     * early and loads nothing.
     */
    private var tabType: Int = 0
    /**
     * Paging cursor from the latest response. Null means load more sends no request, and a refresh
     * clears it before asking so a stale cursor is never reused.
     */
    private var callback: String? = null
    private val viewModelDelegate = viewModels<PoetryViewModel>()
    private val viewModel: PoetryViewModel
        get() = viewModelDelegate.value

    /**
     * Picking the current tab again does nothing; any other value reloads from the first page.
     * loadData reads viewLifecycleOwner, so this needs the fragment's view to exist.
     */
    fun setTabType(page: Int) {
        if (page == tabType) return
        tabType = page
        loadData(true)
    }

    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            // refresh
            if ((adapter?.items?.size ?: 0) <= 1) {
                binding?.swipeRefresh?.isEnabled = false
                binding?.recyclerView?.visibility = View.GONE
                binding?.contentContainer?.showLoadingIfHidden()
            }
            callback = null
            viewModel.loadTrendList(tabType).observeResult(viewLifecycleOwner) { result ->
                binding?.recyclerView?.visibility = View.VISIBLE
                binding?.swipeRefresh?.isEnabled = true
                val response = result.data as PoetryTweets?
                callback = response?.callback
                if (result.isOk && response != null) {
                    // Each item is unwrapped to tweetBean.recoding; an item without one maps to a
                    // null entry rather than being dropped.
                    val tweetList = response.items?.map { it.tweetBean?.recoding }
                    // Content state is set first so that an empty list can switch it to the empty
                    // state right after.
                    binding?.contentContainer?.showContentState()
                    if (tweetList.isNullOrEmpty()) {
                        binding?.contentContainer?.showEmptyState()
                    } else {
                        adapter?.items = tweetList as List<Recordings>
                        adapter?.notifyDataSetChanged()
                        // Posted so the exposure check runs after the new rows have been laid out.
                        binding?.recyclerView?.post {
                            binding?.recyclerView?.let {
                                ButtonKeyOrBuilder.checkExposure(it, adapter)
                            }
                        }
                    }
                } else if (result.isApiError) {
                    binding?.contentContainer?.showWarningWithIcon(ResourceUtils.getString(SharedR.string.x00))
                } else {
                    binding?.contentContainer?.showWarningMessage(ResourceUtils.getString(SharedR.string.ML))
                }
                // Reached on every branch, so the spinner stops whether the refresh succeeded or
                // not.
                binding?.swipeRefresh?.isRefreshing = false
            }
        } else {
            // load more
            val nextCallback = callback
            // Without a cursor no request is sent, and the load-more state of the list is left as
            // it was.
            if (nextCallback != null) {
                viewModel.loadMoreList(nextCallback).observeResult(viewLifecycleOwner) { result ->
                    val response = result.data as PoetryTweets?
                    callback = response?.callback
                    if (result.isOk && response != null) {
                        val list = response.items?.map { it.tweetBean?.recoding }
                        if (!list.isNullOrEmpty()) {
                            // Rows are appended in place only when the adapter holds a
                            // RecordingsList; any other list type leaves the items unchanged while
                            // the cursor still advances.
                            val items = (adapter?.items as? RecordingsList)?.items
                            items?.addAll(list)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                    // Load more stays on only while the new cursor is non-blank; a response with
                    // callback "" or null turns it off.
                    binding?.recyclerView?.setLoadMoreEnabled(!callback.isNullOrBlank())
                }
            }
        }
    }

    override fun onVisible(isFirstPrime: Boolean) {
        super.onVisible(isFirstPrime)
        // Only the first visibility triggers a load; later returns keep the list that is already
        // shown.
        if (isFirstPrime) {
            loadData(true)
        }
    }

    override fun handleDeepLink(context: Context, url: String?, requestCode: Int?): Boolean {
        // Declines every deep link by returning false.
        return false
    }

    override fun <T : BaseSingBinder<*, *>, E : Parcelable> onItemClick(
        view: View,
        type: Class<T>,
        item: E?
    ) {
        if (item != null) {
            // Position of the clicked item in the adapter list; indexOf gives -1 when it is
            // absent, and 0 is used only when the adapter or its items are null.
            val index = adapter?.items?.indexOf(item) ?: 0
            when (type) {
                // Only clicks from SingCollabRecordBinder are handled; other binder types fall
                // through with no effect.
                SingCollabRecordBinder::class.java -> {
                    val recording = item as Recordings
                    when (view.id) {
                        R.id.vH -> {
                            AnalyticsTracker.logClick(
                                "",
                                "",
                                index
                            )
                            CoverActions.openRecording(context, recording, index, this@PoetryTrendFragment)
                            AnalyticsTracker2.track(
                                "community_poetrycoverspage_cover_click",
                                AnalyticsTracker2.EventBuilder()
                                    .param("song_id", recording.song?.id ?: ""))
                        }

                        // Both view ids lead to the author's profile with no extra argument.
                        R.id.od, R.id.fP -> {
                            EventTracker.openUserProfile(context, recording.userId, null)
                        }

                        else -> {
                            // Any other view id plays the recording. The play extras carry page
                            // name, source name and list index, plus a trend log with fixed -1
                            // values and the recording's rInfo.
                            val playExtras = PlayExtras.fromLogRecord(
                                LogRecordBean.obtain(
                                    getCurrentPageName(),
                                    getSourceName(),
                                    index
                                )
                            )
                            playExtras.setTrendLog(
                                TweetTrendLogBean(
                                    getCurrentPageName(),
                                    getCurrentPageName(),
                                    "-1",
                                    -1,
                                    recording.rInfo,
                                    ""
                                )
                            )
                            PlayerHelper.play(
                                recording,
                                playExtras,
                                getSourceName()
                            )
                        }
                    }
                }
            }
        }
    }

    override fun getCurrentPageName(): String {
        return ""
    }

    override fun getSourceName(): String {
        return ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Falls back to the application context when the fragment is detached, since the layout
        // manager needs a context.
        val context = context ?: AppContextHolder.getAppContext()
        binding = FragmentPoetryTrendBinding.inflate(inflater, container, false).also {
            it.recyclerView?.setLoadingListener(this)
            // The RecyclerView's own pull refresh is off because the SwipeRefreshLayout below
            // triggers refreshes.
            it.recyclerView?.setPullRefreshEnabled(false)
            it.recyclerView?.layoutManager = LinearLayoutManager(context)
            it.recyclerView?.setPadding(0, 0, 0, 0)
            it.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Exposure is checked once scrolling settles; before onViewCreated the
                        // adapter passed here is still null.
                        ButtonKeyOrBuilder.checkExposure(recyclerView, adapter)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward movement posts, and it posts one ScrollEvent(true) for each
                    // onScrolled callback, not once per gesture.
                    if (dy > 0) {
                        EventBus.getDefault().post(ScrollEvent(true))
                    }
                }
            })

            it.swipeRefresh?.setColorSchemeColors(ResourceUtils.getColor(SharedR.color.G0))
            it.swipeRefresh?.setOnRefreshListener {
                onRefresh()
            }
        }
        return binding?.root
    }

    override fun onLoadMore() {
        loadData(false)
    }

    override fun onRefresh() {
        loadData(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with no items; the binder's last argument reports a show event with the song id,
        // or an empty id when the song is missing.
        adapter = MultiTypeAdapter(null, false, true).also {
            it.register(
                Recordings::class.java,
                SingCollabRecordBinder(
                    view.context,
                    this,
                    "",
                    "",
                    this,
                    { _, recording ->
                        AnalyticsTracker2.track(
                            "community_poetrycoverspage_cover_show",
                            AnalyticsTracker2.EventBuilder()
                                .param("song_id", recording.song?.id ?: ""))
                    }
                )
            )
        }
        binding?.recyclerView?.adapter = adapter
        // Tapping a warning retries with a full refresh.
        binding?.contentContainer?.setWarningClickListener { loadData(true) }
    }

    companion object
}
