/*
 * Shows the song list of one pro recommendation module, picked by the module key and callback key
 * in the fragment's arguments; if either is null or empty the fragment pops itself off the back
 * stack. onInitView sets up the refresh layout, the list (a two-column grid for the MV template
 * module, otherwise a single column), the adapter components and the load-more controller, then
 * calls onRetry to load the first page. onBindViewModel maps the view model's state, loading and
 * song LiveData onto the state layout, the adapter and the controller. The adapter components get
 * this fragment as their SingActionListener, so taps on items come back to it to open recordings,
 * play tweets or report songs. The back-press callback is enabled only while the fragment is
 * visible.
 */
package com.lorrenia.quasato.newsing.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import preload.ListPreloader
import guide.GuideLogger
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.newsing.component.SingProSubChorusComponent
import com.lorrenia.quasato.newsing.component.SingProSubMasterComponent
import com.lorrenia.quasato.newsing.component.SingProSubTemplateComponent
import com.lorrenia.quasato.newsing.viewmodel.SingProSubViewModel
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import refresh.LoadMoreHelper as LoadMoreHelper2
import loadstate.State
import databinding.SingProSubBinding
import navigation.RecordingNavigator
import tracking.EventTracker
import singaction.SingActionListener
import analytics.AnalyticsTracker
import animator.CustomItemAnimator

class MainSingProSubFragment : BaseFragment<SingProSubBinding>(), SingActionListener {
    /**
     * Lazy, so the controller is first built in onInitView when it is attached to the list and
     * refresh layout.
     */
    private val controller by lazy { createController() }
    private val adapter by lazy { createAdapter() }
    private val viewModel: SingProSubViewModel by viewModels()

    /**
     * Null when there are no arguments; Bundle.getString with a default gives "" when the key is
     * absent or maps to null, so onInitView checks both cases with isNullOrEmpty.
     */
    private val callbackKey by lazy {
        arguments?.getString(EXTRA_CALLBACK_KEY, "")
    }
    private val moduleKey by lazy {
        arguments?.getString(EXTRA_MODULE_KEY, "")
    }

    /**
     * Starts enabled and pops this fragment off the parent's back stack; onFragmentVisible and
     * onFragmentInvisible toggle it, so while the fragment is hidden back presses go to other
     * handlers.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            parentFragmentManager.popBackStack()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SingProSubBinding {
        return SingProSubBinding.inflate(inflater, container, false)
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        backPressedCallback.isEnabled = false
    }

    override fun onFragmentVisible(firstVisible: Boolean) {
        super.onFragmentVisible(firstVisible)
        backPressedCallback.isEnabled = true
    }

    /**
     * Used for the first load, for the empty-state action and for manual retries: it shows the
     * full-screen loading view before asking the view model to refresh.
     */
    override fun onRetry() {
        super.onRetry()
        binding.stateLayout.setLoadingVisible(true)
        viewModel.refresh()
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Copied into a local so the smart cast to a non-null String holds after the check.
        val moduleKey = moduleKey
        if (moduleKey.isNullOrEmpty()) {
            // 没有匹配到模块直接退出
            parentFragmentManager.popBackStack()
            return
        }
        val callbackKey = callbackKey
        if (callbackKey.isNullOrEmpty()) {
            parentFragmentManager.popBackStack()
            return
        }
        // Both keys go to the view model before any refresh below, since the loads depend on which
        // module and callback they serve.
        viewModel.setCallbackKey(callbackKey)
        viewModel.setModuleKey(moduleKey)
        binding.titleText.text = moduleKey.getModuleTitle()
        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
        binding.backButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        binding.shimmer.startShimmer()
        binding.stateLayout.setEmptyAction(ResourceUtils.getString(R.string.h60)) {
            onRetry()
        }
        binding.refreshLayout.isEnabled = true
        // Starts the pull-to-refresh spinner 10 px higher than its default start offset.
        binding.refreshLayout.setProgressViewOffset(false, binding.refreshLayout.progressViewStartOffset - 10, binding.refreshLayout.progressViewEndOffset)
        binding.refreshLayout.setColorSchemeResources(com.lorrenia.quasato.shared.view.R.color.b)

        // These adapter options are set before the adapter is attached to the list.
        adapter.setUseDiffUtil(true)
        adapter.setUseDirtyFlags(true)
        adapter.setUseHashCache(true)
        adapter.setDetectMoves(true)
        // Only the MV template module gets two columns plus 4 dp of side padding; every other key
        // gets a vertical linear list.
        binding.recyclerView.layoutManager = if (this.moduleKey ==MODULE_PRO_MV_TEMPLATE) {
            binding.recyclerView.setPadding(4.dp,  0, 4.dp, 0)
            GridLayoutManager(activity, 2)
        } else {
            LinearLayoutManager(activity)
        }
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = CustomItemAnimator()
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(12.dp))

