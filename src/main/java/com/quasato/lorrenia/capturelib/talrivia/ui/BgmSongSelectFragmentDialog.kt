/*
 * Bottom-sheet dialog for choosing background music: a pager of category tabs while the search box
 * is empty, a paged search-result list once it has text, and an optional strip for the already
 * applied track passed to newInstance. Search results flow from the view model's LiveData into
 * dataList and then into the adapter. Row callbacks download the instrumental file, then applyBgm
 * either previews it on the shared player, opens the trimmer, or stores the pick and dismisses.
 * One player is created in initView, paused on onPause, searches and mode changes, and released in
 * onDestroy. onDismiss reports the outcome to interactionListener as a pick, a cancel or a
 * deletion.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import databinding.SongSelectBinding

import com.bumptech.glide.G0
import com.bumptech.glide.Glide
import com.bumptech.glide.p
import com.bumptech.glide.p0
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoAdapter
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.talrivia.component.PublishBgmComponent
import com.quasato.lorrenia.capturelib.talrivia.component.PublishBgmComponent.BgmItemModel
import com.quasato.lorrenia.capturelib.talrivia.component.PublishBgmComponent.BgmSongActionListener
import com.quasato.lorrenia.capturelib.talrivia.model.SynopsisFragmentDialogVM
import com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerSongDialogFragment
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.user.UserManager

import java.util.concurrent.CopyOnWriteArrayList

import bgmpager.BgmPagerAdapter
import refresh.LoadMoreHelper
import bgmplayer.SongSelectCallback
import bgmplayer.BgmSongCollectCallback
import bgmselect.SelectionListener
import bgmtab.BgmInteractionListener
import bgmaudio.UploadRecords
import bgmaudio.DownloadCallback
import itemanimator.CustomItemAnimator
import keyboard.KeyboardHelper
import searchsession.SearchSessionUtils
import logincheck.DialogBuilder

/**
 * Holds one preview player, one search adapter and at most one pager adapter for its whole life,
 * and switches between tabContainer and searchContainer by the search text.
 */
