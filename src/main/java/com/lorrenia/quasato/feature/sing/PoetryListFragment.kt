/*
 * Shows a paged list of poetry songs in a RecyclerView. The first page loads the first time the
 * fragment becomes visible, and later pages load through a continuation token kept in callback.
 * onCreateView builds the binding and wires the scroll, swipe-refresh and load-more hooks, and
 * onViewCreated then creates the adapter. Refresh and load-more both go through loadPoetry, which
 * observes the view model's result on viewLifecycleOwner and switches the content container
 * between loading, empty, warning and content states. Row clicks come back through
 * onBinderItemClick, which picks an action by binder class and clicked view id.
 */
package com.lorrenia.quasato.feature.sing

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.mvvm.ext.observeNonNull
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.sing.bean.PoetrySongs
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.binder.BaseSingBinder
import com.lorrenia.quasato.feature.sing.binder.RecordBinder
import com.lorrenia.quasato.feature.sing.viewmodel.PoetryViewModel
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.newsing.NewSingSongBinder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.starmakerapp.R as AppR
import databinding.FragmentPoetryListBinding
import events.AppEventBus
import exposure.ButtonKeyOrBuilder
import listevent.ListScrollEvent
import loadmore.LoadMoreList
import page.PageNameProvider
import recording.RecordingOpener
import router.CommunityRouter
import router.DeepLinkRouter
import textformat.StringFormatter
import tracker.EventTracker

