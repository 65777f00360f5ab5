/*
 * Shows one tab of a sing song list in a multi-type recycler view that holds songs, recordings,
 * native ads and an optional banner, and routes item clicks to singing, song detail or playback
 * while logging analytics. The tab list and position arrive through updateTabs or saved state.
 * setTabs turns them into libraryKey, which serves as the page and source name, and hands the tab
 * and any pending song ids to a lazily created SingSubpagePresenter. onVisible starts loads. The
 * view callbacks (onLoading, onDataChanged, onLoadFinish, handleErrorMsg, handleNetError) switch
 * between the list, a loading/error view and an empty view. Event bus subscriptions made in
 * onViewCreated redraw the adapter or reload the tab.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import autoplay.AutoPlayManager
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.NumberUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isEmptyCollection
import com.lorrenia.quasato.feature.sing.SingSubpagePresenter
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard
import com.lorrenia.quasato.feature.sing.bean.OldSingBanner
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.feature.sing.binder.BaseSingBinder
import com.lorrenia.quasato.feature.sing.binder.RecordBinder
import com.lorrenia.quasato.feature.sing.binder.SingNativeAdBinder
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.guide.sing.SingGuideActivity
import com.lorrenia.quasato.guide.sing.SingGuideManager as SingGuideHelper
import com.lorrenia.quasato.newsing.NewSingSongBinder
import com.lorrenia.quasato.newsing.SingBannerBinder
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.playmanager.PlayManager
import com.lorrenia.quasato.popup.SingPopupManager
import com.lorrenia.quasato.shared.abtest.AbElement
import com.lorrenia.quasato.shared.abtest.AbTestManager
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2.EventBuilder
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import debounce.ClickDebouncer
import eventbus.EventBus
import exposure.ExposureHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import page.PageNameProvider as LogPage
import router.CommunityRouter
import router.DeepLinkRouter
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.sing.fragment.NewSingSubTweetPageFragment
import kotlinx.coroutines.launch
import events.LanguageChangedEvent as SingLanguageChangedEvent
import events.ListScrollEvent as SingListScrollEvent
import notification.NotificationShower as SingRefreshFinishedEvent
import singevent.SongListLoadedEvent
import commonevents.VipSongUnlockedEvent
import player.SongPlayer as SingLauncher
import reporter.SearchReporter as AnalyticsTracker
import singevent.ListRefreshEvent
import network.NetworkStateEvent
import songevent.SongStateEvent
import com.lorrenia.quasato.util.ActivityUtils as EventTracker
import songsource.SingSourceRecorder
import contract.ListPresenter as SubpagePresenter
import contract.SingSubpageView as SubpageView
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class NewSubSingPagerFragment : BaseUshowFragment(), LogPage, SubpageView, View.OnClickListener,
    BaseSingBinder.ItemClickListener, SingNativeAdBinder.AdCloseListener {
    /**
     * Set only by setTabs. Null until a tab is chosen, in which case getCurrentPageName returns
     * "".
     */
    private var libraryKey: String? = null
    /**
     * Compared with equals in setTabs, so passing an equal list with the same position is a no-op.
     */
    private var tabList: CopyOnWriteArrayList<TabBean>? = null
    private var presenter: SubpagePresenter? = null
    /**
     * The same list object last given to onDataChanged and handed to the adapter. The banner is
     * inserted into it directly, and the click handler looks up item indexes in it.
     */
    private var dataList: MutableList<Any>? = null
    private var recyclerView: TypeRecyclerView? = null
    private var loadingView: View? = null
    private var emptyView: View? = null
    private var retryView: View? = null
    private var errorText: TextView? = null
    private var noneView: View? = null
    private var placeholderView: View? = null
    private var errorImage: ImageView? = null
    /**
     * Set by handleTweetEvent before a reload. onLoading uses it to pick the swipe spinner over
     * the recycler's own refresh header, and onLoadFinish reads it and then clears it.
     */
    private var scrollToTopPending = false
    /**
     * Inserted into the list by onDataChanged at its own index, but not inside the guide activity.
     */
    private var banner: OldSingBanner? = null
    /**
     * Read from arguments in onViewCreated. A value of 1 switches click analytics to the songbook
     * event names.
     */
    private var fromWhere = 0
    private var inMainSingSubPage = false
    /**
     * Keeps trackTabShow to one event per fragment instance.
     */
    private var tabExposureReported = false
    /**
     * -1 means no tab is chosen yet. getTabKey returns "" in that state.
     */
    private var tabPosition = -1
    /**
     * When non-empty, it is attached as the trend log on recording playback.
     */
    private var playDataSource = ""
    private val adapter = MultiTypeAdapter()
    /**
     * The AutoPlayManager singleton is fetched on the first getService call, which happens in
     * onViewCreated.
     */
    private val serviceLazy = lazy { provideService() }
    private val swipeRefresh: SwipeRefreshLayout by bindView(R.id.x5)

    companion object {
        // Only packs arguments. key_song_ids is read by setTabs as pending song ids, and the other
        // two values are read in onViewCreated.
        fun newInstance(fromWhere: Int, songIds: ArrayList<String>?, isInMainSingSubPage: Boolean): NewSubSingPagerFragment {
            val bundle = Bundle()
            val fragment = NewSubSingPagerFragment()
            bundle.putInt("key_from_where", fromWhere)
            bundle.putBoolean("isInMainSingSubPage", isInMainSingSubPage)
            bundle.putStringArrayList("key_song_ids", songIds)
            fragment.arguments = bundle
            return fragment
        }

        // Holds the presenter through a WeakReference and is declared inside the companion, so it
        // captures neither the fragment nor a strong presenter reference. Once the presenter is
        // collected, load-more requests are dropped.
        class PresenterLoadingListener(presenter: SubpagePresenter) : TypeRecyclerView.LoadingListener {
            private val presenterRef = WeakReference(presenter)

            fun getPresenter(): SubpagePresenter? {
                return presenterRef.get()
            }

            override fun onLoadMore() {
                val presenter = getPresenter()
                presenter?.loadMore()
            }
        }
    }

    private fun isGuideActivity(): Boolean {
        return activity is SingGuideActivity
    }

    /**
     * Wraps the song and its rInfo in a fresh Recordings and starts singing. The log bypass
     * carries the page name and the position as a string.
     */
    private fun openSingPage(itemPosition: Int, item: SongBean, params: Map<String, Any?>) {
        AnalyticsTracker.logSingClick(getCurrentPageName(), getSourceName(), itemPosition)
        val singItem = Recordings()
        singItem.song = item
        singItem.rInfo = item.rInfo
        SingLauncher.sing(
            context, singItem, -1L, itemPosition, this, null, null, false, false,
            LogBypassBean(item.rInfo, getCurrentPageName(), itemPosition.toString())
        )
    }

    /**
     * Logs only under the guide test. A null or non-numeric id, for example "12a", fails
     * toLongOrNull and is logged as -1. r_info is added only when present.
     */
    private fun trackSongPlay(item: SongBean, itemPosition: Int) {
        if (SingGuideHelper.isGuideTest()) {
            val builder = EventBuilder()
            builder.putString("tab", getTabKey())
            val id = item.id
            val songId = id?.toLongOrNull()
            builder.putLong("song_id", songId ?: -1L)
            builder.putValue("index", itemPosition)
            val rInfo = item.rInfo
            if (rInfo != null) {
                builder.putString("r_info", rInfo)
            }
            AnalyticsTracker2.logEvent("sing_singguidepage_rcmdsongplay_click", builder)
        }
    }

    /**
     * The flag is set only when the event is actually logged, so outside the guide test it stays
     * false and is checked again on each onResume.
     */
    private fun trackTabShow() {
        if (SingGuideHelper.isGuideTest() && !tabExposureReported) {
            AnalyticsTracker2.logEvent("sing_singguidepage_tab_show", EventBuilder().putString("tab", getTabKey()))
            tabExposureReported = true
        }
    }

    private fun provideService(): AutoPlayManager {
        return AutoPlayManager.getInstance()
    }

    /**
     * Posted 1.5 s after every onDataChanged through TaskExecutor.runDelayed.
     */
    private fun postRefreshEvent() {
        EventBus.getDefault().post(SongListLoadedEvent())
    }

    /**
     * Called by the song binder's onItemShow callback. module_type comes from the presenter's
     * current tab. is_rltvrcmd is always 0 here, whereas the click events derive it from
     * sourceFromType.
     */
    private fun trackSongShow(itemPosition: Int, item: SongBean) {
        val eventName = if (isGuideActivity()) "sing_singguidepage_song_show" else "sing_singhomepage_newsong_show"
        val builder = EventBuilder().putValue("label", item.songReason?.reasonType)
        // 1 marks a beginner duet song
        val beginnerDuet = if (item.songReason?.styleType == 3) 1 else 0
        val builder2 = builder.putValue("if_beginnerduet", beginnerDuet)
        val currentTab = presenter().getCurrentTab()
        AnalyticsTracker2.logEvent(
            eventName,
            builder2.putString("module_type", currentTab?.key)
                .putString("source", source)
                .putString("song_id", item.id)
                .putValue("index", itemPosition)
                .putString("r_info", item.rInfo)
                .putValue("is_rltvrcmd", 0)
        )
    }

    /**
     * Returns early when the list is equal and the position is the same, so repeated updateTabs
     * calls don't reset the presenter's tab. When tabs is non-null, pos must be a valid index
     * because get is called directly.
     */
    private fun setTabs(tabs: CopyOnWriteArrayList<TabBean>?, pos: Int) {
        if (tabList == tabs && tabPosition == pos) {
            return
        }
        tabList = tabs
        tabPosition = pos
        var key = tabs?.get(pos)?.key
        // Only "collab" and "my_songs" keep their bare key. Any other key is prefixed: for example
        // "pop" becomes "library:pop", or "guide_test_library:pop" under the guide test.
        if (key != "collab" && key != "my_songs") {
            key = if (SingGuideHelper.isGuideTest()) {
                "guide_test_library:$key"
            } else {
                "library:$key"
            }
        }
        libraryKey = key
        presenter().setCurrentTab(tabs?.get(pos))
        // Pending song ids come from the newInstance arguments on every tab change, not just the
        // first.
        presenter().setPendingSongIds(arguments?.getStringArrayList("key_song_ids"))
    }

    /**
     * If the list already has content, it stays visible and the overlays are hidden. Otherwise the
     * list is hidden and loadingView is shown with an error text and image. A null netError counts
     * as false, so handleErrorMsg gets the generic pair and handleNetError the network pair.
     */
    private fun showNetErrorState(netError: Boolean? = false) {
        recyclerView?.setIsNeedLoading(false)
        if (dataList?.isNotEmpty() == true) {
            swipeRefresh.visibility = View.VISIBLE
            loadingView?.visibility = View.GONE
            emptyView?.visibility = View.GONE
            return
        }
        swipeRefresh.visibility = View.GONE
        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        errorText?.visibility = View.VISIBLE
        errorImage?.visibility = View.VISIBLE
        errorText?.text = ResourceUtils.getString(if (netError ?: false) ResourceR.string.ML else ResourceR.string.bh0)
        errorImage?.setImageResource(if (netError ?: false) ViewR.drawable.r2 else ViewR.drawable.c0)
    }

    /**
     * Writes 0/1 flags into params: recommend_recording is 1 when rankList is non-empty, and
     * friend_recording is 1 when recommenDesc is non-empty.
     */
    private fun putRecommendParams(item: SongBean, params: MutableMap<String, Any>) {
        if (item.rankList.isEmptyCollection()) {
            params["recommend_recording"] = 0
        } else {
            params["recommend_recording"] = 1
        }
        if (item.recommenDesc.isNullOrEmpty()) {
            params["friend_recording"] = 0
        } else {
            params["friend_recording"] = 1
        }
    }

    private fun getLayoutId(): Int {
        return R.layout.fragment_new_sub_sing_pager
    }

    private fun getService(): AutoPlayManager {
        return serviceLazy.value
    }

    /**
     * Lowercases with Locale.ROOT, so "POP" gives "pop" on any device locale. Returns "" when no
     * tab is chosen and null when the tab or its key is null.
     */
    private fun getTabKey(): String? {
        if (tabPosition > -1 && !tabList.isEmptyCollection()) {
            return tabList?.get(tabPosition)?.key?.lowercase(Locale.ROOT)
        }
        return ""
    }

    /**
     * Each subscription is registered through addDisposable and observed on the main thread,
     * because the handlers touch the adapter and views.
     */
    private fun subscribeEvents() {
        addDisposable(
            EventBus.getDefault().toObservable(ListRefreshEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshAdapterForAdapterEvent(it) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(NetworkStateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshAdapterForNetEvent(it) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(SongStateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshAdapterForSongEvent(it) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(VipSongUnlockedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { markUnlockedSong(it) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(NewSingSubTweetPageFragment.TabRefreshEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleTweetEvent(it) }
        )
        addDisposable(
            EventBus.getDefault().toObservable(SingLanguageChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleLanguageEvent(it) }
        )
    }

    private fun reloadData() {
        presenter().load()
    }

    /**
     * Sets the unlock flag on every song whose id matches and notifies once per match. Any
     * exception while walking the items is swallowed.
     */
    private fun markUnlockedSong(event: VipSongUnlockedEvent) {
        try {
            val items = adapter.getItems()
            if (items != null) {
                for (obj in items) {
                    if (obj is SongBean && obj.id == event.songId) {
                        obj.isUnlockVipSongPlayad = true
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Existing content takes priority over the empty state. When offline, the network error is
     * shown instead of the empty view.
     */
    private fun showLoadEmpty() {
        if (dataList?.isNotEmpty() == true) {
            swipeRefresh.visibility = View.VISIBLE
            loadingView?.visibility = View.GONE
            emptyView?.visibility = View.GONE
            return
        }
        if (!NetworkUtils.isConnected(context)) {
            handleNetError()
            return
        }
        swipeRefresh.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
    }

    /**
     * Reacts only when the event's tab key equals this fragment's tab key. getOrNull makes an
     * out-of-range position give a null key, which also matches an event whose key is null.
     */
    private fun handleTweetEvent(event: NewSingSubTweetPageFragment.TabRefreshEvent) {
        val tabKey = event.currentTabKey
        val key = tabList?.getOrNull(tabPosition)?.key
        if (tabKey == key) {
            // Must be set before reloadData so that onLoading shows the swipe spinner and
            // onLoadFinish posts the finished event.
            scrollToTopPending = true
            recyclerView?.scrollToPosition(0)
            reloadData()
        }
    }

    private fun handleLanguageEvent(event: SingLanguageChangedEvent) {
        try {
            val tabs = tabList
            // Only a language tab reacts. The request reads the language settings afresh, so the
            // reload uses the new one.
            if (tabs != null && tabPosition < tabs.size) {
                // With tabPosition -1 the size check passes and tabs[-1] throws. The surrounding
                // catch absorbs that, so nothing reloads.
                val tabBean = tabs[tabPosition]
                if (tabBean != null && tabBean.isLanguageTab) {
                    reloadData()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Like the two handlers below, it ignores the event's contents and redraws the whole list.
     */
    private fun refreshAdapterForAdapterEvent(event: ListRefreshEvent) {
        adapter.notifyDataSetChanged()
    }

    private fun refreshAdapterForNetEvent(event: NetworkStateEvent) {
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshAdapterForSongEvent(event: SongStateEvent) {
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Dispatches on the binder class and then on the clicked view id. indexOf is -1 when the item
     * is not in dataList and 0 when dataList is null, and it is used as the logged position.
     */
    override fun <T : BaseSingBinder<*, *>, E : Parcelable> onSubItemClick(view: View, type: Class<T>, item: E?) {
        if (item == null) {
            return
        }
        val indexOf = dataList?.indexOf(item) ?: 0
        // Recording rows: view bp starts singing, and any other view plays the recording and marks
        // the play as manual.
        if (type == RecordBinder::class.java) {
            val recordings = item as Recordings
            if (view.id == R.id.bp) {
                AnalyticsTracker.logSingClick(getCurrentPageName(), getSourceName(), indexOf)
                SingLauncher.sing(context, recordings, indexOf, this)
            } else {
                val playExtras = PlayExtras.fromLogRecord(LogRecordBean.obtain(getCurrentPageName(), getSourceName(), indexOf))
                if (playDataSource.isNotEmpty()) {
                    playExtras.setTrendLog(TweetTrendLogBean(playDataSource, playDataSource, "-1", -1, "", ""))
                }
                PlayerHelper.playRecording(recordings, playExtras, getSourceName())
                PlayManager.setManualPlay(true)
            }
        } else if (type == NewSingSongBinder::class.java) {
            val songItem = item as SongBean
            // Shared click parameters. The log bypass fields are added into the same mutable map.
            val map = mapOf<String, Any?>("song_id" to songItem.id, "index" to indexOf, "form" to "sing").toMutableMap()
            LogBypassBean(songItem.rInfo, getCurrentPageName(), indexOf.toString()).addToMap(map)
            // Rm opens the beginner duet deep link from a coroutine in the fragment's
            // lifecycleScope, after logging the click.
            if (view.id == R.id.Rm) {
                AnalyticsTracker2.logEvent("sing_singhomepage_beginnerduet_click", EventBuilder().putAll(map))
                lifecycleScope.launch {
                    val song = item as SongBean
                    DeepLinkRouter.open(requireContext(), CommunityRouter.beginnerDuetUrl(song.title, song.id))
                }
            } else if (view.id != R.id.bp && view.id != R.id.s2) {
                if (view.id != R.id.Ii && view.id != R.id.p9) {
                    if (view.id == R.id.T1) {
                        AnalyticsTracker2.logEvent(
                            "sing_singhomepage_join_click",
                            EventBuilder().putString("song_id", songItem.id).putString("r_info", songItem.rInfo)
                        )
                        EventTracker.openSongDetail(context, songItem.title, songItem.id, getCurrentPageName(), playDataSource, songItem.rInfo)
                    } else if (!ClickDebouncer.isFastClick()) {
                        // Under the guide test, the card body opens the sing page instead of the
                        // song detail.
                        if (SingGuideHelper.isGuideTest()) {
                            SingSourceRecorder.record("guide_test_library", songItem.rInfo ?: "")
                            openSingPage(indexOf, songItem, map)
                        } else {
                            EventTracker.openSongDetail(context, songItem.title, songItem.id, getCurrentPageName(), playDataSource, songItem.rInfo)
                            if (fromWhere == 1) {
                                AnalyticsTracker2.logEvent(
                                    "sing_newsingsongbook_singcard_click",
                                    EventBuilder().putString("song_id", songItem.id)
                                        .putValue("list_index", indexOf)
                                        .putString("element_name", "cover")
                                        .putString("tag_name", getTabKey())
                                )
                            } else {
                                AnalyticsTracker2.logEvent(
                                    "sing_singhomepage_song_singdetail_click",
                                    EventBuilder().putValue("label", songItem.songReason?.reasonType)
                                )
                            }
                        }
                        // Logged for every non-fast card-body click, after the test-specific
                        // handling above.
                        val eventName = if (isGuideActivity()) "sing_singguidepage_song_click" else "sing_singhomepage_newsong_click"
                        val builder = EventBuilder().putValue("label", songItem.songReason?.reasonType)
                        val currentTab = presenter().getCurrentTab()
                        AnalyticsTracker2.logEvent(
                            eventName,
                            builder.putString("module_type", currentTab?.key)
                                .putString("source", source)
                                .putString("song_id", songItem.id)
                                .putValue("index", indexOf)
                                .putString("r_info", songItem.rInfo)
                                .putValue("is_rltvrcmd", if (songItem.sourceFromType == 1) 1 else 0)
                        )
                    }
                } else {
                    // Plays or pauses the first ranked recording. A non-null rankList must hold at
                    // least one element, because index 0 is read directly.
                    val rankList = songItem.rankList
                    if (rankList != null) {
                        val singItem: Recordings? = rankList[0]
                        if (singItem != null) {
                            val action: String
                            // Pauses only when the player is playing or buffering and its current
                            // recording is this one. Any other state starts playback, which
                            // toggles on repeated taps.
                            if ((PlayerManager.getInstance().isPlaying() || PlayerManager.getInstance().isBuffering()) &&
                                PlayerHelper.getPlayer().isCurrentRecording(singItem.recording?.id)
                            ) {
                                PlayerManager.getInstance().pause()
                                action = "pause"
                            } else {
                                val playExtras = PlayExtras.fromLogRecord(LogRecordBean.obtain(getCurrentPageName(), getSourceName(), indexOf))
                                // Name and source of the trend log are formatted from the same
                                // resource with the tab key, so both always hold the same text.
                                val trendName = ResourceUtils.formatString(ResourceR.string.Ya0, getTabKey())
                                val trendSource = ResourceUtils.formatString(ResourceR.string.Ya0, getTabKey())
                                val grade = singItem.recording?.grade
                                playExtras.setTrendLog(
                                    TweetTrendLogBean(trendName, trendSource, indexOf.toString(), NumberUtils.parseInteger(grade), songItem.rInfo, "")
                                )
                                PlayerHelper.playRecording(singItem, playExtras, getSourceName())
                                PlayManager.setManualPlay(true)
                                action = "play"
                            }
                            // map2 combines the action taken with the recommend flags from
                            // putRecommendParams. Every row is then redrawn after the player state
                            // changes.
                            val map2 = CollectionUtils.paramsOf(
                                "song_id", songItem.id, "index", indexOf, "action", action,
                                "recording_id", singItem.recording?.id, "r_info", songItem.rInfo
                            )
                            putRecommendParams(songItem, map2!!)
                            adapter.notifyDataSetChanged()
                            AnalyticsTracker2.logEvent(
                                "sing_singhomepage_song_play_click",
                                EventBuilder().putValue("label", songItem.songReason?.reasonType)
                            )
                            trackSongPlay(songItem, indexOf)
                        }
                    }
                }
            } else {
                // Sing path for bp and s2. It records the source tag before opening the sing page,
                // and a blank songType is logged as "song".
                SingSourceRecorder.record("guide_test_library", songItem.rInfo ?: "")
                openSingPage(indexOf, songItem, map)
                AnalyticsTracker2.logEvent(
                    "sing_singhomepage_song_sing_click",
                    EventBuilder().putValue("label", songItem.songReason?.reasonType)
                )
                var songType = songItem.songType
                if (songType.isNullOrBlank()) {
                    songType = "song"
                }
                // An extra event is logged only when the presenter's current tab is the FOR_YOU
                // card.
                if (HomeSingCard.SingCardKey.FOR_YOU.key == presenter().getCurrentTab()?.key) {
                    AnalyticsTracker2.logEvent(
                        "sing_sing_click",
                        EventBuilder().putString("source", "singhomepage_foryou").putString("song_type", songType)
                    )
                }
                if (fromWhere == 1) {
                    AnalyticsTracker2.logEvent(
                        "sing_newsingsongbook_singcard_click",
                        EventBuilder().putString("song_id", songItem.id)
                            .putValue("list_index", indexOf)
                            .putString("element_name", "button")
                            .putString("tag_name", getTabKey())
                    )
                } else {
                    val eventName2 = if (isGuideActivity()) "sing_singguidepage_sing_click" else "sing_singhomepage_newsing_click"
                    val builder = EventBuilder().putString("source", source).putString("song_type", songType)
                    val currentTab = presenter().getCurrentTab()
                    AnalyticsTracker2.logEvent(
                        eventName2,
                        builder.putString("module_type", currentTab?.key)
                            .putString("song_id", songItem.id)
                            .putValue("index", indexOf)
                            .putString("r_info", songItem.rInfo)
                            .putValue("is_rltvrcmd", if (songItem.sourceFromType == 1) 1 else 0)
                    )
                }
            }
        }
    }

    override fun getTabName(): String? {
        val currentTab = presenter().getCurrentTab()
        return currentTab?.name
    }

    /**
     * Public entry for the host to set or change the tab. Called before onCreate, it supplies the
     * tabs that onCreate then uses.
     */
    fun updateTabs(tabs: CopyOnWriteArrayList<TabBean>?, pos: Int) {
        setTabs(tabs, pos)
    }

    fun setBanner(banner2: OldSingBanner?) {
        banner = banner2
    }

    /**
     * The first visibility always loads. Later ones reload only the "my_songs" tab, and every
     * later visibility also calls notifyPagerDataChanged.
     */
    override fun onVisible(isFirst: Boolean) {
        super.onVisible(isFirst)
        if (!isFirst) {
            val size = tabList?.size ?: 0
            val position = tabPosition
            if (position >= 0 && position < size) {
                if (tabList?.get(position)?.key == "my_songs") {
                    reloadData()
                }
            }
        } else {
            reloadData()
        }
        if (!isFirst) {
            presenter().notifyPagerDataChanged()
        }
    }

    fun setPlayDataSource(playDatasource: String) {
        playDataSource = playDatasource
    }

    /**
     * The song binder receives this value once in onViewCreated, so a tab set after the view is
     * created does not reach the binder.
     */
    override fun getCurrentPageName(): String {
        return libraryKey ?: ""
    }

    override fun getSourceName(): String {
        return getCurrentPageName()
    }

    override fun handleErrorMsg(errMsg: String?) {
        showNetErrorState()
    }

    override fun handleNetError() {
        showNetErrorState(true)
    }

    /**
     * Creates the presenter on first use and caches it in the field. Every later call returns the
     * same instance, cast to SingSubpagePresenter.
     */
    override fun presenter(): SingSubpagePresenter {
        val current = presenter ?: SingSubpagePresenter(this)
        presenter = current
        return current as SingSubpagePresenter
    }

    /**
     * Only clicks whose id is uo are handled: reload when connected, otherwise show the no-network
     * dialog.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.uo) {
            if (NetworkUtils.isConnected(context)) {
                reloadData()
            } else {
                DialogLauncher.showNoNetworkDialog(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tabs already set through updateTabs win over saved state. onSaveInstanceState stores
        // null under "tabs", so a restored list stays null unless updateTabs supplied one.
        var tabs = tabList
        if (tabs == null) {
            val parcelableArrayList = savedInstanceState?.getParcelableArrayList<TabBean>("tabs")
            tabs = if (parcelableArrayList != null) CopyOnWriteArrayList(parcelableArrayList) else null
        }
        // Likewise, a position already set wins; otherwise the saved "pos" is used, defaulting to
        // -1.
        var position = tabPosition
        if (position == -1) {
            position = savedInstanceState?.getInt("pos") ?: -1
        }
        setTabs(tabs, position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDataChanged(datas: List<Any>) {
        // When the cast succeeds, the presenter's list itself becomes dataList and is mutated in
        // place; it is not copied.
        @Suppress("UNCHECKED_CAST")
        val list = datas as? MutableList<Any>
        if (list != null) {
            SingPopupManager.checkSongList(list)
            dataList = list
            if (!isGuideActivity()) {
                val currentBanner = banner
                if (currentBanner != null) {
                    val items = dataList
                    // The banner is inserted only if it is absent and 0 < index < size, so index 0
                    // never inserts. For example, index 3 in a 10-item list places it at position
                    // 3, giving 11 items.
                    if (items != null && !items.contains(currentBanner)) {
                        val index = currentBanner.index
                        if (index > 0 && index < datas.size) {
                            dataList?.add(index, currentBanner)
                        }
                    }
                }
            }
            // Content arriving ends the recycler's loading state before the empty or list view is
            // chosen.
            recyclerView?.setIsNeedLoading(false)
            if (dataList.isEmptyCollection()) {
                showLoadEmpty()
            } else {
                emptyView?.visibility = View.GONE
                swipeRefresh.visibility = View.VISIBLE
            }
            adapter.setItems(dataList)
            adapter.notifyDataSetChanged()
        }
        val items = dataList
        // Once content is shown, pull-to-refresh stays on only for "my_songs". This needs a valid
        // tabPosition whenever tabList is non-null, since get is called directly.
        if (items != null && items.isNotEmpty()) {
            val key = tabList?.get(tabPosition)?.key
            if (key != "my_songs") {
                recyclerView?.setPullRefreshEnabled(false)
            }
        }
        // The exposure check is posted so that it runs after the new items are laid out.
        recyclerView?.post { recyclerView?.let { ExposureHelper.checkExposure(it, adapter) } }
        TaskExecutor.runDelayed({ postRefreshEvent() }, 1500L)
    }

    override fun onDestroy() {
        presenter().releasePager()
        super.onDestroy()
    }

    /**
     * Stops the presenter and detaches the load-more listener while the view goes away. The
     * presenter itself is released only in onDestroy.
     */
    override fun onDestroyView() {
        presenter().stop()
        recyclerView?.setLoadingListener(null)
        super.onDestroyView()
    }

    override fun onDetailChanged(list: List<Any>?) {
    }

    /**
     * SwipeRefreshLayout is enabled only during a tweet-triggered refresh, so it acts purely as a
     * spinner and is turned off again here. The finished event is posted only for that kind of
     * refresh.
     */
    override fun onLoadFinish() {
        if (scrollToTopPending) {
            EventBus.getDefault().post(SingRefreshFinishedEvent())
        }
        scrollToTopPending = false
        swipeRefresh.isEnabled = false
        swipeRefresh.isRefreshing = false
        recyclerView?.refreshComplete()
    }

    /**
     * Closes the recycler's load-more footer; haveMore is not read here.
     */
    override fun onLoadMoreFinish(haveMore: Boolean) {
        recyclerView?.loadMoreComplete()
    }

    /**
     * Clears both overlays and shows the list. A tweet-triggered reload uses the swipe spinner;
     * any other load uses the recycler's own refresh header.
     */
    override fun onLoading() {
        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        swipeRefresh.visibility = View.VISIBLE
        if (scrollToTopPending) {
            swipeRefresh.isEnabled = true
            swipeRefresh.isRefreshing = true
        } else {
            recyclerView?.setIsNeedLoading(true)
            recyclerView?.setRefreshing(true)
        }
    }

    /**
     * Logs the one-time tab exposure and asks the presenter to recheck the current items on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        trackTabShow()
        presenter().checkItems()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the position survives; the tab list is saved as null.
        outState.putParcelableArrayList("tabs", null)
        outState.putInt("pos", tabPosition)
    }

    /**
     * Sets a 15-item load-more threshold and registers the binders before attaching the adapter.
     * fromWhere is read from the arguments before NewSingSongBinder is built, because the binder
     * takes it. The join-sing button is on only when the AB element's abType is "1".
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<View>(R.id.Iu) as TypeRecyclerView
        recyclerView?.let { typeRecyclerView ->
            typeRecyclerView.layoutManager = LinearLayoutManager(context)
            typeRecyclerView.setLoadMoreBesideNum(15)
            typeRecyclerView.setLoadingListener(Companion.PresenterLoadingListener(presenter()))
            adapter.register(NativeAdBean::class.java, SingNativeAdBinder(requireContext(), this))
            adapter.register(Recordings::class.java, RecordBinder(requireContext(), this))
            val abElement = AbTestManager.getTestElement("key_sing_page_join_sing_btn", AbElement::class.java)
            val isJoinSingBtnAbTest = abElement?.abType == "1"
            fromWhere = arguments?.getInt("key_from_where", 0) ?: 0
            inMainSingSubPage = arguments?.getBoolean("isInMainSingSubPage", false) ?: false
            val newSingSongBinder = NewSingSongBinder(
                requireContext(), this, getCurrentPageName(), getSourceName(),
                isJoinSingBtnAb = isJoinSingBtnAbTest,
                fromWhere = fromWhere,
                onItemShow = { position, song -> trackSongShow(position, song) }
            )
            adapter.register(SongBean::class.java, newSingSongBinder)
            adapter.register(OldSingBanner::class.java, SingBannerBinder())
            typeRecyclerView.adapter = adapter
            typeRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // State 0 is RecyclerView.SCROLL_STATE_IDLE, so exposure is checked only when
                    // scrolling stops.
                    if (newState == 0) {
                        ExposureHelper.checkExposure(recyclerView, adapter)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Posted on every scroll step toward the list end; upward scrolls post
                    // nothing.
                    if (dy > 0) {
                        EventBus.getDefault().post(SingListScrollEvent(true))
                    }
                }
            })
            // Registers the list with the shared AutoPlayManager once the adapter and listeners
            // are in place.
            getService().attach(typeRecyclerView)
        }
        loadingView = view.findViewById(R.id.sq)
        emptyView = view.findViewById(R.id.tq)
        retryView = view.findViewById(ViewR.id.R0)
        errorText = view.findViewById(ViewR.id.b2)
        placeholderView = view.findViewById(R.id.Nb)
        noneView = view.findViewById(R.id.or)
        errorImage = view.findViewById(R.id.Wh)
        // Retry clicks go through onClick, which only acts on id uo.
        retryView?.setOnClickListener(this)
        swipeRefresh.isEnabled = false
        // Raises the spinner's start offset by 10 px and keeps its end offset.
        swipeRefresh.setProgressViewOffset(false, swipeRefresh.progressViewStartOffset - 10, swipeRefresh.progressViewEndOffset)
        swipeRefresh.setColorSchemeColors(ResourceUtils.getColor(ResourceR.color.G0))
        subscribeEvents()
    }
}
