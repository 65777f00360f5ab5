/*
 * Shows a paged list of chorus recordings in a swipe-to-refresh RecyclerView, fed by
 * MainSingSubChorusViewModel's LiveData. onViewCreated wires the views, the list adapter and the
 * load helper. Pull-to-refresh and load-more requests then go through loadListener to the view
 * model. observeData turns the view model's finished and items values back into spinner,
 * status-view and adapter updates. A back-press callback that pops this fragment is active only
 * while it is visible, and recordings scrolled into view are reported to analytics with their list
 * position.
 */
package com.lorrenia.quasato.newsing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ViewedItemTracker
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.newsing.component.SingSubChorusRecordItemComponent
import com.lorrenia.quasato.newsing.viewmodel.MainSingSubChorusViewModel
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.UserModel
import di.CustomItemAnimator
import refresh.LoadMoreHelper as LoadMoreHelper2
import l41.MainSingSubChorusBinding
import player.SongPlayer as RecordActions
import x90.CommunityRouter
import x90.DeepLinkRouter

class MainSingSubChorusFragment :
    BaseFragment<MainSingSubChorusBinding>() {

    private val presenter: LoadMoreHelper2 by lazy { LoadMoreHelper2() }

    private val adapter: LegoAdapter by lazy { LegoAdapter() }

    private val viewModel: MainSingSubChorusViewModel by viewModels()

    /**
     * Starts enabled and is registered in onViewCreated against viewLifecycleOwner, so it is
     * dropped with the view. onVisible and onInvisible toggle it, so back presses pop this
     * fragment only while it is shown.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            parentFragmentManager.popBackStack()
        }
    }

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        backPressCallback.isEnabled = true
    }

    override fun onInvisible() {
        super.onInvisible()
        backPressCallback.isEnabled = false
    }

    private val loadListener = object : LoadMoreHelper2.LoadMoreListener {
        override fun onLoadMore() {
            viewModel.loadMore()
        }

        override fun onRefresh() {
            // While the view model is busy, no second load starts. The refresh spinner is stopped
            // here because no new finished signal would arrive to stop it.
            if (!viewModel.isBusy()) {
                viewModel.loadData()
            } else {
                presenter.stopRefreshing()
            }
        }
    }

    /**
     * Used as the retry action of the warning button. It shows the status view's loading
     * indicator, which the finished observer hides again.
     */
    override fun onRefresh2() {
        super.onRefresh2()
        binding.statusView.setLoadingVisible(true)
        viewModel.loadData()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressCallback)
        binding.closeButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        binding.loadingView.start()
        binding.statusView.setWarningButtonText(
            ResourceUtils.getString(
                R.string.h60
            )
        )
        binding.statusView.setWarningClickListener { onRefresh2() }
        binding.recyclerView.itemAnimator = CustomItemAnimator()
        binding.swipeRefresh.isEnabled = true
        // Moves the refresh spinner's start position up by 10 and keeps its end position
        // unchanged.
        binding.swipeRefresh.setProgressViewOffset(
            false,
            binding.swipeRefresh.progressViewStartOffset - 10,
            binding.swipeRefresh.progressViewEndOffset
        )
        binding.swipeRefresh.setColorSchemeResources(com.lorrenia.quasato.shared.view.R.color.b)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Sets the adapter on recyclerView before the load helper attaches to that RecyclerView.
        setupRecordList()
        presenter.attachRecyclerView(binding.recyclerView)
        presenter.attachRefreshLayout(binding.swipeRefresh)
        presenter.setLoadMoreListener(loadListener)
        // The tracker delivers sets of viewed entries. Only recording models are reported, and any
        // other item type is skipped.
        binding.recyclerView.addOnScrollListener(ViewedItemTracker(object :
            ViewedItemTracker.ViewedItemCallback {
            override fun onItemsViewed(viewedItems: Set<ViewedItemTracker.ViewedItem>) {
                viewedItems.forEach {
                    val item = it.data
                    if (item is SingSubChorusRecordItemComponent.RecordingItemModel)
                        reportItemShow(item, it.position)
                }
            }
        }))
    }

    override fun observeData() {
        super.observeData()
        // Only a true value acts. It clears every loading indicator and enables load-more only
        // when the view model reports further pages, so the last page turns paging off.
        viewModel.finished.observe(viewLifecycleOwner) {
            if (it) {
                binding.statusView.setLoadingVisible(false)
                presenter.stopRefreshing()
                presenter.hideLoadingItem()
                presenter.setLoadMoreEnabled(viewModel.hasMore())
            }
        }

        viewModel.items.observe(viewLifecycleOwner) {
            // For a null or empty list only the empty state is shown, and the adapter is left
            // unchanged.
            if (it.isNullOrEmpty()) {
                binding.statusView.showEmptyState()
            } else {
                binding.statusView.showContentState()
                adapter.q(it)
            }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater, container: ViewGroup?): MainSingSubChorusBinding {
        // Passes false for attachToParent because the fragment framework adds the returned view to
        // the container itself.
        return MainSingSubChorusBinding.inflate(layoutInflater, container,false)
    }

    private fun setupRecordList() {
        adapter.D(true)
        adapter.A(true)
        adapter.x(SingSubChorusRecordItemComponent(object : SingSubChorusRecordItemComponent.ChorusRecordClickListener {
            override fun onUserClick(user: UserModel?) {
                // A null user or a null userID makes the tap do nothing.
                user?.userID?.let {
                    CommunityRouter.buildUserUrl(it).let { router ->
                        DeepLinkRouter.open(context, router)
                    }
                }
            }

            override fun onRecordClick(record: Recordings) {
                // Builds play extras from a log record made with two empty strings, then forces
                // muted playback starting at position 0.
                val log = LogRecordBean.obtain("", "")
                val playExtras = PlayExtras.fromLogRecord(log)
                playExtras.isMuted = true
                playExtras.position = 0
                PlayerHelper.play(record, playExtras, "")
            }

            override fun onActionClick(record: Recordings) {
                // Passes the recording to the sing action with -1 and null exactly as given.
                RecordActions.sing(context, record, -1, null)
            }
        }))
        binding.recyclerView.adapter = adapter
    }

    /**
     * position is the list position supplied by ViewedItemTracker, sent as a string under "index".
     * recording_id is the inner recording's id and is null when that inner recording is null.
     */
    private fun reportItemShow(item: SingSubChorusRecordItemComponent.RecordingItemModel, position: Int) {
        AnalyticsTracker.logEvent("sing_newsingforyou_duelmorepage_show", AnalyticsTracker.EventBuilder()
            .put("index", position.toString())
            .put("recording_id", item.recording.recording?.id)
            .put("r_info", item.recording.rInfo))
    }

}