class PoetryListFragment : BaseFragment(), PageNameProvider, TypeRecyclerView.LoadingListener,
    BaseSingBinder.ItemClickListener {

    /**
     * Continuation token from the latest response; while it is null, load-more returns without
     * requesting anything.
     */
    private var callback: String? = null
    private var binding: FragmentPoetryListBinding? = null
    /**
     * Set only in onViewCreated, so a click or load that arrives earlier sees null and returns
     * early.
     */
    private var adapter: MultiTypeAdapter? = null
    private val viewModel by viewModels<PoetryViewModel>()

    /**
     * Wraps the song in a new Recordings that carries the song's own rInfo, then hands it to
     * RecordingOpener along with the list position.
     */
    private fun openPoemSong(position: Int, item: SongBean, params: Map<String, Any?>) {
        AnalyticsTracker.trackPageItem("", "", position)
        RecordingOpener.openRecording(
            context,
            Recordings().apply {
                song = item
                rInfo = item.rInfo
            },
            -1L,
            position,
            this,
            null,
            null,
            false,
            false,
            LogBypassBean(item.rInfo, "", position.toString())
        )
    }

    override fun <T : BaseSingBinder<*, *>, E : Parcelable> onBinderItemClick(
        view: View,
        type: Class<T>,
        item: E?
    ) {
        val item = item ?: return
        val adapter = adapter ?: return
        // Position is the item's index in the adapter list, which is -1 when the item is not found
        // and 0 only when the list itself is null.
        var position = adapter.items?.indexOf(item) ?: 0

        // For RecordBinder items, only a click on view id bp opens the detail; every other id does
        // nothing.
        if (type == RecordBinder::class.java) {
            val recordings = item as Recordings
            if (view.id == AppR.id.bp) {
                AnalyticsTracker.trackPageItem(
                    getCurrentPageName(),
                    sourceName,
                    position
                )
                RecordingOpener.openRecordingDetail(context, recordings, position, this)
            }
        } else if (type == NewSingSongBinder::class.java) {
            val song = item as SongBean
            when (view.id) {
                AppR.id.bp -> {
                    openPoemSong(
                        position,
                        song,
                        params = emptyMap()
                    )
                    AnalyticsTracker2.trackEvent("sing_poetrypoemspage_recite_click",
                        AnalyticsTracker2.EventBuilder()
                            .put("song_id", song.id)
                    )
                }
                AppR.id.Zn -> {
                    // recommendRecordingId is the key used to build the recording URL; when it is
                    // null or empty the click returns without navigating.
                    val url = song.recommendRecordingId

                    if (url.isNullOrEmpty()) return

                    val builder = CommunityRouter.buildRecordingUrl(url, rInfo = song.rInfo)
                    // The built URL has a formatted resource string appended before DeepLinkRouter
                    // opens it.
                    DeepLinkRouter.open(
                        context,
                        StringFormatter.append(builder, ResourceUtils.getFormattedString(R.string.Za0, ""))
                    )
                }
                else -> {
                    // Any other view id in a song row is reported as a song click with the page
                    // name and rInfo.
                    EventTracker.trackSongClick(
                        context,
                        song.title,
                        song.id,
                        getCurrentPageName(),
                        "",
                        song.rInfo
                    )
                }
            }
        }
    }


    override fun onVisible(isFirstPrime: Boolean) {
        super.onVisible(isFirstPrime)
        // Only the first visibility triggers a load; later visibility changes keep the list that
        // is already shown.
        if (isFirstPrime) {
            loadPoetry(true)
        }
    }

    fun loadPoetry(isRefresh: Boolean) {
        if (isRefresh) {
            // With 0 or 1 rows the list is hidden and a loading state is shown; with 20 rows the
            // old list stays on screen during the refresh.
            val count = adapter?.items?.size ?: 0
            // Show the loading state only while nothing is listed yet
            if (count <= 1) {
                binding?.swipeRefresh?.isEnabled = false
                binding?.recyclerView?.isVisible = false
                binding?.contentContainer?.showLoadingIfHidden()
            }
            // Clearing the token before the request makes onLoadMore return early until the first
            // page answers.
            callback = null
            // The observer re-enables the list and swipe refresh on every outcome before it picks
            // a state: an ok response with songs shows the list, an ok empty one shows the empty
            // state, an API error shows a warning with an icon, and any other failure shows a
            // warning message.
            viewModel.loadPoetryList().observeNonNull(viewLifecycleOwner) {
                binding?.recyclerView?.isVisible = true
                binding?.swipeRefresh?.isEnabled = true
                // The token is stored even for a failed response, so it becomes null whenever no
                // data comes back.
                val poetry = it.data as PoetrySongs?
                callback = poetry?.callback
                if (it.isOk && poetry != null) {
                    binding?.contentContainer?.showContentState()
                    if (!poetry.songList.isNullOrEmpty()) {
                        // The list is replaced outright, not merged, so a refresh drops any
                        // appended pages.
                        adapter?.items = poetry.songList
                        adapter?.notifyDataSetChanged()
                        // The expose call is posted to the view's message queue so that it runs
                        // after the current notifyDataSetChanged call has returned.
                        binding?.recyclerView?.post {
                            binding?.recyclerView?.let { recyclerView ->
                                ButtonKeyOrBuilder.expose(recyclerView, adapter)
                            }
                        }
                    } else {
                        binding?.contentContainer?.showEmptyState()
                    }
                } else {
                    if (it.isApiError) {
                        binding?.contentContainer?.showWarningWithIcon(ResourceUtils.getString(R.string.x00))
                    } else {
                        binding?.contentContainer?.showWarningMessage(ResourceUtils.getString(R.string.ML))
                    }
                }
                // Ends the swipe spinner whatever the outcome was.
                binding?.swipeRefresh?.isRefreshing = false
            }
        } else {
            val callback = this.callback ?: return
            // New songs are appended only when the adapter items are a LoadMoreList; otherwise the
            // adapter is notified with no added rows.
            viewModel.loadMorePoetry(callback).observeNonNull(viewLifecycleOwner) {
                val poetry = it.data as PoetrySongs?
                this.callback = poetry?.callback
                if (it.isOk && poetry != null) {
                    if (!poetry.songList.isNullOrEmpty()) {
                        adapter?.also { adapter ->
                            if (adapter.items is LoadMoreList) {
                                (adapter.items as LoadMoreList<SongBean>).items?.addAll(poetry.songList.orEmpty())
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                }

                // Load-more stays enabled only while the newest token is non-blank, so a failed
                // page with no data turns it off.
                val callback = this.callback
                binding?.recyclerView?.setLoadMoreEnabled(!callback.isNullOrBlank())
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        (context ?: AppContextHolder.appContext()).let {
            // Inside let, the fragment context, or the app context when it is absent, is used only
            // for the LinearLayoutManager, and the return inside let exits onCreateView with the
            // binding root.
            binding = FragmentPoetryListBinding.inflate(inflater, container, false)
            binding?.recyclerView?.setLoadingListener(this)
            // Refresh comes from swipeRefresh, so the RecyclerView's own pull refresh is turned
            // off.
            binding?.recyclerView?.setPullRefreshEnabled(false)
            binding?.recyclerView?.layoutManager = LinearLayoutManager(it)
            binding?.recyclerView?.addOnScrollListener(object: RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only a downward scroll (dy > 0) posts ListScrollEvent(true); an upward
                    // scroll posts nothing.
                    if (dy > 0) {
                        AppEventBus.getDefault().post(ListScrollEvent(true))
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Exposure runs again each time scrolling comes to rest, just as it does after
                    // a fresh page is shown.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ButtonKeyOrBuilder.expose(recyclerView, adapter)
                    }
                }
            })
            binding?.swipeRefresh?.setColorSchemeColors(ResourceUtils.getColor(R.color.G0))
            // A swipe goes through onRefresh, the same path that the RecyclerView's
            // LoadingListener uses.
            binding?.swipeRefresh?.setOnRefreshListener {
                onRefresh()
            }
            return binding?.root
        }

    }

    /**
     * Called by the RecyclerView when it reaches the end; it only fetches if a token is held.
     */
    override fun onLoadMore() {
        loadPoetry(false)
    }

    override fun onRefresh() {
        loadPoetry(true)
    }

    override fun getCurrentPageName(): String {
        // This page name goes into click tracking and is also passed to the song binder.
        return "poetry_list"
    }

    override fun getSourceName(): String {
        return ""
    }

    companion object {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter has a single registered binder, for SongBean rows, and its show callback
        // records each displayed song id.
        adapter = MultiTypeAdapter(null, false, true).apply {
            register(
                SongBean::class.java,
                NewSingSongBinder(view.context, this@PoetryListFragment, getCurrentPageName(), sourceName) { _, song: SongBean ->
                    AnalyticsTracker2.trackEvent("sing_poetrypoemspage_poemsong_show",
                        AnalyticsTracker2.EventBuilder()
                            .put("song_id", song.id))
                }
            )
        }
        // The adapter is attached here, after the binding from onCreateView exists, so nothing is
        // listed before this point.
        binding?.recyclerView?.adapter = adapter
        // Retrying from a warning state reloads as a full refresh, which shows the loading state
        // again when the list is empty.
        binding?.contentContainer?.setWarningClickListener {
            loadPoetry(true)
        }
    }
}
