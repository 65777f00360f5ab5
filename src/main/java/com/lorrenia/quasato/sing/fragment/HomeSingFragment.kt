/*
 * Shows a list of recommended songs with loading, empty and error states, pull-to-refresh and
 * scroll-triggered flow-bit prompts. The perf timer starts in onCreate and stops on each song list
 * emission. Lazy load, retry and content-language events all re-fetch through the view model; the
 * two observers then fill the adapter or show an error, and both stop the refresh spinner. The
 * adapter is built in onViewReady, so the pause/resume hooks and observers need it created before
 * they run.
 */
package com.lorrenia.quasato.sing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.flowbit.FlowBitManager
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageEvent
import com.lorrenia.quasato.ringsinterfacelib.ItemListener
import com.lorrenia.quasato.ringsinterfacelib.ItemModel
import com.lorrenia.quasato.sing.adapter.RecommendSingAdapter
import com.lorrenia.quasato.sing.fragment.viewmodel.HomeSingViewModel
import app.binding.HomeSingBinding
import eventbus.EventBus
import perf.PerfEvent
import perf.PerfTracer
import yl0.a_2

class HomeSingFragment : BaseFragment<HomeSingBinding>() {

    private val viewModel: HomeSingViewModel by viewModels()
    /**
     * lateinit: reading it before onViewReady assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeSingAdapter: RecommendSingAdapter

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Pause and resume flip the adapter's isPlaying flag, so it is false whenever the page is
        // paused.
        homeSingAdapter.isPlaying = false
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        homeSingAdapter.isPlaying = true
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        viewModel.getRecommendSongList()
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)

        homeSingAdapter = RecommendSingAdapter(removeListener, "library", getPageName())
        val linearLayoutManager = LinearLayoutManager(context)
        binding.rvList.layoutManager = linearLayoutManager
        binding.rvList.adapter = homeSingAdapter
        // Keeps up to 100 off-screen item views cached so scrolling back does not rebind them.
        binding.rvList.setItemViewCacheSize(100)
        binding.emptyView.showLoading()
        // Retry from the error view shows the loading state again and repeats the lazy-load
        // request.
        binding.emptyView.setWarningClickListener {
            binding.emptyView.showLoading()
            viewModel.getRecommendSongList()
        }
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.control_tray_control)
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.requestSongList(false)
        }
        addLoadMoreScrollListener(linearLayoutManager)
        subscribeContentLanguage()
    }

    /**
     * Property initializers run at construction, so this listener already exists when onViewReady
     * passes it to the adapter.
     */
    private val removeListener = object : ItemListener {
        override fun onItemRemove(model: ItemModel) {
            val songs = homeSingAdapter.y()
            // The model's position is looked up first, the removal is announced at that position,
            // then the entry at the same index is dropped.
            val index = songs.indexOf(model)
            homeSingAdapter.notifyItemRemoved(index)
            songs.removeAt(index)
        }
    }

    override fun onObserveData() {
        super.onObserveData()
        viewModel.recommendSongList().observe(viewLifecycleOwner) {
            // An empty emission only swaps in the empty state; the adapter is not given the empty
            // result.
            if (it.isEmpty()) {
                binding.emptyView.showEmptyState()
            } else {
                homeSingAdapter.u(it)
                binding.emptyView.showContent()
            }
            binding.swipeRefreshLayout.isRefreshing = false
            // Stops the timer on every emission, while it is started only once in onCreate.
            PerfTracer.end(PerfEvent.HOME_SING_LOAD_TIME)
        }

        viewModel.networkError().observe(viewLifecycleOwner) {
            if (it.first) {
                // The error view appears only when no items are shown, so a failed refresh leaves
                // existing content visible; second carries the message for it.
                if (homeSingAdapter.itemCount == 0) {
                    binding.emptyView.showError(it.second)
                }
            }
            // The spinner stops whether or not first is true.
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun getPageName(): String? {
        return "library"
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomeSingBinding {
        return HomeSingBinding.inflate(layoutInflater, container, false)
    }

    fun subscribeContentLanguage() {
        addDisposable(EventBus.instance().observe(ContentLanguageEvent::class.java)
            .observeOn(a_2.a())
            .subscribe {
                // A content language change shows the spinner, re-fetches and jumps back to the
                // top.
                binding.swipeRefreshLayout.isRefreshing = true
                viewModel.getRecommendSongList()
                binding.rvList.scrollToPosition(0)
            })
    }

    /**
     * Never reset, so counts 5 and 8 are each reached at most once per fragment instance and each
     * prompt fires at most once.
     */
    private var scrollCount = 0

    /**
     * Counts scrolls that reveal new items and shows a flow bit on the 5th and 8th one.
     */
    fun addLoadMoreScrollListener(layoutManager: LinearLayoutManager) {
        // Baseline captured at setup, then replaced after every idle state by the closure below.
        var lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        binding.fastScroller.setScroll(false)

                        val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                        // Example: last visible 7 then 12 counts one scroll; 12 then 9 does not
                        // count but moves the baseline to 9, so a later stop at 10 counts.
                        if (lastItemPosition > lastVisibleItem) {
                            scrollCount++
                            if (scrollCount == 5) {
                                FlowBitManager.instance.tryShowFlowBit(
                                    12,
                                    getPageName()
                                )
                            } else if (scrollCount == 8) {
                                FlowBitManager.instance.tryShowFlowBit(
                                    11,
                                    getPageName()
                                )
                            }
                        }
                        lastVisibleItem = lastItemPosition
                    }
                    // The fast scroller is marked scrolling while dragging and cleared on idle;
                    // the settling state leaves it unchanged.
                    RecyclerView.SCROLL_STATE_DRAGGING -> binding.fastScroller.setScroll(true)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started before any view exists, so the measured time covers view setup and the first
        // data emission.
        PerfTracer.start(PerfEvent.HOME_SING_LOAD_TIME)
    }
}
