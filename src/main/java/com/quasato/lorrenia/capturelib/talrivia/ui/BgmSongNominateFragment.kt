/*
 * Shows a paged list of background-music songs for one tab and acts on taps on its items. Songs
 * are loaded through the view model using the url argument, and the view model's error, result and
 * collect LiveData drive the list and its content container. Play, use and edit actions first
 * download the song's instrumental track through a download dialog. The track is then played in
 * the parent select dialog, opened in the trimmer, or handed to the interaction listener as an
 * audio model. Playing and selected flags live on the adapter's item models and are rewritten
 * across the whole list before each notify.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.CustomItemAnimator
import com.quavarex.lego.LegoAdapter
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.talrivia.component.PublishBgmComponent
import com.quasato.lorrenia.capturelib.talrivia.component.PublishBgmComponent.BgmItemModel
import com.quasato.lorrenia.capturelib.talrivia.component.PublishBgmComponent.BgmSongActionListener
import com.quasato.lorrenia.capturelib.talrivia.model.PublishNominateFragmentVM
import com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerSongDialogFragment
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.R.color
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import databinding.BgmSongNominateBinding
import event.SongCollectEvent
import eventbus.AppEventBus
import listener.BgmInteractionListener
import refresh.LoadMoreHelper
import login.DialogBuilder
import player.BgmSongCollectCallback
import player.SongSelectCallback
import q71.a_2

/**
 * The listener is held only in memory, not in the arguments; an instance built without it keeps
 * null, and every call through it is null-safe, so use and trim results are then dropped.
 */
