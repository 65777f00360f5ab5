/*
 * Shows one page of a song selection, a slice of songs and native ads, in a vertical RecyclerView,
 * and handles the song row callbacks. The parent calls setPageData and setPage before the view
 * exists. onViewCreated then sets the margin from the end-page flag and builds the list from the
 * stored items. Each row callback logs the click and then launches recording, opens a recommended
 * recording link, toggles playback of the first ranked recording, or opens the song detail. Event
 * bus subscriptions made in onViewCreated redraw the list on refresh events and mark a song
 * unlocked on a VIP unlock event.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.NumberUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.component.NewSingNativeAdItemComponent
import com.lorrenia.quasato.feature.sing.component.SingSongComponent
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import singevent.ListRefreshEvent
import singevent.RefreshFailedEvent
import singevent.SilentRefreshEvent
import commonevents.VipSongUnlockedEvent as VipUnlockEvent
import recording.RecordingLauncher
import com.lorrenia.quasato.util.ActivityUtils as EventTracker
import rx.RxSchedulers as SchedulerProvider
import eventbus.AppEventBus
import analytics.AnalyticsTracker
import router.CommunityRouter
import router.DeepLinkRouter
import page.PageNameProvider

class NewSingSubSongPagerFragment :
    BaseFragment(),
    SingSongComponent.ItemListener,
    PageNameProvider {

    companion object {

        fun newInstance(): NewSingSubSongPagerFragment {
            return NewSingSubSongPagerFragment()
        }
    }

    private var recyclerView: RecyclerView? = null
    /**
     * Null is treated like false; only an explicit true removes the trailing 13dp margin.
     */
    private var theEndPage: Boolean? = null
    private lateinit var adapter: LegoAdapter
    private val items = ArrayList<Any>()
    /**
     * A default that holds until setPageData copies the parent's rows-per-page value.
     */
    private var pageSize = 3
    /**
     * A 1-based page index from the parent, sent as "page" in click logs.
     */
    private var page = 0

    /**
     * Created at construction, so adapter is already set before any event or row callback can
     * reach it.
     */
    init {
        adapter = LegoAdapter()
    }

    fun setPageData(
        data: List<Any>,
        pageSize: Int,
        isTheEndPage: Boolean,
    ) {
        this.theEndPage = isTheEndPage
        this.pageSize = pageSize
        // An empty list leaves any earlier items in place instead of clearing them.
        if (data.isNotEmpty()) {
            items.clear()
            items.addAll(data)
        }
    }

    fun setPage(page: Int) {
        this.page = page
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.sing_song_page, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        subscribeEvents()
        recyclerView = view.findViewById(R.id.Nu)
        // The 13dp gap goes on the side facing the next page, left in right-to-left and right
        // otherwise; the last song page gets none.
        if (ResourceUtils.isRtl()) {
            recyclerView?.setMarginsPx(
                if (theEndPage != true) ResourceUtils.dpToPx(13) else 0,
                0,
                0,
                0,
            )
        } else {
            recyclerView?.setMarginsPx(
                0,
                0,
                if (theEndPage != true) ResourceUtils.dpToPx(13) else 0,
                0,
            )
        }
        recyclerView?.setHasFixedSize(true)
        adapter.x(SingSongComponent(this))
        adapter.x(
            NewSingNativeAdItemComponent(
                null,
            ),
        )
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        adapter.q(items)
    }

    /**
     * Each flag is 1 when the song has a rank list or a recommendation text, and 0 otherwise; the
     * values are written into the caller's map.
     */
    private fun putRecordingParams(item: SongBean, params: MutableMap<String, Any>) {
        if (isEmptyOrNull(item.rankList)) {
            params.put("recommend_recording", 0)
        } else {
            params.put("recommend_recording", 1)
        }
        if (item.recommenDesc.isNullOrEmpty()) {
            params.put("friend_recording", 0)
        } else {
            params.put("friend_recording", 1)
        }
    }

    /**
     * "index" is the adapter position and "page" the 1-based page, while page_size and
     * songlist_name come from the row model.
     */
    private fun buildLogParams(model: SingSongComponent.Model, position: Int): Map<String, Any?> =
        mapOf(
            "song_id" to model.song.id,
            "index" to position,
            "form" to "sing",
            "page" to page,
            "page_size" to model.pageSize,
            "songlist_name" to model.songListName,
        )

    /**
     * Called from onViewCreated, so every newly created view subscribes again.
     */
    private fun subscribeEvents() {
        addDisposable(
            AppEventBus.getInstance().toObservable(ListRefreshEvent::class.java)
                .observeOn(SchedulerProvider.scheduler())
                .subscribe {
                    // The refresh events only redraw rows and leave the items unchanged.
                    // Exceptions are printed for failed refreshes and dropped for silent ones.
                    adapter.notifyDataSetChanged()
                },
        )
        addDisposable(
            AppEventBus.getInstance().toObservable(RefreshFailedEvent::class.java)
                .observeOn(SchedulerProvider.scheduler())
                .subscribe {
                    try {
                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
        )
        addDisposable(
            AppEventBus.getInstance().toObservable(SilentRefreshEvent::class.java)
                .observeOn(SchedulerProvider.scheduler())
                .subscribe {
                    try {
                        adapter.notifyDataSetChanged()
                    } catch (_: Exception) {
                    }
                },
        )
        addDisposable(
            AppEventBus.getInstance().toObservable(VipUnlockEvent::class.java)
                .observeOn(SchedulerProvider.scheduler())
                .subscribe {
                    try {
                        // Each SongBean whose id matches the unlocked song id is flagged, and the
                        // list is redrawn once per match; any exception is dropped.
                        adapter.u()?.forEach { item ->
                            if (item is SongBean && item.id == it.songId) {
                                item.isUnlockVipSongPlayad = true
                                adapter.notifyDataSetChanged()
                            }
                        }
                    } catch (_: Exception) {
                    }
                },
        )
    }

    override fun onSingButtonClick(model: SingSongComponent.Model, itemPosition: Int) {
        val song =
            model.song
        // This log uses model.position, while the bypass bean passed to the launcher below uses
        // itemPosition.
        val trendLog = LogBypassBean(song.rInfo, getCurrentPageName(), "${model.position}")
        trendLog.log(buildLogParams(model, itemPosition))
        AnalyticsTracker.instance.recordSingClick(getCurrentPageName(), getSourceName(), itemPosition)
        // Passed empty as the launcher's last argument.
        val map = LinkedHashMap<String, String>()

        // The Recordings wrapper carries only the song and its rInfo.
        val recordingsBean = Recordings()
        recordingsBean.song = song
        recordingsBean.rInfo = song.rInfo
        RecordingLauncher.launch(
            context,
            recordingsBean,
            -1L,
            itemPosition,
            this,
            null,
            null,
            false,
            false,
            LogBypassBean(song.rInfo, getCurrentPageName(), "${itemPosition}"),
            map,
        )
    }

    override fun onMoreClick(
        model: SingSongComponent.Model,
        itemPosition: Int,
    ) {
        val item = model.song
        // Without a recommended recording id there is nothing to open, so nothing is logged or
        // opened.
        if (item.recommendRecordingId.isNullOrEmpty()) return
        val trend =
            CollectionUtils.newMap(
                "song_id",
                item.id,
                "index",
                itemPosition,
                "recording_id",
                item.recommendRecordingId,
            )
        putRecordingParams(item, trend)
        // The link is the built recording URL followed by a formatted resource string that takes
        // the page name.
        DeepLinkRouter.open(context, CommunityRouter.buildRecordingUrl(item.recommendRecordingId, rInfo = item.rInfo) + ResourceUtils.getString(
            SharedR.string.Za0, getCurrentPageName()))
    }

    override fun onRankClick(
        model: SingSongComponent.Model,
        itemPosition: Int,
    ) {
        val item = model.song
        if (item == null) {
            return
        }
        // Only the first ranked entry is played or paused; a null list or a null first entry ends
        // the call.
        val rankList = item.rankList ?: return
        val key = rankList[0]
        if (key == null) {
            return
        }
        var action = "play"
        val playerManager = PlayerManager.getInstance()
        // Pauses only when the player is playing or buffering and its current recording is this
        // entry's. A null player counts as not current, so the else branch starts playback.
        if ((playerManager.isPlaying() || PlayerManager.getInstance().isBuffering()) &&
            PlayerHelper.getPlayer()?.isCurrentRecording(key.recording?.id) == true
        ) {
            PlayerManager.getInstance().pause()
            action = "pause"
        } else {
            // The play extras carry the page, source and position, plus a trend log built from the
            // recording grade parsed as an integer and the song's rInfo.
            val fromLogRecord = PlayExtras.fromLogRecord(LogRecordBean.obtain(getCurrentPageName(), getSourceName(), itemPosition))
            fromLogRecord.setTrendLog(
                TweetTrendLogBean(
                    ResourceUtils.getString(SharedR.string.Ya0, "recommend"),
                    ResourceUtils.getString(SharedR.string.Ya0, "recommend"),
                    "$itemPosition",
                    NumberUtils.parseInteger(key.recording?.grade),
                    item.rInfo,
                    "",
                ),
            )
            PlayerHelper.play(key, fromLogRecord, getSourceName())
        }
        val trend =
            CollectionUtils.newMap(
                "song_id",
                item.id,
                "index",
                itemPosition,
                "action",
                action,
                "recording_id", key.recording?.id,
            )
        putRecordingParams(item, trend)
        // Redraws every row after the play or pause.
        adapter.notifyDataSetChanged()
    }

    override fun onItemClick(model: SingSongComponent.Model, itemPosition: Int) {
        val item =
            model.song
        // The source is the page name prefixed with sing_, which gives sing_library here.
        EventTracker.openSongDetail(context, item.title, item.id, getCurrentPageName(), "sing_${getCurrentPageName()}", item.rInfo)
    }

    /**
     * Both names are "library", so every log and launcher call in this class reports the same page
     * and source.
     */
    override fun getCurrentPageName(): String = "library"

    override fun getSourceName(): String = "library"
}
