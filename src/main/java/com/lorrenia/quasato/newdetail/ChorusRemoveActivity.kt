/*
 * Screen that lists the users who joined a chorus recording and lets the viewer play, seek or
 * remove each one, loading further pages as the list scrolls. Data flows one way: the activity
 * calls ChorusRemoveViewModel methods, and the view model answers through LiveData that the
 * activity observes to drive the content container, the RecyclerView and the player. The adapter
 * shares the view model's items list, so every position the view model reports addresses the same
 * row in the adapter. Player listeners are added in initView and removed in onDestroy. While a row
 * plays, a per-frame loop feeds player progress into the view model.
 */
package com.lorrenia.quasato.newdetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.view.recyclerview.LoadingMoreFooter
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.newdetail.component.ChorusJoinComponent
import com.lorrenia.quasato.newdetail.model.ChorusUserBean
import com.lorrenia.quasato.newdetail.view.ChorusDragProgressBar
import com.lorrenia.quasato.newdetail.viewmodel.ChorusRemoveViewModel
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.starmakerapp.R
import config.AppConfig
import databinding.ChorusRemoveBinding
import dialog.TransMinuteDialog
import player.PlayerManager
import router.CommunityRouter
import router.DeepLinkRouter

class ChorusRemoveActivity : BaseActivity<ChorusRemoveBinding>(), View.OnClickListener, MediaPlayer.MediaStateListener, MediaPlayer.MediaEventListener, ChorusDragProgressBar.OnProgressDragListener, TypeRecyclerView.LoadingListener {

    override fun pageId(): String = ""

    private val adapter = MultiTypeAdapter(false, true)
    private val viewModel: ChorusRemoveViewModel by viewModels()
    private var alertDialog: SMAlertDialog? = null

    override fun initData() {
        super.initData()
        // The record id comes from the launching intent and may be null; the same call is repeated
        // by the warning view's retry.
        viewModel.loadData(intent?.getStringExtra("record_id"))
    }

    override fun getLayout(): ChorusRemoveBinding {
        return ChorusRemoveBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.backButton.setOnClickListener { _ ->
            viewModel.onExit()
            finish()
        }
        binding.contentContainer.setWarningClickListener { _ ->
            viewModel.loadData(intent?.getStringExtra("record_id"))
        }
        // This callback calls onExit, then disables itself before re-dispatching, so the
        // dispatcher falls through to the default back handling. Without isEnabled = false,
        // onBackPressed would call this same callback again and recurse.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.onExit()
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
        setupRecyclerView()
        observeViewModel()
        PlayerManager.getPlayer().addStateListener(this)
        PlayerManager.getPlayer().addEventListener(this)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setPullRefreshEnabled(false)
        binding.recyclerView.setLoadingMoreEnabled(true)
        // Without an item animator, the frequent notifyItemChanged calls made while a row plays
        // redraw the row in place, with no change animation on each update.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.setLoadingListener(this)
        // The adapter keeps the view model's list rather than its own, so the item positions sent
        // by itemChangedLiveData, pageLiveData and removeSuccessLiveData match adapter positions.
        adapter.items = viewModel.items
        adapter.register(ChorusUserBean::class.java, ChorusJoinComponent(this, this))
        binding.recyclerView.adapter = adapter
    }

    override fun onLoadMore() {
        viewModel.loadMore()
    }

    fun onRefresh() {
    }