class BgmSongNominateFragment constructor(
    private val interactionListener: BgmInteractionListener? = null
) : BaseFragment<BgmSongNominateBinding>(), BgmSongActionListener, BgmSongCollectCallback {

    private val adapter: LegoAdapter = LegoAdapter()
    private val loadMoreHelper: LoadMoreHelper = LoadMoreHelper()
    private val viewModel: PublishNominateFragmentVM by viewModels()

    /**
     * A missing argument reads as an empty string, which matches no special tab, so only the exact
     * key "song_collection" turns on the collection behaviour.
     */
    private val tabKey: String by lazy { arguments?.getString("tab_key") ?: "" }
    private val url: String by lazy { arguments?.getString("url") ?: "" }
    /**
     * Set by collect events and consumed in onVisible, so a reload waits until the page is shown
     * again.
     */
    private var needRefresh = false

    /**
     * Assigned only when the parent is a BgmSongSelectFragmentDialog; otherwise it stays null.
     */
    private var songSelectCallback: SongSelectCallback? = null

    override fun onCreateBinding(inflater: LayoutInflater, container: ViewGroup?): BgmSongNominateBinding {
        return BgmSongNominateBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model gets the url here in onCreate, before the first loadSongListData call in
        // onVisible.
        viewModel.initData(url)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)

        adapter.D(false)
        adapter.A(false)
        adapter.C(false)

        // The component gets this fragment as its action listener, so every item callback below
        // lands here.
        val bgmSongComponent = PublishBgmComponent(this)
        adapter.x(bgmSongComponent)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recyclerView.itemAnimator = CustomItemAnimator()
        binding.recyclerView.adapter = adapter

        binding.contentContainer.setWarmingBackground(ResourceUtils.getColor(color.M))
        binding.contentContainer.setWarningAltFlag(false)
        binding.contentContainer.setWarningButtonText(ResourceUtils.getString(R.string.kb))
        binding.contentContainer.setWarningFeedBackTextView(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1))
        binding.contentContainer.setEmptyBackground(ResourceUtils.getColor(color.M))
        binding.contentContainer.setEmptyViewProgress(false)
        binding.contentContainer.setWarningClickListener { onRetryClick(it) }
        binding.contentContainer.setEmptyFeedBack(null) { onEmptyRetryClick(it) }
        binding.refreshLayout.setColorSchemeResources(com.lorrenia.quasato.shared.view.R.color.b)
        loadMoreHelper.setLoadMoreEnabled(true)
        loadMoreHelper.attachRefreshLayout(binding.refreshLayout)
        loadMoreHelper.attachRecyclerView(binding.recyclerView)
        // Refresh pauses the parent player and reloads from the start (true); load-more passes
        // false to fetch the next page.
        loadMoreHelper.setLoadMoreListener(object : LoadMoreHelper.LoadMoreListener {

            override fun onLoadMore() {
                viewModel.loadSongListData(false)
            }

            override fun onRefresh() {
                pauseParentPlayer()
                viewModel.loadSongListData(true)
            }

        })

        // Only the collection tab listens for collect events; the subscription goes through
        // addDisposable so the base class holds it, and the handler only marks the page for a
        // later reload.
        if (tabKey == "song_collection") {
            addDisposable(
                AppEventBus.getInstance().toObservable(SongCollectEvent::class.java)
                    .observeOn(a_2.a())
                    .subscribe { onSongCollectEvent(it) }
            )
        }

        if (parentFragment is BgmSongSelectFragmentDialog) {
            songSelectCallback = (parentFragment as BgmSongSelectFragmentDialog).player
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.loadSongListError.observe(viewLifecycleOwner) { onSongListError(it) }
        viewModel.loadSongListResult.observe(viewLifecycleOwner) { onSongListResult(it) }
        viewModel.collectSongResult.observe(viewLifecycleOwner) { onCollectResult(it) }
    }

    /**
     * Guests are asked to log in first, and the store change runs only if the dialog emits true; a
     * declined login leaves the item unchanged.
     */
    override fun updateCollect(id: String, isStore: Boolean) {
        if (UserManager.isGuest()) {
            addDisposable(
                DialogBuilder(context)
                    .requestLogin(false)
                    .subscribe {
                        if (it) {
                            updateSongStore(id, isStore)
                        }
                    })
        } else {
            updateSongStore(id, isStore)
        }

    }

    /**
     * true adds the song to the store list, false removes it; the outcome returns later through
     * collectSongResult.
     */
    private fun updateSongStore(id: String, isStore: Boolean) {
        when (isStore) {
            true -> viewModel.storeSongListAdd(id)
            false -> viewModel.storeSongListRemove(id)
        }
    }

    /**
     * Only result 1 changes anything. The indexOfFirst predicate both flips and matches, and the
     * search stops at the first true, so only the first item with the id is flipped. For items A,
     * B(id x), C and id x, B's flags flip, index 1 is returned and C is never checked.
     */
    private fun onCollectResult(statue: PublishNominateFragmentVM.Statue) {
        if (statue.result == 1) {
            // Both the model's own inCollection and the song's copy are flipped; a song whose
            // inCollection is null becomes true.
            val diffUpdateIndex: Int = adapter.data.indexOfFirst {
                if (it is BgmItemModel) {
                    if (it.song?.id == statue.id) {
                        it.inCollection = !it.inCollection
                        it.song?.inCollection = !(it.song?.inCollection ?: false)
                    }

                    it.song?.id == statue.id
                } else {
                    false
                }
            }
            if (diffUpdateIndex >= 0) {
                adapter.notifyItemChanged(diffUpdateIndex)
            }
            // The toast follows the requested action in the status, not the flipped flag.
            if (statue.isStore) {
                ToastUtils.showRes(R.string.m2)
            } else {
                ToastUtils.showRes(R.string.x2)
            }

        }

    }

    /**
     * The Triple's first value is the reset flag and its third the message. A failed load-more
     * only stops the spinners; the warning view appears only for a reset load, with a generic
     * string when the message is empty.
     */
    private fun onSongListError(result: Triple<Boolean, String, String>) {
        val reset = result.first
        val message = result.third
        loadMoreHelper.stopRefreshing()
        loadMoreHelper.hideLoadingItem()
        if (reset) {
            if (message.isEmpty()) {
                binding.contentContainer.showWarningWithIcon(ResourceUtils.getString(R.string.yg0))
            } else {
                binding.contentContainer.showWarningWithIcon(message)
            }
        }
    }

    /**
     * Null or empty items show the empty state and stop load-more. Otherwise the items go to the
     * adapter, and load-more stays on only while the result's callback is non-empty. The spinners
     * are stopped in both cases.
     */
    private fun onSongListResult(result: PublishNominateFragmentVM.SongListResult) {
        if (result.data.items.isNullOrEmpty()) {
            binding.contentContainer.showEmptyState()
            loadMoreHelper.setLoadMoreEnabled(false)
        } else {
            adapter.q(result.data.items as List<Any>)
            binding.contentContainer.showContentState()
            if (result.data.callback.isNullOrEmpty()) {
                loadMoreHelper.setLoadMoreEnabled(false)
            } else {
                loadMoreHelper.setLoadMoreEnabled(true)
            }
        }
        loadMoreHelper.stopRefreshing()
        loadMoreHelper.hideLoadingItem()
    }

    /**
     * The flag is cleared before the load, so a collect event that arrives during the load marks
     * the page again for the next visibility. Only the collection tab shows the refresh spinner
     * for this load.
     */
    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        if (firstVisible || needRefresh) {
            needRefresh = false
            if (tabKey == "song_collection") {
                loadMoreHelper.startRefreshing()
            }
            viewModel.loadSongListData(true)
        }
    }

    /**
     * Leaving the page clears every playing flag and pauses the parent player before the base
     * class runs.
     */
    override fun onInvisible() {
        stopPlayback()
        super.onInvisible()
    }

    /**
     * The parent dialog is told before super.onDestroy; a different parent gets no call.
     */
    override fun onDestroy() {
        (parentFragment as? BgmSongSelectFragmentDialog)?.onNominatePageDestroyed()
        super.onDestroy()
    }

    private fun onRetryClick(view: View) {
        loadMoreHelper.startRefreshing()
        viewModel.loadSongListData(true)
    }

    private fun onEmptyRetryClick(view: View) {
        loadMoreHelper.startRefreshing()
        viewModel.loadSongListData(true)
    }

    private fun onSongCollectEvent(event: SongCollectEvent) {
        needRefresh = true
    }

    private fun showTrimmer(songBamModel: CaptureAudioModel) {
        val dialogFragment = TrimmerSongDialogFragment.newInstance(songBamModel)
        dialogFragment.setListener2(object : TrimmerSongDialogFragment.Listener {
            override fun onCancel() {
            }

            override fun onShow() {
            }

            override fun onConfirm(captureAudioModel: CaptureAudioModel) {
                interactionListener?.onTrimConfirm(captureAudioModel)
            }
        })

        dialogFragment.show(childFragmentManager, "TrimmerSongDialogFragment")
    }

    /**
     * Marks each bound item pinned; an item that is already pinned is left as it is.
     */
    override fun onItemBound(item: BgmItemModel?) {
        item?.let {
            if (!it.pinned) {
                it.pinned = true
            }
        }
    }

    /**
     * 暂停全局播放器
     */
    private fun pauseParentPlayer() {
        (parentFragment as? BgmSongSelectFragmentDialog)?.apply {
            // isPauseRecommend = false is passed on as given by each caller in this class.
            pausePlayer()
            pauseLists(isPauseRecommend = false)
        }
    }

    override fun onSelected(item: BgmItemModel?) {

    }

    /**
     * isPlay and isEditor both false lead playOrApplyBgm to hand the audio model to the listener.
     */
    override fun onUseClick(item: BgmItemModel?) {
        item?.let {
            downloadBgmAndApply(it, isPlay = false, false)
        }
    }

    /**
     * isPlay true toggles playback: it starts the song or pauses the player if the item is already
     * playing.
     */
    override fun onCoverClick(item: BgmItemModel?) {
        item?.let {
            downloadBgmAndApply(it, isPlay = true)
        }
    }

    /**
     * Only items with the clicked song's id stop playing, before the download that ends in the
     * trimmer.
     */
    override fun onEditClick(item: BgmItemModel?) {
        adapter.data.forEach {
            if (it is BgmItemModel) {
                if (it.song?.id == item?.song?.id) {
                    it.playing = false
                }
            }

        }
        adapter.notifyDataSetChanged()
        item?.let {
            downloadBgmAndApply(it, isPlay = false, true)
        }
    }

    override fun onShowVideo(item: BgmItemModel?) {

    }

    override fun onItemClick(item: BgmItemModel?) {
        item?.let { refreshSelected(it) }
    }

    /**
     * Toggles the clicked song and clears all others. Clicking an item that is already selected
     * deselects it, leaving none selected.
     */
    private fun refreshSelected(item: BgmItemModel) {
        adapter.data.forEach {
            if (it is BgmItemModel) {
                if (item.song?.id == it.song?.id) {
                    it.selected = !it.selected
                } else {
                    if (it.selected) {
                        it.selected = false
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onTrimClick(item: BgmItemModel?) {

    }

    override fun onPlayerError(errorCode: Int, description: String?) {
    }

    /**
     * Clears every playing flag; callers that only need the list reset pass false to keep the
     * parent player running.
     */
    fun stopPlayback(isPause: Boolean = true) {
        adapter.data.forEach {
            if (it is BgmItemModel) {
                it.playing = false
            }
        }
        adapter.notifyDataSetChanged()
        if (isPause) {
           pauseParentPlayer()
        }
    }

    /**
     * Items without an instrumental url do nothing and show no message. The dialog is shown only
     * when newInstance returns non-null, and a failed download shows a generic toast.
     */
    private fun downloadBgmAndApply(item: BgmItemModel, isPlay: Boolean, isEditor: Boolean = false) {
        item.song?.instrumental?.let { url ->
            DownloadBgmAudioFragment.newInstance(
                item.songIdText.toString(),
                arrayListOf(url),
                object : upload.Callback {
                    override fun onSuccess(paths: List<String>) {
                        playOrApplyBgm(paths, item, isPlay, isEditor)
                    }

                    override fun onFailed(msg: String) {
                        ToastUtils.showText(ResourceUtils.getString(R.string.t2))
                    }
                })?.let {
                it.showSafely(childFragmentManager, "DownloadBgmAudioFragment")
            }
        }
    }

    /**
     * @param isEditor 是否点击了编辑按钮
     */
    private fun playOrApplyBgm(paths: List<String>, item: BgmItemModel, isPlay: Boolean, isEditor: Boolean) {
        // Expects at least one downloaded path, since only paths[0] is used.
        item.song?.let { song ->
            val model = createAudioModel(paths[0], song)
            if (isPlay) {
                // 设置 playing
                if (!item.playing) {
                    adapter.data.forEach {
                        if (it is BgmItemModel) {
                            if (it.song?.id == item.song?.id) {
                                it.playing = true
                                it.selected = true
                            } else {
                                it.playing = false
                                it.selected = false
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                    // Missing hook bounds fall back to 0 and 30000, and a missing id to "0".
                    playInDialog(paths[0], (item.song?.hookStart ?: 0).toLong(), (item.song?.hookEnd ?: 30000L).toLong(), item.song?.id ?: "0")
                } else {
                    // 点击后暂停
                   pauseParentPlayer()
                }
            }
            // The player is paused before the trimmer opens; a confirmed trim reaches the listener
            // through onTrimConfirm.
            if (isEditor) {
                pauseParentPlayer()
                showTrimmer(model)
            }
            // Only a plain use click, with neither play nor edit, delivers the model straight to
            // the listener.
            if (!isPlay && !isEditor) {
                notifyAudioPicked(model)
            }
        }
    }

    /**
     * Does nothing when the parent is not the select dialog, though the list flags have already
     * been set by then.
     */
    private fun playInDialog(path: String, startTime: Long, endTime: Long, id: String) {
        (parentFragment as? BgmSongSelectFragmentDialog)?.apply {
            playBgm(path, startTime, endTime, id)
            pauseLists(isPauseRecommend = false)
        }
    }


    private fun createAudioModel(path: String, songBean: SongBean): CaptureAudioModel {
        return CaptureAudioModel.createAudioBgmModelBySong(songBean, path)
    }

    private fun notifyAudioPicked(captureAudioModel: CaptureAudioModel) {
        interactionListener?.onAudioPicked(captureAudioModel)
    }

    companion object {

        /**
         * Null url or tabKey are stored as given and read back as empty strings by the lazy
         * fields.
         */
        fun newInstance(
            url: String?,
            tabKey: String?,
            bgmInteractionListener: BgmInteractionListener?
        ): BgmSongNominateFragment {
            val fragment = BgmSongNominateFragment(bgmInteractionListener)

            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("tab_key", tabKey)

            fragment.arguments = bundle
            return fragment
        }

    }
}
