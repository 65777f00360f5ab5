/*
 * Shows one tab of the play-queue manager, listing either the playlist items or the recording
 * items that PlayingHelper holds, chosen once in onCreate from the tab argument. reloadItems
 * rebuilds the items list from PlayingHelper and passes it to the LegoAdapter through
 * updateEmptyState. Row taps from PlayListAdapter go to playItem or showItemMenu, and the menu
 * leads to removeItem, openPlayerDetail, openSingPage, shareItem or the add-to-playlist dialog.
 * Player and play-list events from RxEventBus either redraw the rows or rebuild them. The adapter
 * must exist before onViewCreated attaches it, the list is rebuilt on each onStart, and each
 * onResume scrolls toward the current item.
 */
package com.lorrenia.quasato.playmanager.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.session.LoginSource
import account.UserManager
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.removeWhere
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.playlist.fragment.PlayListsAddRecordingDialogFragment
import com.lorrenia.quasato.playmanager.ui.model.PlayListItemViewModel
import com.lorrenia.quasato.playmanager.ui.model.PlayListManagerTabModel
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareManager
import com.lorrenia.quasato.user.tourist.LoginGuard
import playerevent.PlayListEvent as PlayListChangedEvent
import playerevent.PlaySourceParams
import playerevent.PlayStateEvent
import playerevent.PlayModeEvent as RefreshEventFour
import playerevent.PlaybackPausedEvent as RefreshEventThree
import playerevent.PlayerSwitchedEvent as RefreshEventTwo
import rxbus.RxEventBus
import playlist.PlayingHelper
import playlist2.PlayListAdapter
import throttle.ClickThrottle
import player.SongPlayer
import analytics.AnalyticsTracker
import schedulers.RxSchedulers

class PlayManagerListFragment : BaseFragment() {

