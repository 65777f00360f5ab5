/*
 * Shows a pull-to-refresh list built from four section components (banner, master, area and
 * template) and fed by MainSingProViewModel. onInitView sets up the adapter, refresh helper and
 * listeners, and onObserveData maps the view model's load state, refreshing flag and items onto
 * the state layout and the list. The first data request comes from onLazyLoad, and swipe refresh,
 * the warning view and the empty message all re-run viewModel.refresh(). The fragment is also the
 * SingActionListener for the sections, so recording clicks, playback and sub-page navigation come
 * back here.
 */
package com.lorrenia.quasato.newsing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import exposure.ExposureHelper
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvvm.base.BaseLazyFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.sendNavigation
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.newsing.component.MainSingProAreaComponent
import com.lorrenia.quasato.newsing.component.MainSingProBannerComponent
import com.lorrenia.quasato.newsing.component.MainSingProMasterComponent
import com.lorrenia.quasato.newsing.component.MainSingProTemplateComponent
import com.lorrenia.quasato.newsing.viewmodel.MainSingProViewModel
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import animator.CustomItemAnimator
import state.LoadState
import refresh.LoadMoreHelper as LoadMoreHelper2
import databinding.MainSingProBinding
import navigator.RecordingNavigator
import listener.SingActionListener
import tracker.AnalyticsTracker

/**
 * The fragment acts as the SingActionListener handed to three of the section components, so taps
 * inside their items arrive at the override methods below.
 */
class MainSingProFragment : BaseLazyFragment<MainSingProBinding>(), SingActionListener {

    private val adapter: TraceLegoAdapter = TraceLegoAdapter()
    /**
     * Load-more is switched off in onInitView, so this helper only relays pull-to-refresh to the
     * view model.
     */
    private val loadMoreHelper = LoadMoreHelper2()
    private val viewModel by viewModels<MainSingProViewModel>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = MainSingProBinding.inflate(layoutInflater)

    override fun eventPageName() = "main_sing_pro"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The banner component gets no listener; the other three receive this fragment so their item
     * actions call back into it.
     */
    private fun addComponents() {
        adapter.addComponent(MainSingProBannerComponent())
        adapter.addComponent(MainSingProMasterComponent(this))
        adapter.addComponent(MainSingProAreaComponent(this))
        adapter.addComponent(MainSingProTemplateComponent(this))
    }

    /**
     * Returns before navigating if the host activity is not alive, and opens nothing when
     * tweetBean or its recoding is null.
     */
    override fun onRecordingClick(data: TweetUserViewModel, position: Int) {
        AnalyticsTracker.trackClick("","", position)
        val context = context
        if(!ActivityUtils.isActivityAlive(context)) return
        (data.tweetBean?.recoding)?.let {
            RecordingNavigator.openRecording(context, it, -1, null)
        }
    }

    /**
     * Plays the recording muted from position 0; a null tweetBean or recoding makes this a no-op.
     */
    override fun onPlayRecording(data: TweetUserViewModel, position: Int) {
        (data.tweetBean?.recoding)?.also { recording ->
            val playExtras = PlayExtras.fromLogRecord(LogRecordBean.obtain("", "")).apply {
                isMuted = true
                setPosition(0)
            }
            PlayerHelper.playRecording(recording, playExtras, "")
        }
    }

    /**
     * The tab-show event fires on every visibility change, but the state layout is checked only
     * the first time.
     */
    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        AnalyticsTracker2.track("sing_singhomepage_pro_tab_show")
        if (firstVisible) binding.stateLayout.checkState()
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // These diffing options are set before the adapter is attached to the RecyclerView and
        // before any component is registered.
        adapter.setUseDiffUtil(true)
        adapter.setUseDirtyFlags(true)
        adapter.setUseHashCache(true)
        adapter.setDetectMoves(true)

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = CustomItemAnimator()
        addComponents()

        binding.swipeRefresh.setColorSchemeColors(ResourceUtils.getColor(R.color.A1))
        loadMoreHelper.attachRecyclerView(binding.recyclerView)
        loadMoreHelper.attachRefreshLayout(binding.swipeRefresh)

        // With load-more disabled, onLoadMore stays empty and only onRefresh reaches the view
        // model.
        loadMoreHelper.setLoadMoreEnabled(false)
        loadMoreHelper.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {
            override fun onLoadMore() {
            }

            override fun onRefresh() {
                viewModel.refresh()
            }
        })
        // Exposure is recorded each time scrolling comes to rest, so items passed over mid-fling
        // are not counted until the list stops.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ExposureHelper.trackExposure(recyclerView)
                }
            }
        })

        binding.stateLayout.setWarningClickListener { viewModel.refresh() }
    }

    override fun onObserveData() {
        super.onObserveData()
        // Loading shows the spinner only if it is not already shown, Error shows a warning, and
        // every other state shows the empty view with a tappable message that refreshes.
        viewModel.loadState.observe(viewLifecycleOwner) { loadState ->
            if(loadState == LoadState.Loading) {
                binding.stateLayout.showLoadingIfHidden()
            } else if(loadState == LoadState.Error){
                binding.stateLayout.showWarningMessage(ResourceUtils.getString(R.string.ML))
            }else{
                binding.stateLayout.showEmptyState()
                binding.stateLayout.emptyView.msgTV.text = getString(R.string.kD)
                binding.stateLayout.emptyView.msgTV.setOnDebouncedClick {
                    viewModel.refresh()
                }
            }
        }
        // Only a true value acts: it hides the state layout's loading view and the helper's
        // loading item, and false is ignored.
        viewModel.refreshing.observe(viewLifecycleOwner) { refreshing ->
            if (refreshing) {
                binding.stateLayout.setLoadingVisible(false)
                loadMoreHelper.hideLoadingItem()
                loadMoreHelper.hideLoadingItem()
            }
        }
        viewModel.items.observe(viewLifecycleOwner) {
            // Submit directly only when the list is idle; otherwise defer to avoid layout conflicts
            if (binding.recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && !binding.recyclerView.isComputingLayout) {
                adapter.submitItems(it)
            } else {
                binding.recyclerView.post { adapter.submitItems(it) }
            }
            // This post is queued after any deferred submitItems post, so exposure is measured
            // against the newly submitted items.
            binding.recyclerView.post {
                ExposureHelper.trackExposure(binding.recyclerView)
            }
        }

    }
    /**
     * The first lazy load starts the initial fetch; later fetches come only from the refresh
     * triggers set up in onInitView and onObserveData.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        viewModel.refresh()
    }

    companion object {
        fun newInstance(): MainSingProFragment {
            return MainSingProFragment()
        }
    }

    /**
     * Sends the key and callback in a Bundle as "page_type_key" and "page_call_back" through the
     * "navigation_sing_sub_page" navigation event.
     */
    override fun openSubPage(key: String, callBack: String) {
        eventPageName()
        val data = Bundle()
        data.putString("page_type_key", key)
        data.putString("page_call_back", callBack)
        sendNavigation("navigation_sing_sub_page", data)
    }

}