        // Components are registered before the controller attaches and before the first refresh,
        // so the first items have a component to render them.
        bindComponents()
        controller.attachRecyclerView(binding.recyclerView)
        controller.attachRefreshLayout(binding.refreshLayout)
        // Scrolling to the end loads the next page and pulling down reloads from the start, both
        // through the view model.
        controller.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {
            override fun onLoadMore() {
                viewModel.loadMore()
            }

            override fun onRefresh() {
                viewModel.refresh()
            }
        })
        binding.recyclerView.addOnScrollListener(ScrollStateListener())
        binding.stateLayout.setWarningClickListener {
            viewModel.refresh()
        }
        // The module's first page loads as a retry does.
        onRetry()
    }

    override fun onBindViewModel() {
        super.onBindViewModel()
        // LOADED calls showLoadingIfHidden, LOADING_MORE turns load-more on, EMPTY shows the
        // warning message, and any other value, null included, shows the empty view whose text
        // refreshes on a debounced tap.
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer {
            if (it == State.LOADED) {
                binding.stateLayout.showLoadingIfHidden()
            } else if (it == State.LOADING_MORE) {
                controller.setLoadMoreEnabled(true)
            } else if (it == State.EMPTY) {
                binding.stateLayout.showWarningMessage(ResourceUtils.getString(R.string.ML))
            } else {
                binding.stateLayout.showEmptyState()
                binding.stateLayout.emptyView.msgTV.text = getString(R.string.kD)
                binding.stateLayout.emptyView.msgTV.setOnDebouncedClick {
                    viewModel.refresh()
                }
            }
        })
        // A true value hides the full-screen loading view and the controller's loading item; false
        // and null change nothing.
        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                binding.stateLayout.setLoadingVisible(false)
                controller.hideLoadingItem()
                controller.hideLoadingItem()
            }
        })
        // Items go to the adapter at once only when the list is idle and not in a layout pass;
        // otherwise the update is posted to the list's message queue so the data does not change
        // mid-scroll or mid-layout. In both paths load-more stays on only while the view model's
        // currentSongs is non-null.
        viewModel.songsLiveData.observe(viewLifecycleOwner, Observer {
            if (binding.recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && !binding.recyclerView.isComputingLayout) {
                adapter.submitItems(it)
                if (viewModel.currentSongs != null) {
                    controller.setLoadMoreEnabled(true)
                } else {
                    controller.setLoadMoreEnabled(false)
                }
            } else {
                binding.recyclerView.post {
                    adapter.submitItems(it)
                    if (viewModel.currentSongs != null) {
                        controller.setLoadMoreEnabled(true)
                    } else {
                        controller.setLoadMoreEnabled(false)
                    }
                }
            }
            // Preloads for whatever is on screen after the update; ScrollStateListener does the
            // same whenever scrolling stops.
            binding.recyclerView.post {
                ListPreloader.preload(binding.recyclerView)
            }
        })
    }

    //region Module

    fun String?.getModuleTitle(): String {
        // Gives the title for the three known module keys; null or any other key yields an empty
        // title.
        return when (this) {
            MODULE_PRO_MASTER -> getString(R.string.cb0)
            MODULE_PRO_MV_TEMPLATE -> getString(R.string.bb0)
            MODULE_PRO_COLLAB -> getString(R.string.ab0)
            else -> ""
        }
    }
    //endregion

    private fun createController(): LoadMoreHelper2 {
        return LoadMoreHelper2()
    }

    /**
     * 配置 Adapter
     */
    private fun createAdapter(): TraceLegoAdapter {
        return TraceLegoAdapter()
    }

    private fun bindComponents() {
        adapter.addComponent(SingProSubTemplateComponent(this))
        adapter.addComponent(SingProSubChorusComponent(this))
        adapter.addComponent(SingProSubMasterComponent(this))
    }

    /**
     * Wraps the song in a Recordings that carries its rInfo, then opens it with -1L, the item
     * position and a LogBypassBean built from rInfo and the position as a string, plus an empty
     * extras map.
     */
    private fun openRecording(position: Int, item: SongBean) {
        // 埋点
        AnalyticsTracker.track(
            "",
            getSourceName(),
            position
        )
        val recording = Recordings().apply {
            song = item
            rInfo = item.rInfo
        }
        val extra = LinkedHashMap<String, String>()

        RecordingNavigator.openSongRecording(
            context,
            recording,
            -1L,
            position,
            null,
            null,
            null,
            false,
            false,
            LogBypassBean(item.rInfo, "", position.toString()),
            extra
        )
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Null songs are ignored; otherwise the guide log records the rInfo, or "" when it is null,
     * before the recording opens.
     */
    override fun onSongPlay(data: SongBean?, position: Int) {
        data ?: return
        GuideLogger.log("guide_test_library", data.rInfo ?: "")
        openRecording(position, data)
    }

    /**
     * Stops when the context is not valid for navigation, and opens nothing when the tweet has no
     * recoding.
     */
    override fun onShareClick(data: TweetUserViewModel, position: Int) {
        // 埋点
        AnalyticsTracker.track(
            "",
            "",
            position
        )
        val context = this.context
        if (!ActivityUtils.isValidContext(context)) return
        data.tweetBean?.recoding?.let {
            RecordingNavigator.openTweetRecording(context, it, -1, null)
        }
    }

    /**
     * Plays the tweet's recoding muted from position 0; nothing happens when tweetBean or recoding
     * is null.
     */
    override fun onItemClick(data: TweetUserViewModel, position: Int) {
        data.tweetBean?.recoding?.let {
            PlayerHelper.play(
                it,
                PlayExtras.fromLogRecord(LogRecordBean.obtain("", "")).apply { setMuted(true); setPosition(0) },
                "",
            )
        }
    }

    /**
     * Null songs are ignored; otherwise the song's title, id and rInfo are passed to the report.
     */
    override fun onReportClick(data: SongBean?, position: Int) {
        data ?: return
        EventTracker.report(
            context,
            data.title,
            data.id,
            "",
            "",
            data.rInfo
        )
    }

    companion object {
        private const val MODULE_PRO_COLLAB: String = "sing_rcmd_module_pro_collab"
        private const val MODULE_PRO_MASTER: String = "sing_rcmd_module_pro_master"
        private const val MODULE_PRO_MV_TEMPLATE: String = "sing_rcmd_module_pro_mv_template"

        private const val EXTRA_CALLBACK_KEY = "net_work_call_back"
        private const val EXTRA_MODULE_KEY = "module_key"

        /**
         * A null callbackKey is accepted here but makes onInitView pop the fragment.
         */
        fun newInstance(callbackKey: String?, moduleKey: String): MainSingProSubFragment {
            val fragment = MainSingProSubFragment()
            fragment.arguments = bundleOf(
                EXTRA_CALLBACK_KEY to callbackKey,
                EXTRA_MODULE_KEY to moduleKey,
            )
            return fragment
        }
    }

    /**
     * 滑动停止时预加载
     */
    private class ScrollStateListener : RecyclerView.OnScrollListener() {
        /**
         * Preloads once the list stops scrolling.
         */
        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
        ) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ListPreloader.preload(recyclerView)
            }
        }
    }

    inner class SpacingItemDecoration(private val spacing: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutManager = parent.layoutManager
            val position = parent.getChildAdapterPosition(view)
            
            // Layout managers of any other type get no offsets.
            when (layoutManager) {
                is GridLayoutManager -> {
                    val spanCount = layoutManager.spanCount
                    // For spanCount 2 and spacing 12: column 0 gets left 12 and right 6, column 1
                    // gets left 6 and right 12, so the outer edges get 12 and neighbouring items
                    // are 6 + 6 = 12 apart.
                    val column = position % spanCount
                    
                    // 设置等间距
                    outRect.left = spacing * (spanCount - column) / spanCount
                    outRect.right = spacing * (column + 1) / spanCount
                    
                    // 顶部间距（第一行）
                    if (position < spanCount) {
                        outRect.top = spacing
                    }
                    // 底部间距
                    outRect.bottom = spacing
                }
                is LinearLayoutManager -> {
                    // 线性布局只需要上下间距
                    outRect.top = if (position == 0) spacing else 0
                    outRect.bottom = spacing
                }
                is StaggeredGridLayoutManager -> {
                    val spanCount = layoutManager.spanCount
                    // Uses spanIndex from the layout params because in a staggered grid an item's
                    // column cannot be found from its position; every item gets top and bottom
                    // offsets, so rows are 2 × spacing apart.
                    val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                    val spanIndex = layoutParams.spanIndex
                    
                    // 设置等间距
                    outRect.left = spacing * (spanCount - spanIndex) / spanCount
                    outRect.right = spacing * (spanIndex + 1) / spanCount
                    
                    outRect.top = spacing
                    outRect.bottom = spacing
                }
            }
        }
    }

}