    companion object {
        /**
         * Stores the tab model under the "playlist_tab" key, which onCreate reads back to decide
         * which list this instance shows.
         */
        fun newInstance(tabModel: PlayListManagerTabModel) = PlayManagerListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("playlist_tab", tabModel)
            }
        }
    }

    private val contentContainer: ContentContainer by bindView(R.id.content_container)
    private val recyclerView: RecyclerView by bindView(R.id.rv_list)

    /**
     * Created in onCreate by initAdapter and attached to the RecyclerView in setupRecyclerView; it
     * is null only until onCreate runs, hence the safe calls.
     */
    private var adapter: LegoAdapter? = null
    /**
     * Host activity when it is an SMBaseActivity, kept from onAttach until onDetach and passed to
     * SongPlayer.sing; otherwise null.
     */
    private var attachedActivity: SMBaseActivity? = null

    /**
     * Set in initAdapter to half of (screen width − 220 dp − status bar height);
     * scrollToPlayingItem subtracts it so the current row is not pinned to the very top.
     */
    private var scrollOffset: Int = 0
    /**
     * Set in initAdapter to 76 dp and used as the fixed row height when turning the current index
     * into a scroll distance.
     */
    private var itemHeight: Int = 0

    /**
     * True only when the tab argument's key is "playlist_list"; it selects the data source in
     * reloadItems, the page name in getClassName and the deep link of the empty-state button.
     */
    private var isPlaylistTab: Boolean = false
    /**
     * Row models for the adapter, cleared and refilled by reloadItems and shrunk by removeItem;
     * only PlayListItemViewModel instances are added, which MediaSrcMatcher depends on when it
     * casts.
     */
    private val items = ArrayList<Any>()
    /**
     * Carries the delayed scroll posted by scrollToPlayingItem; onPause clears its queue.
     */
    private val handler = Handler()

    private fun className() = getClassName()

    /**
     * Page name for analytics in this class; isPlaylistTab is only set in onCreate, so any earlier
     * call returns the recording name.
     */
    override fun getClassName(): String {
        return if (isPlaylistTab) {
            "player_list:playlist"
        } else {
            "player_list:recording"
        }
    }

    /**
     * Logs itemName for a row with the owner's user id, the recording's sm id, the media type and
     * the row index; a null item logs nothing.
     */
    private fun reportItemAction(item: PlayListItemViewModel?, itemName: String) {
        item?.let { viewModel ->
            val params = ParamMap<String, Any?>().apply {
                put("user_id", viewModel.mediaSrcEntity.getUserId())
                put("sm_id", viewModel.mediaSrcEntity.getRecordings()?.recording?.smId)
                put("media_type", viewModel.mediaSrcEntity.mediaType)
                put("index", viewModel.index)
            }
            AnalyticsTracker.instance().logEvent(className(), itemName, null, params)
        }
    }

    /**
     * Must run after onCreate so that the adapter already exists when it is attached to the list.
     */
    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The empty-state button opens the playlist home on the playlist tab or the recording
        // explore page otherwise, then logs default_explore; nothing happens while the fragment
        // has no activity.
        contentContainer.setWarningClickListener {
            activity?.let { ctx ->
                if (isPlaylistTab) {
                    DeeplinkRouter.route(ctx, DeepLinks.getPlayListHomeUrl())
                } else {
                    DeeplinkRouter.route(ctx, DeepLinks.getExploreRecordingUrl())
                }
                AnalyticsTracker.instance().logEvent("player_list", "default_explore", null, null)
            }
        }
        contentContainer.setWarningMessage(ResourceUtils.getString(R.string.player_list_empty_message))
        contentContainer.setWarningButtonText(ResourceUtils.getString(R.string.player_list_empty_button))
    }

    /**
     * Only the non-empty branch passes items to the adapter; an empty list switches the container
     * to its empty state and logs an impression every time this is reached.
     */
    private fun updateEmptyState() {
        if (items.isNotEmpty()) {
            contentContainer.showContentState()
            adapter?.u(items)
        } else {
            contentContainer.showEmptyState()
            AnalyticsTracker.instance().logImpression(className(), "default", null, null)
        }
    }

    private fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Acts only while the player is bound and the current index lies inside items. It first jumps
     * to the top, then 12 ms later scrolls by index × itemHeight − scrollOffset. Example:
     * itemHeight 228 px, scrollOffset 300 px and current index 4 give a scroll of 4 × 228 − 300 =
     * 612 px; index 1 gives −72, which cannot move above the top.
     */
    private fun scrollToPlayingItem() {
        if (AudioPlayerController.instance().isBound) {
            if (PlayingHelper.getCurrentIndex() > -1 && PlayingHelper.getCurrentIndex() < items.size) {
                recyclerView.layoutManager?.apply {
                    (this as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                }
                // The delay lets the jump to position 0 take effect before the relative scroll;
                // onPause drops the callback if it has not yet run.
                handler.postDelayed({
                    recyclerView.scrollBy(0, -scrollOffset + PlayingHelper.getCurrentIndex() * itemHeight)
                }, 12)
            }
        }
    }

    /**
     * Rebuilds items in PlayingHelper's order, each row keeping its media id, media source and
     * list position, then refreshes the content or empty state.
     */
    private fun reloadItems() {
        items.clear()
        val list = if (isPlaylistTab) {
            PlayingHelper.playlistItems()
        } else {
            PlayingHelper.recordingItems()
        }
        list.forEachIndexed { index, mediaSrc ->
            items += PlayListItemViewModel(mediaSrc.mediaId, mediaSrc, index)
        }

        updateEmptyState()
    }

    /**
     * Three cases: the row is in the current media's collection type and is that same recording;
     * it is in that collection type but is another recording; or there is no current media or the
     * collection type differs.
     */
    private fun playItem(item: PlayListItemViewModel, index: Int) {
        if (ClickThrottle.isFastClick()) {
            return
        }

        val currentMediaSrc = PlayingHelper.getCurrentMedia()

        if (currentMediaSrc != null && currentMediaSrc.collectionType == item.mediaSrcEntity.collectionType) {
            // Same recording: opens the full player if it is already playing (also finishing the
            // host activity on API level 19 only), otherwise resumes playback; both paths log the
            // recording event.
            if (item.mediaSrcEntity.isSameRecording(currentMediaSrc.mediaId ?: "")) {
                if (AudioPlayerController.instance().isPlaying) {
                    PlayerHelper.openPlayer(context, "player_list")
                    if (Build.VERSION.SDK_INT == 19) {
                        activity?.finish()
                    }
                } else {
                    AudioPlayerController.instance().play()
                }
                reportRecordingEvent(item)
            } else {
                // Same collection type, different recording: plays the queue entry at the row's
                // index.
                AudioPlayerController.instance().playAt(index)
                reportRecordingEvent(item)
            }
            return
        }

        // No current media or a different collection type: builds play extras from this page's
        // name and the row index, copies the collection type and title, and adds the current trend
        // log when there is one.
        val params = PlayExtras.fromLogRecord(LogRecordBean(className(), "", index)).apply {
            setCollectionType(item.mediaSrcEntity.collectionType)
            setTitle(item.mediaSrcEntity.title)
            PlayingHelper.currentTrendLog()?.let {
                setTrendLog(it)
            }
        }
        // Collects the Recordings of every row that has them, in row order, and starts them both
        // through PlayerHelper and as a new PlayingHelper playlist under the "playlist_manager"
        // collection type.
        val mediaList = ArrayList<Recordings>()
        items.forEach {
            if (it is PlayListItemViewModel) {
                it.mediaSrcEntity.getRecordings()?.let { recordings ->
                    mediaList.add(recordings)
                }
            }
        }
        PlayerHelper.playList(mediaList, index, params, "source_playlist_detail")

        val sourceParams = PlaySourceParams(
            className = "playlist_manager",
            index = index,
            showMiniPlayer = true
        )

        PlayingHelper.startPlaylist(sourceParams, mediaSource = null, collectionType = "playlist_manager", recordings = mediaList)
        reportRecordingEvent(item)
    }

    /**
     * If the item is the current media (same recording and same collection type), a queue of one
     * stops and resets play mode to SEQUENCE, and a longer queue skips to the next entry. If it is
     * not current, only a queue of one stops. The item then becomes PlayingHelper's current media
     * source, and the rows matched by MediaSrcMatcher are removed. A null item or source only
     * refreshes the view.
     */
    private fun removeItem(item: PlayListItemViewModel?) {
        item?.mediaSrcEntity?.let { mediaSrc ->
            val currentMediaSrc = PlayingHelper.getCurrentMedia()
            if (mediaSrc.isSameRecording(currentMediaSrc?.mediaId ?: "") && mediaSrc.collectionType == currentMediaSrc?.collectionType) {
                if (PlayingHelper.getCount() == 1) {
                    PlayingHelper.setPlayMode(PlayingHelper.PlayMode.SEQUENCE)
                    AudioPlayerController.instance().stop()
                } else {
                    AudioPlayerController.instance().next(AudioPlayerController.SwitchType.SWITCH)
                }
            } else {
                if (PlayingHelper.getCount() == 1) {
                    PlayingHelper.setPlayMode(PlayingHelper.PlayMode.SEQUENCE)
                    AudioPlayerController.instance().stop()
                }
            }
            PlayingHelper.setCurrentMediaSource(mediaSrc)
            items.removeWhere(MediaSrcMatcher(mediaSrc))
        }

        updateEmptyState()
    }

    /**
     * Does nothing unless the row has recordings. Opens the player directly only when the row's
     * source is the very same object as the current media (identity, not equality) and the player
     * is prepared. Otherwise it loads PlayingHelper's media list at the row's index, muted and
     * without auto-play.
     */
    private fun openPlayerDetail(item: PlayListItemViewModel?, index: Int) {
        item?.let { viewModel ->
            if (viewModel.mediaSrcEntity?.getRecordings() != null) {
                if (viewModel.mediaSrcEntity === PlayingHelper.getCurrentMedia() && AudioPlayerController.instance().isPrepared) {
                    PlayerHelper.openPlayer(context, "player_list")
                } else {
                    val params = PlayExtras.fromLogRecord(LogRecordBean(className(), "player_list", index)).apply {
                        setMuted(true)
                        setAutoPlay(false)
                        setCollectionType(viewModel.mediaSrcEntity.collectionType)
                        setTitle(viewModel.mediaSrcEntity.title ?: "")
                        PlayingHelper.currentTrendLog()?.let {
                            setTrendLog(it)
                        }
                    }
                    PlayerHelper.playList(PlayingHelper.getMediaList(), index, params, "player_list")
                }
            }
        }
    }

    /**
     * Delete is always offered. Add to playlist (only when the recording supports it), sing,
     * detail and share are added only when ClickThrottle does not report a fast click. A choice is
     * matched by its label text, so each option needs a distinct string.
     */
    private fun showItemMenu(item: PlayListItemViewModel, index: Int) {
        activity?.let { ctx ->
            val keys = ArrayList<String>()

            if (!ClickThrottle.isFastClick()) {
                item.mediaSrcEntity.getRecordings()?.recording?.let {
                    if (it.isSupportAddPlayList()) {
                        keys.add(ResourceUtils.getString(R.string.playlist_add_dialog_title))
                    }
                }
                keys.add(ResourceUtils.getString(R.string.player_list_item_more_sing))
                keys.add(ResourceUtils.getString(R.string.player_list_item_more_detail))
                keys.add(ResourceUtils.getString(R.string.player_list_item_more_share))
            }
            keys.add(ResourceUtils.getString(R.string.player_list_item_more_delete))

            val dialog = SMAlertDialog.Builder(ctx)
                    .setTitleText(item.mediaSrcEntity.getSongName())
                    .setItems(keys.toTypedArray()) { _, which ->
                        val selectedText = keys[which]
                        when (selectedText) {
                            // Add to playlist runs only after LoginGuard passes, then logs
                            // favorite_to_playlist with the sm and recording ids before showing
                            // the dialog.
                            ResourceUtils.getString(R.string.playlist_add_dialog_title) -> {
                                val loginGuard = LoginGuard(ctx)
                                loginGuard.checkLogin(false)
                                        .observeOn(RxSchedulers.main())
                                        .subscribe { pass ->
                                            if (pass) {
                                                val params = LinkedHashMap<String, Any>()
                                                val smId = item.mediaSrcEntity.getRecordings()?.recording?.smId
                                                params.put("sm_id", smId ?: "")
                                                val recordingId = item.mediaSrcEntity.getRecordings()?.recording?.id
                                                params.put("recording_id", recordingId ?: "")
                                                AnalyticsTracker.instance().logEvent(className(), "favorite_to_playlist", sourceName, params)
                                                PlayListsAddRecordingDialogFragment.newInstance(smId ?: "", className(), sourceName, recordingId
                                                        ?: "").showDialog(childFragmentManager, "add_playlist")
                                            }
                                        }
                            }
                            ResourceUtils.getString(R.string.player_list_item_more_sing) -> {
                                openSingPage(item)
                            }
                            ResourceUtils.getString(R.string.player_list_item_more_detail) -> {
                                openPlayerDetail(item, index)
                            }
                            ResourceUtils.getString(R.string.player_list_item_more_share) -> {
                                // Sharing also waits for the login check and runs only when it
                                // passes.
                                LoginGuard(activity).checkLogin(false, LoginSource.SHARE).apply {
                                    subscribe { pass ->
                                        if (pass) {
                                            shareItem(item)
                                        }
                                    }
                                }
                                // Logged right away, whether or not the login check later passes.
                                reportItemAction(item, "share_button")
                            }
                            ResourceUtils.getString(R.string.player_list_item_more_delete) -> {
                                // reportItemAction reads only the item itself, so logging after
                                // the removal still records the removed row's data.
                                removeItem(item)
                                reportItemAction(item, "remove")
                            }
                        }
                    }
                    .create()
            // The dialog closes on an outside touch without running any action.
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
    }

    /**
     * With no network connection, only a toast is shown. Otherwise it builds share parameters from
     * the media source and opens the share dialog, telling it whether the owner is the current
     * user and whether the recording is public.
     */
    private fun shareItem(item: PlayListItemViewModel?) {
        if (NetworkUtils2.isConnected(context)) {
            item?.let {
                val mediaSrc = item.mediaSrcEntity
                val params = ShareManager.createRecordingEntityShareParams(mediaSrc)
                ShareDialogHelper.showPlayDetailShareDialog(childFragmentManager, mediaSrc.getRecordings()?.user, mediaSrc.getUserId() == UserManager.currentUserId(), mediaSrc.isPublic(), className(), true, 0, params, mediaSrc.getRecordings()?.recording, PlayingHelper.currentTrendLog())
            }
        } else {
            AppContext.showToast(R.string.network_error_tips)
        }
    }

    /**
     * Starts singing from the row's recordings, passing -1 and attachedActivity to
     * SongPlayer.sing; rows without recordings are ignored.
     */
    private fun openSingPage(item: PlayListItemViewModel?) {
        item?.let { viewModel ->
            if (viewModel.mediaSrcEntity?.getRecordings() != null) {
                SongPlayer.sing(activity, item.mediaSrcEntity.getRecordings(), -1, attachedActivity)
            }
        }
    }


    /**
     * Wires PlayListAdapter callbacks into the LegoAdapter: a play tap goes to playItem, and the
     * delete callback opens showItemMenu instead of removing directly. It also computes the scroll
     * metrics; for example, a 1080 px screen width, 660 px for 220 dp and a 72 px status bar give
     * an offset of 348 and a scrollOffset of 174.
     */
    private fun initAdapter() {
        adapter = LegoAdapter().apply {
            O(true)
            M(true)
            N(false)
        }
        var playListAdapter: PlayListAdapter = PlayListAdapter(object : PlayListAdapter.Listener {
            override fun onItemPlay(item: PlayListItemViewModel, index: Int) {
                playItem(item, index)
            }

            override fun onItemDelete(item: PlayListItemViewModel, index: Int) {
                showItemMenu(item, index)
            }

        })
        adapter?.B(playListAdapter)
        val offset = ScreenUtils.screenWidth() - ResourceUtils.dp(220) - ScreenUtils.statusBarHeight()
        itemHeight = ResourceUtils.dp(76)
        scrollOffset = offset / 2
    }

    /**
     * The four player events only redraw the existing rows. PlayListChangedEvent rebuilds items,
     * and only when it reports a change. Every handler runs on the main scheduler and is
     * registered through addDisposable.
     */
    private fun subscribeEvents() {
        addDisposable(RxEventBus.instance().ofType(PlayStateEvent::class.java)
                .observeOn(RxSchedulers.main()).subscribe {
                    notifyAdapterChanged()
                })
        addDisposable(RxEventBus.instance().ofType(RefreshEventTwo::class.java)
                .observeOn(RxSchedulers.main()).subscribe {
                    notifyAdapterChanged()
                })
        addDisposable(RxEventBus.instance().ofType(RefreshEventThree::class.java)
                .observeOn(RxSchedulers.main()).subscribe {
                    notifyAdapterChanged()
                })
        addDisposable(RxEventBus.instance().ofType(RefreshEventFour::class.java)
                .observeOn(RxSchedulers.main()).subscribe {
                    notifyAdapterChanged()
                })
        addDisposable(RxEventBus.instance()
                .ofType(PlayListChangedEvent::class.java)
                .observeOn(RxSchedulers.main()).subscribe {
                    if (it.isChanged()) {
                        reloadItems()
                    }
                })
    }

    /**
     * Logs the "recording" event with the same parameters that reportItemAction sends.
     */
    private fun reportRecordingEvent(item: PlayListItemViewModel) {
        val params = ParamMap<String, Any?>()
        params.put("user_id", item.mediaSrcEntity.getUserId())
        params.put("sm_id", item.mediaSrcEntity.getRecordings()?.recording?.smId)
        params.put("media_type", item.mediaSrcEntity.mediaType)
        params.put("index", item.index)
        AnalyticsTracker.instance().logEvent(className(), "recording", null, params)
    }

    /**
     * Keeps the host only when it is an SMBaseActivity; onDetach clears it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? SMBaseActivity)?.let {
            attachedActivity = it
        }
    }

    override fun onDetach() {
        super.onDetach()
        attachedActivity = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any other key, or a missing argument, leaves the fragment on the recording tab.
        arguments?.getParcelable<PlayListManagerTabModel>("playlist_tab")?.takeIf { it.getKey() == "playlist_list" }?.let {
            isPlaylistTab = true
        }
        // Creating the adapter here ensures it exists before onViewCreated hands it to the
        // RecyclerView.
        initAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_play_manager_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Subscriptions start once the views exist, because their handlers touch the adapter and
        // the rows.
        subscribeEvents()
    }

    override fun onStart() {
        super.onStart()
        // Rebuilds on every start, so queue changes made while the fragment was stopped are shown.
        reloadItems()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onStart's reload, so the index check uses the fresh items.
        scrollToPlayingItem()
    }

    override fun onPause() {
        super.onPause()
        // Drops the pending delayed scroll so it cannot run after the fragment leaves the
        // foreground.
        handler.removeCallbacksAndMessages(null)
    }

}