    private fun observeViewModel() {
        viewModel.loadingLiveData.observe(this) {
            binding.contentContainer.showLoading()
        }
        // A false value puts the whole container in its empty state. A true value only ends the
        // current load-more, and the footer keeps offering more while nextCursor is not null.
        viewModel.emptyLiveData.observe(this) {
            if (!it) {
                binding.contentContainer.showEmpty()
            } else {
                binding.recyclerView.loadMoreComplete(viewModel.nextCursor != null)
                (binding.recyclerView.footer as? LoadingMoreFooter)?.state = 1
            }
        }
        // Errors follow the same split. False replaces the page with a retryable warning, while
        // true keeps the list, ends load-more and shows a toast instead.
        viewModel.errorLiveData.observe(this) {
            if (!it) {
                binding.contentContainer.showWarning(ResourceUtils.getString(SharedR.string.load_failed))
            } else {
                binding.recyclerView.loadMoreComplete(viewModel.nextCursor != null)
                (binding.recyclerView.footer as? LoadingMoreFooter)?.state = 1
                ToastUtils.show(ResourceUtils.getString(SharedR.string.load_failed))
            }
        }
        // A non-null PageInfo means a later page was appended, so only that range is inserted. A
        // null one means the whole list is fresh: the container switches to content and the
        // adapter rebinds every row.
        viewModel.pageLiveData.observe(this) {
            val pageInfo = it.first
            if (pageInfo != null) {
                binding.recyclerView.loadMoreComplete(viewModel.nextCursor != null)
                (binding.recyclerView.footer as? LoadingMoreFooter)?.state = 1
                notifyPageInserted(pageInfo)
            } else {
                binding.contentContainer.showContent()
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.playerActionLiveData.observe(this) {
            // action 1 changes the play state of an item, action 2 seeks it
            if (it.first == 1) {
                // The item's state picks the player call. States 8 and 16 pause or resume the
                // current media, 2 starts it, and 4 opens a new MediaEntity built from the item's
                // joinRecordingId and effectOriginUrl, falling back to empty strings. Every branch
                // except pause restarts the progress loop.
                when (it.second?.state) {
                    8 -> {
                        PlayerManager.getPlayer().pause()
                        pause()
                    }
                    16 -> {
                        PlayerManager.getPlayer().resume()
                        startProgressUpdates()
                    }
                    2 -> {
                        PlayerManager.getPlayer().start()
                        startProgressUpdates()
                    }
                    4 -> {
                        val media = MediaEntity(it.second?.joinRecordingId ?: "", it.second?.effectOriginUrl ?: "")
                        PlayerManager.getPlayer().open(media)
                        startProgressUpdates()
                    }
                }
            }
            if (it.first == 2) {
                PlayerManager.getPlayer().seekTo(it.second?.progress ?: 0L)
            }
            // After either action, the affected row is redrawn at the item's current index in the
            // shared list.
            adapter.notifyItemChanged(viewModel.items.indexOf(it.second))
        }
        viewModel.itemChangedLiveData.observe(this) {
            adapter.notifyItemChanged(it)
        }
        viewModel.itemUpdatedLiveData.observe(this) {
            adapter.notifyItemChanged(viewModel.items.indexOf(it))
        }
        // The payload packs the removed position and a stop-player flag in first, and the
        // trans-minute text in second. The row is removed from the adapter here, and the page
        // turns empty once no items are left.
        viewModel.removeSuccessLiveData.observe(this) {
            alertDialog?.dismiss()
            showTransMinuteDialog(it.second)
            if (it.first.second) {
                PlayerManager.getPlayer().stop()
            }
            adapter.notifyItemRemoved(it.first.first)
            if (viewModel.items.isEmpty()) {
                binding.contentContainer.showEmpty()
            }
        }
        viewModel.removeFailedLiveData.observe(this) {
            alertDialog?.dismiss()
            ToastUtils.show(it)
        }
    }

    private fun notifyPageInserted(it: ChorusRemoveViewModel.PageInfo) {
        adapter.notifyItemRangeInserted(it.positionStart, it.itemCount)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_play, R.id.iv_remove, R.id.iv_avatar, R.id.tv_user_name -> {
                // The row position comes from the clicked view's parent, so these views must sit
                // directly under the row's root view. If the parent is not a ViewGroup, the click
                // is ignored.
                val holder = (v?.parent as? ViewGroup)?.let { binding.recyclerView.getChildAdapterPosition(it) } ?: return
                when (v?.id) {
                    R.id.iv_play -> {
                        viewModel.togglePlay(holder)
                    }
                    R.id.iv_remove -> {
                        // The confirm button removes the position captured at click time, not one
                        // looked up again when the dialog is confirmed.
                        alertDialog = SMAlertDialog.Builder(this)
                            .setMessageFromRes(SharedR.string.chorus_remove_confirm)
                            .setNegativeButton(SharedR.string.cancel, null)
                            .setPositiveButton(SharedR.string.remove) { _, _ ->
                                viewModel.removeChorus(holder)
                            }
                            .create()
                        alertDialog?.show()
                    }
                    R.id.iv_avatar, R.id.tv_user_name -> {
                        // elementAtOrNull returns null for an out-of-range position, and so does a
                        // row that is not a ChorusUserBean, so the profile URL may be built with a
                        // null user id.
                        val item = viewModel.items.elementAtOrNull(holder)
                        val userId = if (item is ChorusUserBean) {
                            item.user?.userID
                        } else null
                        DeepLinkRouter.open(this@ChorusRemoveActivity, CommunityRouter.buildProfileUrl(userId))
                    }
                }
            }
        }
    }

    override fun onOpen(mp: MediaPlayer, media: MediaEntity, track: MediaEntity.MediaSource, resetPlay: Boolean, params: Map<String, Any>) {
        // Opening media in the state 4 branch does not play it by itself; playback starts once the
        // player reports that the media is open.
        PlayerManager.getPlayer().start()
    }

    override fun onStateChanged(mp: MediaPlayer, status: Int) {
        super.onStateChanged(mp, status)
        // On status 31 the progress loop stops and the view model is told that playback completed.
        if (status == 31) {
            pause()
            viewModel.onPlayCompleted()
        }
    }

    override fun onProgress(v: View, progress: Long) {
        val holder = (v.parent as? ViewGroup)?.let { binding.recyclerView.getChildAdapterPosition(it) } ?: return
        // Progress reports from rows other than the one playing are ignored.
        if (holder == viewModel.playingPosition) {
            startProgressUpdates()
        }
    }

    /**
     * updateProgress reposts this runnable on the next animation frame, so the loop runs once per
     * frame until pause() removes it from the root view's queue.
     */
    private val progressRunnable = Runnable { updateProgress() }

    private fun startProgressUpdates() {
        binding.root.postOnAnimation(progressRunnable)
    }

    private fun updateProgress() {
        val progress = PlayerManager.getPlayer().progress
        viewModel.updateProgress(progress)
        postProgressUpdate()
    }

    private fun postProgressUpdate() {
        binding.root.postOnAnimation(progressRunnable)
    }

    private fun pause() {
        binding.root.removeCallbacks(progressRunnable)
    }

    /**
     * The loop is stopped before seeking so that a frame update cannot overwrite the dragged
     * position with the player's old progress. The drag progress is truncated to a Long.
     */
    override fun onDrag(v: View, progress: Float) {
        val holder = (v.parent as? ViewGroup)?.let { binding.recyclerView.getChildAdapterPosition(it) } ?: return
        pause()
        viewModel.seekTo(holder, progress.toLong())
    }

    /**
     * Playback stops, the frame loop is cancelled and the two listeners added in initView are
     * removed, so the player no longer calls back into this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.getPlayer().stop()
        binding.root.removeCallbacks(progressRunnable)
        PlayerManager.getPlayer().removeStateListener(this)
        PlayerManager.getPlayer().removeEventListener(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPagePause()
    }

    /**
     * The dialog appears only when the app config enables trans minutes; otherwise the text is
     * ignored.
     */
    private fun showTransMinuteDialog(transMinute: String?) {
        if (AppConfig.isTransMinuteEnabled()) {
            TransMinuteDialog(this, transMinute).show()
        }
    }
}