class BgmSongSelectFragmentDialog :
        MVVMBaseDialogFragment<SongSelectBinding>() {

    companion object {

        /**
         * The listener is held only on the instance field, not in the Bundle; completeApply goes
         * under "complete_apply" and is read back in initView, and a null value leaves the
         * current-track strip hidden.
         */
        fun newInstance(
            interactionListener: SelectionListener?,
            completeApply: CaptureAudioModel?
        ): BgmSongSelectFragmentDialog {
            val fragment = BgmSongSelectFragmentDialog()
            fragment.interactionListener = interactionListener
            val arg = Bundle()
            arg.putParcelable("complete_apply", completeApply)
            fragment.arguments = arg
            return fragment
        }
    }


    /**
     * Backs the search result list; its data is typed Any, so the loops below check each entry
     * with is BgmItemModel before touching row flags.
     */
    private val adapter = LegoAdapter()
    /**
     * Stays null until the first non-empty tab list arrives and initPager builds it, so every use
     * goes through a null-safe call.
     */
    private var pagerAdapter: BgmPagerAdapter? = null
    /**
     * Single preview player shared by search rows and the current-track strip; set by initPlayer
     * and released in onDestroy.
     */
    var player: SongSelectCallback? = null
        private set
    /**
     * Accumulates results across search pages; it is cleared whenever page goes back to 1 and
     * passed to the adapter whole after each load.
     */
    var dataList: MutableList<Any> = mutableListOf()
        private set
    /**
     * Last submitted search text; load-more, refresh and retry do nothing while it is null.
     */
    var searchKeyword: String? = null
    /**
     * Song picked for use; onDismiss passes it to the listener only when its path is non-empty.
     */
    private var selectedAudio: CaptureAudioModel? = null
    /**
     * Fraction of the display height given to the dialog window in onCreateView.
     */
    private var heightRatio = 0.7 // 大小
    private val loadMoreHelper = LoadMoreHelper()
    /**
     * One-based search page; onLoadMore increments it before requesting, and the result observer
     * treats page == 1 as a fresh search.
     */
    private var page = 1
    /**
     * Already applied track from the arguments; it drives the current-track strip and the seek
     * offset in playBgm, and onDeleteClicked sets it to null.
     */
    private var completeApplyAudio: CaptureAudioModel? = null
    /**
     * Play state of the current-track strip; cm is set only when the applied track has a
     * playTriple, and onCurrentBgmClicked returns early while it is null.
     */
    private var playState = CaptureAudioModelInfo()
    /**
     * Receives onSelected, onCancel, onDeleted and onShow from this dialog.
     */
    var interactionListener: SelectionListener? = null


    /**
     * Set by onDeleteClicked so that onDismiss reports a deletion instead of a cancel.
     */
    private var isCurrentDeleted = false


    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first access.
     */
    private val viewModel: SynopsisFragmentDialogVM by lazy {
        ViewModelProvider(this)[SynopsisFragmentDialogVM::class.java]
    }


    /**
     * Only sends the collect or uncollect request; the row flags flip later, when the statue
     * observer sees result == 1 for this id.
     */
    private fun setSongStored(id: String, isStore: Boolean) {
        if (isStore) {
            viewModel.storeSongListAdd(id)
        } else {
            viewModel.storeSongListRemove(id)
        }
    }

    /**
     * The type "tab" selects tabContainer and any other string, such as "search_page", selects
     * searchContainer; showTabError, showLoading and showEmpty use the same rule.
     */
    private fun showContent(type: String) {
        if ("tab" == type) {
            binding.tabContainer.showContentState()
        } else {
            binding.searchContainer.showContentState()
        }
    }

    /**
     * Builds the pager adapter only on the first call; later tab updates reuse it. Both page
     * callbacks store the audio in selectedAudio and dismiss, leaving onDismiss to hand it to the
     * listener.
     */
    private fun initPager(firstIndex: Int) {
        if (pagerAdapter == null) {
            pagerAdapter = BgmPagerAdapter(childFragmentManager, firstIndex,
                    object : BgmInteractionListener {
                        override fun onTrimConfirm(audio: CaptureAudioModel) {
                            this@BgmSongSelectFragmentDialog.selectedAudio = audio
                            dismissAllowingStateLoss()
                        }

                        override fun onAudioPicked(audio: CaptureAudioModel) {
                            this@BgmSongSelectFragmentDialog.selectedAudio = audio
                            dismissAllowingStateLoss()
                        }
                    })
            binding.viewPager.adapter = pagerAdapter
            binding.tabLayout.setViewPager(binding.viewPager)
        }
    }

    /**
     * A null or empty message falls back to a shared string resource, so the warning view never
     * shows blank text.
     */
    private fun showTabError(type: String, message: String?) {
        if ("tab" == type) {
            if (message.isNullOrEmpty()) {
                binding.tabContainer.showWarningMessage(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.yg0))
            } else {
                binding.tabContainer.showWarningMessage(message)
            }
        } else {
            if (message.isNullOrEmpty()) {
                binding.searchContainer.showWarningMessage(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.yg0))
            } else {
                binding.searchContainer.showWarningMessage(message)
            }
        }
    }

    private fun showLoading(type: String) {
        if ("tab" == type) {
            binding.tabContainer.showLoadingIfHidden()
        } else {
            binding.searchContainer.showLoadingIfHidden()
        }
    }

    private fun showEmpty(type: String) {
        if ("tab" == type) {
            binding.tabContainer.showEmptyState()
        } else {
            binding.searchContainer.showEmptyState()
        }
    }

    /**
     * Opens the trimmer as a child dialog; on confirm the trimmed model goes straight to the
     * listener's onSelected and this dialog dismisses, without going through selectedAudio.
     */
    private fun openTrimmer(songBamModel: CaptureAudioModel?) {
        if (songBamModel == null) {
            return
        }
        val dialog = TrimmerSongDialogFragment.newInstance(songBamModel)
        dialog.setListener2(object : TrimmerSongDialogFragment.Listener {
            override fun onCancel() {

            }

            override fun onShow() {

            }

            override fun onConfirm(captureAudioModel: CaptureAudioModel) {
                interactionListener?.onSelected(captureAudioModel)
                dismissAllowingStateLoss()
            }
        })
        dialog.show(childFragmentManager, "TrimmerSongDialogFragment")
    }

    /**
     * Stamps a new search time before logging, so the search_key here and in later result click
     * and show events share the same time suffix; the view model then posts to searchSongList or
     * searchLoadedError.
     */
    private fun goSearch(keyword: String, page: Int) {
        SearchSessionUtils.setSearchTime(System.currentTimeMillis())
        AnalyticsTracker.logEvent(
                "search_searchpage_search_click", AnalyticsTracker.EventBuilder()
                .put("search_source", "publish_story")
                .put("key_words", keyword)
                .put("search_key", keyword + "_" + SearchSessionUtils.getSearchTime())
        )
        viewModel.getSearchSongList(keyword, page)
    }

    /**
     * Flips selected on each row whose song id matches the clicked item and clears it on every
     * other selected row, so only rows with the clicked id can stay selected. Example: A selected
     * and B unselected; clicking B leaves A off and B on, and clicking B again turns it off.
     */
    private fun toggleSelected(item: BgmItemModel) {
        val list = adapter.data
        list.forEachIndexed { index, any ->
            if (any is BgmItemModel) {
                val selectItem = list[index]
                if (selectItem is BgmItemModel) {
                    if (item.song?.id == any.song?.id) {
                        selectItem.selected = !selectItem.selected
                    } else if (any.selected) {
                        selectItem.selected = false
                    }
                }
            }
        }
        // A full refresh, since any row's flag may have changed.
        adapter.notifyDataSetChanged()
    }

    /**
     * Each flag resets one source: the playing flags of search rows, playback on every tab page,
     * and the current-track strip. Callers pass false for the source about to play, as applyBgm
     * does with isPauseSearch = false. The shared player is stopped separately through
     * pausePlayer.
     */
    fun pauseLists(isPauseSearch: Boolean = true, isPauseRecommend: Boolean = true, isPauseApply: Boolean = true) {
        if (isPauseSearch) {
            val list = adapter.data
            list.forEachIndexed { index, any ->
                if (any is BgmItemModel) {
                    val it = list[index]
                    it as BgmItemModel
                    it.playing = false
                }
            }
            adapter.notifyDataSetChanged()
        }
        if (isPauseRecommend) {
            pagerAdapter?.getFragments()?.forEach {
                it.stopPlayback(false)
            }
        }
        if (isPauseApply) {
            resetPlayState()
        }
    }


    /**
     * Prepares the shared player with the clip range, starts it, then seeks. The offset is the
     * applied track's startTime only when id equals its id and its endTime is after its startTime;
     * otherwise 0. Example: applied id 42 with 5000..20000 and id "42" seeks to 5000, and id "7"
     * seeks to 0. id must parse as a Long, or toLong throws.
     */
    fun playBgm(
        path: String,
        startTime: Long,
        endTime: Long,
        id: String
    ) {
        player?.prepare(path, startTime, endTime, id.toLong())
        player?.start()
        player?.seek(
            if (completeApplyAudio?.id.toString()
                    .equals(id) && (completeApplyAudio?.endTime
                    ?: 0L) > (completeApplyAudio?.startTime
                    ?: 0L)
            ) completeApplyAudio?.startTime
                ?: 0L else 0L
        )
    }

    /**
     * paths comes from the download callback and paths[0] is read, so it must be non-empty. With
     * isPlay, a row that is not playing becomes the only selected and playing row and previews its
     * hook range, with hookStart defaulting to 0 and hookEnd to 30000; a playing row is paused
     * instead. Then isEditor pauses everything and opens the trimmer, and a use tap, with both
     * flags false, stores the model and dismisses.
     */
    private fun applyBgm(
        paths: List<String>,
        item: BgmItemModel,
        isPlay: Boolean,
        isEditor: Boolean
    ) {
        if (isPlay && item.song != null) {
            if (!item.playing) {
                adapter.data.forEachIndexed { index, any ->
                    if (any is BgmItemModel) {
                        any.selected = false
                        any.playing = false
                        if (any.song?.id == item.song?.id) {
                            any.selected = true
                            any.playing = true
                        }
                    }
                }
                adapter.notifyDataSetChanged()
                playBgm(
                    paths[0],
                    (item.song?.hookStart ?: 0).toLong(),
                    (item.song?.hookEnd ?: 30 * 1000L),
                    item.song?.id ?: "0"
                )
                // Search rows were just set above, so only tab pages and the current-track strip
                // are reset.
                pauseLists(isPauseSearch = false)
            } else {
                pausePlayer()
                pauseLists()
            }
        }
        // A null song skips both the trimmer and the selection.
        item.song?.let {
            val audioModel = CaptureAudioModel.createAudioBgmModelBySong(it, paths[0])
            if (isEditor) {
                pausePlayer()
                pauseLists()
                openTrimmer(audioModel)
            }
            if (!isPlay && !isEditor) {
                selectedAudio = audioModel
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Shows a child download dialog for one url; on success the callback gets the local paths, and
     * on failure only a toast is shown and the callback never runs. When newInstance returns null,
     * nothing is shown.
     */
    private fun downloadBgmFile(
        bgmUrl: String,
        bgmId: String,
        downloadFinish: (List<String>) -> Unit
    ) {
        val urls = arrayListOf<String>()
        urls.add(bgmUrl)
        DownloadBgmAudioFragment.newInstance(
            bgmId,
            urls,
            DownloadFinishListener(downloadFinish)
        )?.showSafely(childFragmentManager, "DownloadBgmAudioFragment")
    }


    /**
     * Checks isPlaying first, so repeated calls skip the pause.
     */
    fun pausePlayer() {
        if (player?.isPlaying() == true) {
            player?.pause()
        }
    }

    /** A tab page going away stops the music it may have started. */
    fun onNominatePageDestroyed() {
        pausePlayer()
    }


    /**
     * Acts only when an applied track with a positive id exists; it switches the strip icon and
     * flag to paused without touching the player.
     */
    private fun resetPlayState() {
        if ((completeApplyAudio?.id ?: 0L) > 0L) {
            binding.curBgm.ivCurPlay.setImageResource(R.drawable.d)
            playState.isPlay = false
        }
    }

    /**
     * Starts the tab load and registers every observer on viewLifecycleOwner, so the callbacks
     * stop with the view.
     */
    override fun initData() {
        super.initData()
        showLoading("tab")
        viewModel.getMainData()
        // A null or empty tab list shows the empty state. Otherwise the pager is built once, its
        // tabs are replaced with a copy, offscreenPageLimit keeps every tab page alive, and the
        // first tab is selected.
        viewModel.tabsM.observe(viewLifecycleOwner) { categoryTabList ->
            showContent("tab")
            if (categoryTabList.isNullOrEmpty()) {
                showEmpty("tab")
            } else {
                showContent("tab")
                initPager(0)
                pagerAdapter?.setTabs(CopyOnWriteArrayList(categoryTabList))
                binding.viewPager.offscreenPageLimit = categoryTabList.size
                binding.tabLayout.notifyDataSetChanged()
                binding.tabLayout.currentTab = 0
            }
        }
        // Results apply only while the search layout is visible. An empty first page shows the
        // empty state, and an empty later page turns load-more off. Items are appended to dataList
        // and the whole list is resubmitted; for example 20 rows on page 1 and 20 on page 2 give
        // 40 rows.
        viewModel.searchSongList.observe(viewLifecycleOwner) {
            loadMoreHelper.stopRefreshing()
            loadMoreHelper.hideLoadingItem()
            if (binding.lytSearch.visibility != View.GONE) {
                showContent("search_page")
                if (it.items.isNullOrEmpty()) {
                    if (!adapter.data.isNullOrEmpty()) {
                        if (page == 1) {
                            showEmpty("search_page")
                        } else {
                            loadMoreHelper.setLoadMoreEnabled(false)
                        }
                    } else {
                        if (page == 1) {
                            showEmpty("search_page")
                        } else {
                            loadMoreHelper.setLoadMoreEnabled(false)
                        }
                    }
                } else {
                    if (page == 1) {
                        it.items?.let { dataList.addAll(it) }
                        adapter.q(dataList)
                    } else {
                        (it.items?.let { dataList.addAll(it) })
                        adapter.q(dataList)
                    }
                    AnalyticsTracker.logEvent(
                        "search_searchresultpage_show",
                        AnalyticsTracker.EventBuilder().put("search_source", "publish_story")
                            .put("tab_type", "song")
                    )

                }
            }
        }
        // result == 1 marks a successful collect change: every row with that song id has both its
        // own and its song's inCollection flipped, and the toast follows isStore.
        viewModel.statue.observe(viewLifecycleOwner) { model ->
            if (model.result == 1) {
                adapter.data.forEachIndexed { index, any ->
                    if (any is BgmItemModel && model.id == any.song?.id) {
                        val item = (adapter.data[index] as BgmItemModel)
                        item.inCollection = !item.inCollection
                        item.song?.inCollection = !(item.song?.inCollection ?: false)
                    }
                }
                adapter.notifyDataSetChanged()
                if (model.isStore) {
                    ToastUtils.show(com.lorrenia.quasato.shared.resource.R.string.m2)
                } else {
                    ToastUtils.show(com.lorrenia.quasato.shared.resource.R.string.x2)
                }
            }
        }
        // Each value is destructured as (error, message), and a false error is ignored.
        viewModel.loadedTabError.observe(viewLifecycleOwner) {
            val (error, message) = it
            if (error) {
                showTabError("tab", message)
            }
        }
        // Stops the refresh spinner and the loading row before checking the flag, so both stop
        // whether or not a warning follows.
        viewModel.searchLoadedError.observe(viewLifecycleOwner) {
            val (error, message) = it
            loadMoreHelper.stopRefreshing()
            loadMoreHelper.hideLoadingItem()
            if (error) {
                showTabError("search_page", message)
            }
        }
    }


    /**
     * Reads the applied track and creates the player before the strip setup below, which starts
     * playing that track at once.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        completeApplyAudio = arguments?.getParcelable<CaptureAudioModel>("complete_apply")
        initPlayer()
        // Both containers get the same warning and empty styling; only their retry actions differ.
        binding.tabContainer.setWarmingBackground(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.M))
        binding.tabContainer.setWarningFeedBackTextView(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1))
        binding.tabContainer.setWarningAltFlag(false)
        binding.tabContainer.setWarningButtonText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.kb))
        binding.tabContainer.setEmptyViewProgress(false)
        binding.tabContainer.setEmptyBackground(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.M))

        binding.searchContainer.setWarmingBackground(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.M))
        binding.searchContainer.setWarningFeedBackTextView(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1))
        binding.searchContainer.setWarningAltFlag(false)
        binding.searchContainer.setWarningButtonText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.kb))
        binding.searchContainer.setEmptyViewProgress(false)
        binding.searchContainer.setEmptyBackground(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.M))
        // Retry in search mode repeats the last keyword at the current page and does nothing
        // before the first search.
        binding.searchContainer.setWarningClickListener { this@BgmSongSelectFragmentDialog.onSearchRetry() }

        adapter.D(true)
        adapter.x(PublishBgmComponent(object : BgmSongActionListener {
            // A cover tap downloads the instrumental under the song id text, then applyBgm toggles
            // the preview; a song without an instrumental url does nothing.
            override fun onCoverClick(item: BgmItemModel?) {
                item?.run {
                    item.song?.instrumental?.run {
                        this@BgmSongSelectFragmentDialog.downloadBgmFile(
                            this, item.songIdText.toString()
                        ) {
                            this@BgmSongSelectFragmentDialog.applyBgm(
                                it,
                                item,
                                isPlay = true,
                                isEditor = false
                            )
                        }
                    }
                }
            }

            // A use tap downloads the file and then selects the song, which dismisses the dialog.
            override fun onUseClick(item: BgmItemModel?) {
                ignoreItem(item)
                item?.let { item ->
                    item.song?.instrumental?.run {
                        this@BgmSongSelectFragmentDialog.downloadBgmFile(
                            this, item.songIdText.toString()
                        ) {
                            this@BgmSongSelectFragmentDialog.applyBgm(
                                it,
                                item,
                                isPlay = false,
                                isEditor = false
                            )
                        }
                    }
                }
            }


            // Guests must log in first, and the request goes out only if the login dialog emits
            // true; the subscription is registered through addDisposable.
            override fun updateCollect(id: String, isStore: Boolean) {
                if (UserManager.isGuest()) {
                    addDisposable(
                        DialogBuilder(context).requestLogin(false)
                            .subscribe { bool: Boolean ->
                                if (bool) {
                                    setSongStored(id, isStore)
                                }
                            }
                    )
                } else {
                    setSongStored(id, isStore)
                }
            }

            // An edit tap downloads the file and then opens the trimmer for the song.
            override fun onEditClick(item: BgmItemModel?) {
                item?.let {
                    it.song?.instrumental?.run {
                        this@BgmSongSelectFragmentDialog.downloadBgmFile(
                            this, item.songIdText.toString()
                        ) {
                            this@BgmSongSelectFragmentDialog.applyBgm(
                                it,
                                item,
                                isPlay = false,
                                isEditor = true
                            )
                        }
                    }
                }
            }

            override fun onShowVideo(item: BgmItemModel?) {
            }

            override fun onTrimClick(item: BgmItemModel?) {
            }

            // Logs the click with the current search text and the session's search time, then
            // toggles the row's selection.
            override fun onItemClick(item: BgmItemModel?) {
                item?.let {
                    val content = binding.etSearch.text.toString()
                    AnalyticsTracker.logEvent(
                        "search_searchresultpage_others_click",
                        AnalyticsTracker.EventBuilder()
                            .put("search_source", "publish_story")
                            .put("tab_type", "bgm")
                            .put("r_info", item.rInfo)
                            .put("index", item.position.toString())
                            .put("key_words", content)
                            .put("click_type", "item_click")
                            .put("search_key", content + "_" + SearchSessionUtils.getSearchTime())
                            .putBoolean("is_bestmatch", false)
                            .put("id", item.songIdText)
                            .put("id_type", "bgm")
                    )
                    toggleSelected(item)
                }
            }

            // pinned guards the show event, so each row logs it once however often it is rebound.
            override fun onItemBound(item: BgmItemModel?) {
                item?.let {
                    if (it.pinned) return
                    val content = binding.etSearch.text.toString()
                    AnalyticsTracker.logEvent(
                        "search_searchresultpage_others_show",
                        AnalyticsTracker.EventBuilder()
                            .put("search_source", "publish_story")
                            .put("tab_type", "bgm")
                            .put("r_info", item.rInfo)
                            .put("key_words", content)
                            .put("index", item.position.toString())
                            .put("search_key", content + "_" + SearchSessionUtils.getSearchTime())
                            .putBoolean("is_bestmatch", false)
                            .put("id", item.songIdText)
                            .put("id_type", "bgm")
                    )

                    it.pinned = true
                }
            }


            override fun onSelected(item: BgmItemModel?) {
            }

            private fun ignoreItem(item: BgmItemModel?) {
            }
        }))

        binding.refreshLayout.setColorSchemeResources(com.lorrenia.quasato.shared.view.R.color.b)
        // Load-more advances page before searching, so a later retry asks for that same page
        // again. Refresh resets to page 1, clears the collected results and pauses the preview.
        loadMoreHelper.setLoadMoreListener(object : LoadMoreHelper.LoadMoreListener {
            override fun onLoadMore() {
                this@BgmSongSelectFragmentDialog.page = this@BgmSongSelectFragmentDialog.page + 1
                val keyword = searchKeyword
                if (keyword != null) {
                    goSearch(keyword, this@BgmSongSelectFragmentDialog.page)
                }
            }

            override fun onRefresh() {
                this@BgmSongSelectFragmentDialog.page = 1
                this@BgmSongSelectFragmentDialog.dataList.clear()
                pausePlayer()
                val keyword = searchKeyword
                if (keyword != null) {
                    showLoading("search_page")
                    goSearch(keyword, this@BgmSongSelectFragmentDialog.page)
                }
                resetPlayState()
            }
        })
        adapter.x(LoadingItemComponent())
        adapter.x(NoMoreDataComponent())

        binding.recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recyclerView.itemAnimator = CustomItemAnimator()
        binding.recyclerView.adapter = adapter
        loadMoreHelper.attachRefreshLayout(binding.refreshLayout)
        loadMoreHelper.attachRecyclerView(binding.recyclerView)
        loadMoreHelper.setLoadMoreEnabled(true)
        binding.tabContainer.setWarningClickListener { this@BgmSongSelectFragmentDialog.onRetryClicked() }
        binding.ivClose.setOnClickListener { this@BgmSongSelectFragmentDialog.onCloseClicked() }

        // With a playable applied track, the strip is shown, its cover loads only while the
        // context is valid, and the track starts from its playTriple path and range; the list
        // keeps a bottom margin for the strip. Without playTriple the strip is hidden and the list
        // fills the frame.
        completeApplyAudio?.playTriple?.let {
            playState.cm = completeApplyAudio
            binding.curBgm.lytCurBgm.visibility = View.VISIBLE
            (if (context.isContextValid()) Glide.with(this) else null)
                ?.load(completeApplyAudio?.coverUrl)
                ?.p0(com.lorrenia.quasato.shared.resource.R.drawable.M)
                ?.p(com.lorrenia.quasato.shared.resource.R.drawable.M)
                ?.G0(RoundedCorners(DensityUtils.dp2px(2f)))
                ?.into(binding.curBgm.ivCurCover)
            binding.curBgm.tvCurName.text = completeApplyAudio?.name
            binding.curBgm.tvCurName.setTextScrolled(true)
            // Posted so that focus is requested after the name view has been laid out.
            binding.curBgm.tvCurName.post {
                requestNameFocus()
            }
            binding.curBgm.ivCurPlay.setImageResource(R.drawable.c)
            playState.isPlay = true
            playBgm(
                it.first ?: "",
                (it.second ?: 0L),
                (it.third ?: 0L),
                completeApplyAudio?.id.toString()
            )

            binding.lytList.layoutParams =
                (FrameLayout.LayoutParams(-1, -2)).apply {
                    this.setMargins(0, 0, 0, resources.getDimensionPixelSize(com.lorrenia.quasato.general.R.dimen.l))
                }
            binding.curBgm.lytCurBgm.setOnDebouncedClick {
                onCurrentBgmClicked()
            }
        } ?: let {
            binding.curBgm.lytCurBgm.visibility = View.GONE
            binding.lytList.layoutParams =
                (FrameLayout.LayoutParams(-1, -1)).apply {
                    this.setMargins(0, 0, 0, 0)
                }
        }
        binding.curBgm.ivCurCut.setOnDebouncedClick {
            onCutClicked()
        }
        binding.curBgm.ivCurDelete.setOnDebouncedClick {
            onDeleteClicked()
        }
        // Only the search action is consumed, and empty text is consumed without searching. A
        // submit stores the keyword, resets to page 1, clears the old results and pauses the
        // preview before requesting.
        binding.etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (binding.etSearch.text.toString().isNotEmpty()) {
                        val value = binding.etSearch.text.toString()
                        showLoading("search_page")
                        searchKeyword = binding.etSearch.text.toString()
                        showLoading("search_page")
                        page = 1
                        dataList.clear()
                        pausePlayer()
                        goSearch(binding.etSearch.text.toString(), page)
                        KeyboardHelper.hideKeyboard(binding.etSearch)
                        AnalyticsTracker.logEvent(
                            "search_searchpage_searchbtn_click",
                            AnalyticsTracker.EventBuilder()
                                .put("search_source", "publish_story")
                                .put("key_words", value)
                                .put("search_key", "${value}_${SearchSessionUtils.getSearchTime()}")
                        )
                    }
                    return true
                }
                return false
            }
        })

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // The text alone decides the mode: any text swaps to the search container and stops
            // tab playback, and clearing it returns to the tabs and pauses everything. The search
            // itself runs only on the editor action.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (binding.etSearch.text.toString().isNotEmpty()) {
                    binding.tabContainer.visibility = View.GONE
                    binding.searchContainer.visibility = View.VISIBLE
                    binding.ivClear.visibility = View.VISIBLE
                    pagerAdapter?.getFragments()?.forEach {
                        it.stopPlayback()
                    }
                } else {
                    binding.searchContainer.visibility = View.GONE
                    binding.tabContainer.visibility = View.VISIBLE
                    binding.ivClear.visibility = View.GONE
                    pausePlayer()
                    pauseLists(true, true, true)
                }
            }

        })
        binding.ivClear.setOnClickListener {
            onClearClicked()
        }
        // Lets the listener know once the dialog window is shown.
        dialog?.setOnShowListener {
            onShowPauseSelf()
        }
    }


    private fun onSearchRetry() {
        searchKeyword?.apply {
            showLoading("search_page")
            goSearch(this, page)
        }
    }

    private fun onRetryClicked() {
        viewModel.getMainData()
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun requestNameFocus() {
        binding.curBgm.tvCurName.requestFocus()
    }

    /**
     * When playing, it pauses everything and shows the paused icon. Otherwise it replays the
     * applied track from playTriple, marks it playing and resets the other sources but not the
     * strip itself.
     */
    private fun onCurrentBgmClicked() {
        val playState = this@BgmSongSelectFragmentDialog.playState
        if (playState.cm == null) {
            return
        }
        if (playState.isPlay) {
            pausePlayer()
            pauseLists()
            binding.curBgm.ivCurPlay.setImageResource(R.drawable.d)
        } else {
            binding.curBgm.ivCurPlay.setImageResource(R.drawable.c)
            playBgm(
                completeApplyAudio?.playTriple?.first ?: "",
                (completeApplyAudio?.playTriple?.second
                    ?: 0L),
                (completeApplyAudio?.playTriple?.third
                    ?: 0L),
                completeApplyAudio?.id.toString()
            )
            playState.isPlay = true
            pauseLists(isPauseApply = false)
        }
    }

    // Downloads the current bgm first when it has no local file yet, then opens the trimmer
    private fun onCutClicked() {
        if (completeApplyAudio?.needDownloadBgm() == true) {
            completeApplyAudio?.downloadPath?.let { downloadPath ->
                downloadBgmFile(downloadPath, (completeApplyAudio?.id ?: "0").toString()) { paths ->
                    completeApplyAudio?.path = paths.getOrNull(0)
                    pausePlayer()
                    pauseLists()
                    openTrimmer(completeApplyAudio)
                }
            }
        } else {
            pausePlayer()
            pauseLists()
            openTrimmer(completeApplyAudio)
        }
    }

    /**
     * Drops the applied track, stops the preview and hides the strip so the list takes the full
     * frame; unless a new song is picked, onDismiss then reports onDeleted.
     */
    private fun onDeleteClicked() {
        isCurrentDeleted = true
        completeApplyAudio = null
        pausePlayer()
        pauseLists()
        binding.curBgm.lytCurBgm.visibility = View.GONE
        binding.lytList.layoutParams =
            (FrameLayout.LayoutParams(-1, -1)).apply {
                this.setMargins(0, 0, 0, 0)
            }
    }

    /**
     * Clearing the text fires the watcher, which switches back to tabs; page and results are reset
     * for the next search.
     */
    private fun onClearClicked() {
        binding.etSearch.setText(null)
        page = 1
        dataList.clear()
    }

    private fun onShowPauseSelf() {
        interactionListener?.onShow()
    }

    /**
     * The player comes from UploadRecords and gets an error callback that takes no action.
     */
    fun initPlayer() {
        player = UploadRecords.createPlayer()
        player?.initialize()
        player?.setCallback(PlayErrorListener())
    }

    fun releasePlayer() {
        player?.release()
    }

    /**
     * Sets up the window before the base builds the view: cancelable by touch outside, bottom
     * gravity, full width, and a height of heightRatio times the display height. Example: a 2400
     * px display gives 1680 px.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        // While the search view is visible, the key code checked here clears the search text and
        // is consumed, going back to the tabs instead of closing; any other case passes on.
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(arg0: DialogInterface?, keyCode: Int, arg2: KeyEvent): Boolean {
                if (keyCode == 4 && binding.searchContainer.visibility == View.VISIBLE) {
                    binding.etSearch.setText(null)
                    page = 1
                    dataList.clear()
                    return true
                }
                return false
            }
        })
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.d)
        val window = dialog?.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setBackgroundDrawableResource(com.lorrenia.quasato.shared.resource.R.color.K1)
        val attributes = window?.attributes
        attributes?.gravity = 0x50 // Gravity.BOTTOM
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        //高度
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        //高度
        attributes?.height = (dm.heightPixels * heightRatio).toInt()
        window?.attributes = attributes
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    /**
     * Releases the player in onDestroy, so it lives as long as the fragment, not just its view.
     */
    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    /**
     * A picked song with a path goes to onSelected. Otherwise onCancel fires when an applied track
     * with a path remains or nothing was deleted, and onDeleted fires only after a delete with no
     * new pick.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (selectedAudio != null && !TextUtils.isEmpty(selectedAudio?.path)) {
            interactionListener?.onSelected(selectedAudio)
        } else if (completeApplyAudio != null && !TextUtils.isEmpty(completeApplyAudio?.path) || !isCurrentDeleted) {
            interactionListener?.onCancel()
        } else {
            interactionListener?.onDeleted(completeApplyAudio)
        }
        super.onDismiss(dialog)
    }


    /**
     * Stops the preview whenever the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        pausePlayer()
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SongSelectBinding {
        return SongSelectBinding.inflate(inflater, container, false)
    }

    /**
     * Uses showSafely with a default tag, and logs the search page show event on each call.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        showSafely(manager, tag ?: "SynopsisFragmentDialog")
        AnalyticsTracker.logEvent(
            "search_searchpage_show", AnalyticsTracker.EventBuilder()
                .put("search_source", "publish_story")
        )
    }


    /**
     * Mutable state of the current-track strip: the applied model and whether it is playing.
     */
    data class CaptureAudioModelInfo(var cm: CaptureAudioModel? = null, var isPlay: Boolean = false)

    /**
     * Player errors are received and ignored.
     */
    private class PlayErrorListener : BgmSongCollectCallback {
        override fun onPlayerError(errorCode: Int, msg: String?) {
        }
    }

    /**
     * Adapts the download callback to a lambda; only success reaches it, and failure shows a
     * toast.
     */
    private class DownloadFinishListener(val callback: (List<String>) -> Unit) :
        DownloadCallback {
        override fun onSuccess(paths: List<String>) {
            callback.invoke(paths)
        }

        override fun onFailed(msg: String) {
            ToastUtils.showText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.t2))
        }
    }


}
