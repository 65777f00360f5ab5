/*
 * Shows a vertically paged feed of mixed cards (music, video, recording, party, live, vote and ad
 * items), where each page is a child fragment chosen by the item's registered view type.
 * MusicSquareViewModel loads pages of items. initObserver either replaces the adapter's items or
 * appends to them. ViewPager2 callbacks go to MixFeedPageHelper, which calls back into
 * onPageSettled to mark items viewed, preload neighbouring pages and restart the timers. Two
 * timers run while the page is visible: an auto refresh that reloads after a stay timeout and
 * trims unviewed items, and an auto scroll that advances past cards that can't play. onVisible and
 * onInvisible start and stop these timers along with the player state listener and the effect and
 * gift resource managers.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import appconfig.AppConfig
import autoscroll.AutoScrollPage
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.live.module.effect.EffectResourceManager
import com.lorrenia.live.module.gift.manager.GiftResourceManager
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.player.PlayItem
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsLogger
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.quasato.shared.view.viewpager2.smart.adapter.SmartViewPager2Adapter
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.mixfeed.BaseMixFeedItemFragment
import com.lorrenia.quasato.trend.mixfeed.MixFeedListener as MixFeedHost
import com.lorrenia.quasato.trend.mixfeed.MixFeedItemPage
import com.lorrenia.quasato.trend.mixfeed.MixFeedPage
import com.lorrenia.quasato.trend.mixfeed.MixFeedPageHelper
import com.lorrenia.quasato.trend.mixfeed.MixFeedScrollController
import com.lorrenia.quasato.trend.mixfeed.PageScrollStateAware
import com.lorrenia.quasato.trend.mixfeed.PreloadableItem
import com.lorrenia.quasato.trend.mixfeed.bean.BaseFeedItemModel
import com.lorrenia.quasato.trend.mixfeed.viewmodel.MixFeedMuteViewModel
import com.lorrenia.quasato.trend.mixfeed.viewmodel.MusicSquareViewModel
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import com.lorrenia.quasato.user.UserStore
import databinding.FragmentMusicSquareBinding
import device.DevicePerformance
import eventbus.EventBus
import executor.TaskExecutor
import feedcache.FeedItemCache
import feedevent.GuideVisibleEvent
import feedevent.MuteStateEvent
import feedevent.TabSelectEvent
import feedevent.VolumeKeyEvent
import guide.FeedGuideHelper
import miniplayer.MiniPlayerState
import n71.o_2
import playextra.FeedPlayExtra
import playermanager.PlayerManager
import playitem.toPlayItem
import playitem.withFeedIndex
import q71.a_2
import r71.b_2
import smartpager.OnLoadMoreListener
import tabevent.TrendTabRefreshEvent
import timeutil.TimeUtils
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Player state arrives through onStateChanged only while this fragment is registered with
 * PlayerManager, which happens in onVisible and is undone in onInvisible.
 */
class MusicSquareFragment : BaseFragment<FragmentMusicSquareBinding>(), MixFeedPage, MixFeedScrollController,
    AutoScrollPage, MixFeedPageHelper.Listener, MediaPlayer.MediaStateListener {
    /**
     * Read from the "trend_tabs" argument in onCreate. When it is null, pageTag and eventPageName
     * return "" and the first page loads with a null category.
     */
    private var category: TrendTabCategory? = null
    /**
     * Set in onInvisible. A value of 0 means the page has never been left, so refreshIfStale does
     * nothing.
     */
    private var lastExitTime = 0L
    /**
     * Updated on each LOADING request state and checked against a 60000 ms window when the "27"
     * tab becomes visible again.
     */
    private var lastLoadingTime = 0L
    /**
     * Stamped at the end of onVisible. onInvisible reports the time since then in whole seconds.
     */
    private var resumeTime = 0L
    /**
     * Created in onCreate and cleared in onDetach. Every pager callback reaches it through ?., so
     * events that arrive after detach are dropped.
     */
    private var feedManager: MixFeedPageHelper? = null
    /**
     * True from requestRefresh until the next non-empty, non-replacing page is handled in
     * initObserver. While it is set, scheduleAutoRefresh returns at once and the adapter's
     * load-more is refused.
     */
    private var pendingRefresh = false
    private var autoRefreshDisposable: b_2? = null
    private var autoScrollDisposable: b_2? = null
    /**
     * Set through setRewardTouchCallback and invoked on ACTION_UP only when the preceding move was
     * blocked by the host's reward check.
     */
    private var callback: (() -> Unit)? = null
    /**
     * Remembers whether the last ACTION_MOVE was consumed, so that ACTION_UP knows whether to fire
     * callback.
     */
    private var rewardTouched = false
    /**
     * The volume key subscription. It exists only between an onResume that found the feed muted
     * and the next onPause.
     */
    private var mediaDisposable: b_2? = null
    /**
     * Used to post PlayerHelper.pauseAll() to the main looper, so it runs after onVisible has
     * returned.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val viewModel: MusicSquareViewModel by viewModels()
    /**
     * Feed index last passed to FeedItemCache.markCurrentPlayed. A repeated player state for the
     * same index is then ignored; -1 matches no item.
     */
    private var lastStartedIndex = -1
    /**
     * The same guard as lastStartedIndex, kept separately for the item after the current one and
     * FeedItemCache.markNextPlayed.
     */
    private var lastStartedNextIndex = -1
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it lives as long as the fragment
     * does.
     */
    private val musicViewModel: MixFeedMuteViewModel by lazy {
        ViewModelProvider(this).get(MixFeedMuteViewModel::class.java)
    }
    /**
     * Built on first access and bound to binding.viewPager, so the view must exist by then;
     * setupViewPager in initView is that first access. The load-more threshold is 2 on HIGH-level
     * devices and 1 otherwise. The offscreen limit is at least 1 even when preloadPageCount is 0
     * or negative. Each register call maps an item view type to the child fragment class created
     * for it.
     */
    private val sAdapter: SmartViewPager2Adapter<BaseFeedItemModel<*>> by lazy {
        SmartViewPager2Adapter.Builder<BaseFeedItemModel<*>>(this)
            .vertical()
            .loadMoreThreshold(if (DevicePerformance.getLevel() >= DevicePerformance.Level.HIGH) 2 else 1)
            .stableIds(true)
            .loadMoreDelay(500L)
            .offscreenLimit(max(1, UserStore.preloadPageCount))
            .register(10000, TrendTestRecordingItemFragment::class.java)
            .register(10001, MixFeedItemMusicVideoFragment::class.java)
            .register(10002, MixFeedItemMusicAudioFragment::class.java)
            .register(10003, MixFeedItemMusicAudioTemplateFragment::class.java)
            .register(10004, MixFeedItemMusicAudioVideoFragment::class.java)
            .register(10006, FeedRecording3DFragment::class.java)
            .register(10005, MixFeedItemVideoFragment::class.java)
            .register(20000, MixFeedPartyCardFragment::class.java)
            .register(30000, MixFeedLiveCardFragment::class.java)
            .register(4000, MixFeedSupernovaSingleFragment::class.java)
            .register(5000, MixFeedSupernovaOneOnOneFragment::class.java)
            .register(6000, MixFeedSupernovaSingleVoteFragment::class.java)
            .register(7000, MixFeedSupernovaWinnerVoteFragment::class.java)
            .register(80000, MixFeedItemNativeAdFragment::class.java)
            .build(binding.viewPager)
    }
    /**
     * Pager position seen by the last onPageSettled. -1 makes the first settle count as a new
     * selection, and it is reset to -1 whenever a page-0 result arrives.
     */
    private var lastSelectedPosition = -1
    /**
     * Highest model index marked viewed in onPageSettled. preloadNextPage also compares it with
     * pager positions when choosing how many items to keep.
     */
    private var maxLoadedPosition = -1

    /**
     * Gives the container, its empty view and its warning view the same background and text
     * colour. One network error icon is used for both network and API errors.
     */
    private fun setupContentContainer() {
        val container = binding.contentContainer
        val background = drawable.bg_music_square
        container.setBackgroundResource(background)
        container.emptyView.setBackgroundRes(background)
        val backgroundColor = color.feed_dark_background
        val textColor = color.feed_light_text
        container.setEmptyViewColors(backgroundColor, textColor)
        container.setEmptyViewMessageTextColor(ResourceUtils.getColor(textColor))
        container.setWarningViewColorMode(true)
        val errorRes = drawable.ic_feed_network_error
        container.setmWarningViewNetErrorRes(errorRes)
        container.setWarningViewApiErrorRes(errorRes)
        container.setWarningViewTextRefreshColor(ResourceUtils.getColor(textColor))
        container.setWarningBackgroundDrawable(background)
        // Tapping the warning reloads the first page without showing the loading state.
        container.setWarningClickListener {
            loadData(false, false)
        }
    }

    private fun noop() {
    }

    /**
     * A pull to refresh reloads the first page. A layout-driven load-more marks items from the
     * current position onward as viewed, then loads.
     */
    private fun setupRefreshLayout() {
        val refreshLayout = binding.refreshLayout
        refreshLayout.setOnRefreshListener { loadData(false, false) }
        refreshLayout.setOnLoadMoreListener { loadFeed(false, binding.viewPager.currentItem) }
        binding.refreshHeader.setPrimaryColorRes(color.feed_dark_background)
        val footer = binding.loadMoreFooter
        footer.setContentText(ResourceUtils.getString(string.load_more_footer_text))
        binding.loadMoreFooter.setContentColorResId(color.feed_light_text)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViewPager() {
        // This is the first access to sAdapter, so the adapter is built here.
        binding.viewPager.adapter = sAdapter
        sAdapter.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(smartAdapter: SmartViewPager2Adapter<*>) {
                // Load-more is refused before the first page has arrived and while a stay-timeout
                // refresh is pending. finishLoading then clears the loading state of the adapter
                // and the refresh layout.
                if (sAdapter.itemCount != 0 && !pendingRefresh) {
                    loadFeed(false, binding.viewPager.currentItem)
                } else {
                    finishLoading()
                }
            }
        })
        // ViewPager2's first child is its internal RecyclerView. A touch listener there sees drag
        // events and can consume them before paging happens.
        val recyclerView = binding.viewPager.getChildAt(0) as RecyclerView
        recyclerView.setOnTouchListener { _, event -> onPagerTouch(event) }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (sAdapter.itemCount > 0) {
                    feedManager?.onPageScrollStateChanged(state)
                    // Child fragments are not stored by position, so the current item's model
                    // index is matched against each fragment's currentModel() index. Only
                    // fragments that implement PageScrollStateAware are considered.
                    val index = sAdapter.getItemOrNull(binding.viewPager.currentItem)?.index
                    val fragment = childFragmentManager.fragments
                        .filterIsInstance<BaseMixFeedItemFragment<*, *, *>>()
                        .firstOrNull { it.currentModel()?.index == index && it is PageScrollStateAware }
                    if (fragment != null) {
                        val listener = fragment as PageScrollStateAware
                        when (state) {
                            ViewPager2.SCROLL_STATE_IDLE -> listener.onIdle()
                            ViewPager2.SCROLL_STATE_DRAGGING -> listener.onDragging()
                            ViewPager2.SCROLL_STATE_SETTLING -> listener.onSettling()
                        }
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (sAdapter.itemCount > 0) {
                    feedManager?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (sAdapter.itemCount > 0) {
                    feedManager?.onPageSelected(position)
                }
                // Any selection past the first page sets the shared sVisible flag to true. Nothing
                // in this class sets it back to false.
                if (position > 0) {
                    setVisible(true)
                }
                // On reaching the second page while the feed is muted and the mute tip is enabled,
                // a toast is shown 1000 ms later and a MuteStateEvent with false is posted.
                if (position == 1 && AppConfig.isMuteTipEnabled) {
                    val muteState = musicViewModel.muteState().value
                    if (muteState != null && muteState.isMuted) {
                        binding.viewPager.postDelayed({
                            ToastUtils.show(ResourceUtils.getString(string.feed_sound_on_tip))
                            EventBus.getDefault().post(MuteStateEvent(false, 1))
                        }, 1000L)
                    }
                }
                (activity as? MixFeedHost)?.onPageSelect()
            }
        })
    }

    // While dragging, the host activity may hold the swipe for a reward check; releasing the touch fires the callback.
    private fun onPagerTouch(event: MotionEvent): Boolean {
        // Each move event asks the host about the current card's tweet id, which is null when the
        // card's data is not a TweetBaseViewModel. Returning true consumes the move, so the pager
        // does not follow the finger.
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val model = sAdapter.getItem(binding.viewPager.currentItem)
                val host = activity as? MixFeedHost
                var blocked = false
                if (host != null) {
                    blocked = host.checkRewardStatus((model.data as? TweetBaseViewModel)?.tweetId)
                }
                rewardTouched = blocked
                return blocked
            }
            // The flag is cleared after every up event. The method still returns false so the
            // RecyclerView receives the up.
            MotionEvent.ACTION_UP -> {
                if (rewardTouched) {
                    callback?.invoke()
                }
                rewardTouched = false
            }
        }
        return false
    }

    /**
     * For a user-driven load, every item from the last one down to currentPosition is marked
     * viewed first. For example, with 10 items and a current position of 7, the items at 9, 8 and
     * 7 are marked. A stay-timeout load skips the marking, and the current item count is passed as
     * the offset.
     */
    private fun loadFeed(isStayTimeout: Boolean = false, currentPosition: Int? = null) {
        if (!isStayTimeout && currentPosition != null) {
            for (index in sAdapter.itemCount - 1 downTo currentPosition) {
                val item = sAdapter.getItemOrNull(index)
                if (item != null) {
                    viewModel.markItemViewed(item)
                }
            }
        }
        viewModel.loadMore(isStayTimeout, sAdapter.items.size)
    }

    private fun isMixedFlowTab(): Boolean {
        return category?.key == "mixedflow"
    }

    /**
     * For example, with 10 items and position 5, this preloads pages 6, 4 and 7, then hands items
     * 8 and 9 to the player. At position 7 it preloads 8, 6 and 9 and hands nothing over, because
     * 7 < 7 is false. At position 0 it preloads 1 and 2 and hands over items 3 to 9.
     */
    private fun preloadNearbyPages(currentSelectPosition: Int) {
        if (currentSelectPosition < sAdapter.itemCount - 1) {
            preloadPage(currentSelectPosition + 1)
        }
        if (currentSelectPosition > 0) {
            preloadPage(currentSelectPosition - 1)
        }
        if (currentSelectPosition < sAdapter.itemCount - 2) {
            preloadPage(currentSelectPosition + 2)
        }
        if (currentSelectPosition < sAdapter.itemCount - 3) {
            submitPlayerItems(currentSelectPosition + 3, sAdapter.itemCount - 3 - currentSelectPosition)
        }
    }

    private fun submitPlayerItems(start: Int, count: Int) {
        // start + count works out to itemCount when called from preloadNearbyPages, so the sublist
        // runs from start to the end of the items.
        val list = sAdapter.items.subList(start, count + start)
        val players = ArrayList<PlayItem>()
        for (model in list) {
            // Only music audio, music video and plain video cards produce play items. Other card
            // types are skipped.
            val realTweet = when (val data = model.data) {
                is TrendTweetMusicAudioViewModel -> data.realTweet
                is TrendTweetMusicVideoViewModel -> data.realTweet
                is TrendTweetVideoViewModel -> data.realTweet
                else -> null
            }
            // Tagging each item with its feed index lets onStateChanged match a playing item back
            // to its adapter model.
            val playItem = realTweet?.toPlayItem()?.withFeedIndex(model.index)
            if (playItem != null) {
                players.add(playItem)
            }
        }
        PlayerManager.getInstance().preload(players)
    }

    /**
     * Calls preload() on the child fragment whose model index matches the item at position.
     * Nothing happens if that fragment has not been created yet.
     */
    private fun preloadPage(position: Int) {
        if (sAdapter.itemCount > 0) {
            val index = sAdapter.getItemOrNull(position)?.index
            val fragment = childFragmentManager.fragments
                .filterIsInstance<BaseMixFeedItemFragment<*, *, *>>()
                .firstOrNull { it.currentModel()?.index == index }
            fragment?.preload()
        }
    }

    private fun postStateEvents(visible: Boolean) {
        EventBus.getDefault().post(TabSelectEvent(visible))
        // The guide is reported visible only when the page is visible and the guide is enabled.
        EventBus.getDefault().post(GuideVisibleEvent(visible && UserStore.isGuideEnabled))
    }

    /**
     * The loading view is shown only when showLoading is set and either the cache is not wanted or
     * FeedItemCache has no first item. For example, a first visit to the mixed-flow tab with a
     * cached first item goes straight to the content state.
     */
    private fun loadData(showLoading: Boolean, isNeedFirstItemCache: Boolean) {
        val noCachedItem = FeedItemCache.firstItem == null
        if (showLoading && (!isNeedFirstItemCache || noCachedItem)) {
            binding.contentContainer.showLoadingIfHidden()
        } else {
            binding.contentContainer.showContentState()
        }
        val rInfo: CharSequence? = activity?.intent?.getStringExtra("r_info")
        // The "r_info" extra is overwritten with an empty string, so a later load finds it empty.
        if (!rInfo.isNullOrEmpty()) {
            activity?.intent?.putExtra("r_info", "")
        }
        viewModel.loadFirstPage(category, false, false, null)
    }

    private fun clearAdapter() {
        sAdapter.clear()
    }

    // Drops the items after the furthest viewed page and restarts the auto refresh timer.
    private fun preloadNextPage() {
        // For example, with 12 items, current item 4 and maxLoadedPosition 6, items 11 down to 7
        // are removed and 0 to 6 remain. Removing from the end keeps the lower positions unchanged
        // during the loop. If max is already the last position, the method returns without
        // restarting the timer.
        val max = max(binding.viewPager.currentItem, maxLoadedPosition)
        if (max == sAdapter.itemCount - 1) {
            return
        }
        for (index in sAdapter.itemCount - 1 downTo max + 1) {
            sAdapter.removeAt(index)
        }
        scheduleAutoRefresh()
    }

    /**
     * Does nothing unless the user setting is on. Otherwise it cancels the pending timer and arms
     * a new one, but only when auto scroll isn't disabled in AppConfig and the current card is not
     * playable. When the timer fires, it calls scrollToNextPage.
     */
    private fun scheduleAutoScroll() {
        if (UserStore.isAutoScrollEnabled) {
            disposeAutoScroll()
            if (!AppConfig.isAutoScrollDisabled && !isCurrentItemPlayable()) {
                autoScrollDisposable = o_2.timer(UserStore.autoScrollSeconds, TimeUnit.SECONDS)
                    .observeOn(a_2.a())
                    .subscribe { scrollToNextPage() }
            }
        }
    }

    /**
     * Restarts the refresh timer. An interval of 0 or less falls back to 120 s, so
     * autoRefreshSeconds = 0 waits 120 s and 30 waits 30 s. When the timer fires, it calls
     * requestRefresh.
     */
    private fun scheduleAutoRefresh() {
        if (pendingRefresh) {
            return
        }
        disposeAutoRefresh()
        val interval = UserStore.autoRefreshSeconds
        autoRefreshDisposable = o_2.timer(if (interval <= 0L) 120L else interval, TimeUnit.SECONDS)
            .observeOn(a_2.a())
            .subscribe { requestRefresh() }
    }

    private fun requestRefresh() {
        // The flag is set before loading so that the timer and the adapter's load-more stay
        // blocked until initObserver handles the response.
        pendingRefresh = true
        loadFeed(true)
    }

    private fun disposeAutoScroll() {
        if (autoScrollDisposable?.isDisposed != true) {
            autoScrollDisposable?.dispose()
        }
    }

    private fun disposeAutoRefresh() {
        if (autoRefreshDisposable?.isDisposed != true) {
            autoRefreshDisposable?.dispose()
        }
    }

    /**
     * Advances only when the activity window has focus and the pager is idle; otherwise it re-arms
     * the auto-scroll timer and returns false. At the last item with focus it returns false and
     * schedules nothing.
     */
    private fun scrollToNextPage(): Boolean {
        if (requireActivity().hasWindowFocus() && binding.viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            val next = binding.viewPager.currentItem + 1
            if (next < sAdapter.itemCount) {
                binding.viewPager.setCurrentItem(next, true)
                return true
            }
        } else {
            scheduleAutoScroll()
        }
        return false
    }

    private fun setupStatusBar() {
        ScreenUtils2.setupStatusBar(requireActivity())
    }

    /**
     * Returns false when the adapter is empty or when no child fragment matches the current item's
     * index.
     */
    private fun isCurrentItemPlayable(): Boolean {
        if (sAdapter.itemCount > 0) {
            val index = sAdapter.getItemOrNull(binding.viewPager.currentItem)?.index
            val fragment = childFragmentManager.fragments
                .filterIsInstance<BaseMixFeedItemFragment<*, *, *>>()
                .firstOrNull { it.currentModel()?.index == index }
            if (fragment != null) {
                return fragment.isPlayable()
            }
            return false
        }
        return false
    }

    /**
     * Requests a stay-timeout refresh when at least 300000 ms (five minutes) have passed since
     * onInvisible.
     */
    private fun refreshIfStale() {
        if (lastExitTime <= 0L) {
            return
        }
        if (System.currentTimeMillis() - lastExitTime >= 300000L) {
            requestRefresh()
        }
    }

    /**
     * Clears the adapter's load-more state and ends whichever refresh layout animation is running.
     */
    private fun finishLoading() {
        sAdapter.loadMoreComplete()
        if (binding.refreshLayout.isRefreshing) {
            binding.refreshLayout.finishRefresh()
        }
        if (binding.refreshLayout.isLoading) {
            binding.refreshLayout.finishLoadMore()
        }
    }

    /**
     * Preloads content only for the next page's fragment, and only if it implements
     * PreloadableItem.
     */
    override fun preloadNext() {
        val index = sAdapter.getItemOrNull(binding.viewPager.currentItem + 1)?.index
        val fragment = childFragmentManager.fragments
            .filterIsInstance<BaseMixFeedItemFragment<*, *, *>>()
            .firstOrNull { it.currentModel()?.index == index && it is PreloadableItem }
        if (fragment != null) {
            (fragment as PreloadableItem).preloadContent()
        }
    }

    /**
     * The parameter is not read. The refresh is skipped while the view model is already refreshing
     * or loading more.
     */
    override fun autoRefresh(isIndicatorVisible: Boolean) {
        if (!viewModel.isRefreshing() && !viewModel.isLoadingMore()) {
            binding.refreshLayout.autoRefresh()
        }
    }

    /**
     * Stops both timers and stops player state updates. It also stamps lastExitTime for
     * refreshIfStale and reports the stay time in whole seconds; for example, 125400 ms is
     * reported as 125.
     */
    override fun onInvisible() {
        super.onInvisible()
        disposeAutoRefresh()
        disposeAutoScroll()
        lastExitTime = System.currentTimeMillis()
        PlayerManager.getInstance().removeStateListener(this)
        EffectResourceManager.pause()
        GiftResourceManager.pause()
        val span = System.currentTimeMillis() - resumeTime
        viewModel.reportStayDuration((span / 1000).toInt())
    }

    /**
     * The mirror of preloadNext, for the page before the current one.
     */
    override fun preloadPrevious() {
        val index = sAdapter.getItemOrNull(binding.viewPager.currentItem - 1)?.index
        val fragment = childFragmentManager.fragments
            .filterIsInstance<BaseMixFeedItemFragment<*, *, *>>()
            .firstOrNull { it.currentModel()?.index == index && it is PreloadableItem }
        if (fragment != null) {
            (fragment as PreloadableItem).preloadContent()
        }
    }

    /**
     * On first show, this may display the feed guide and posts an unmute event when the feed is
     * muted.
     */
    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        if (firstVisible) {
            if (FeedGuideHelper.shouldShow(activity)) {
                FeedGuideHelper.show(activity)
            }
        }
        if (firstVisible) {
            val muteState = musicViewModel.muteState().value
            if (muteState != null && muteState.isMuted) {
                EventBus.getDefault().post(MuteStateEvent(false, 5))
            }
        }
        setupStatusBar()
        GiftResourceManager.resume()
        EffectResourceManager.resume()
        PlayerManager.getInstance().addStateListener(this)
        // On a return to the page without a warning showing, the "27" tab refreshes if its last
        // load is older than 60000 ms; other tabs check staleness and rearm both timers. A first
        // show, or a return while the warning is showing, loads the first page with the loading
        // view, and the mixed-flow tab also consults the item cache. If refreshIfStale sets
        // pendingRefresh, the scheduleAutoRefresh call right after it does nothing.
        if (!firstVisible && !binding.contentContainer.isWarningShowing()) {
            val tabId = category?.id
            if (tabId != null && tabId == "27" && TimeUtils.isExpired(lastLoadingTime, 60000L)) {
                autoRefresh(true)
            } else {
                refreshIfStale()
                scheduleAutoRefresh()
                scheduleAutoScroll()
            }
        } else {
            loadData(true, isMixedFlowTab())
        }
        mainHandler.post { PlayerHelper.pauseAll() }
        postStateEvents(true)
        if (firstVisible) {
            viewModel.reportPageFirstShow(pageTag())
        }
        resumeTime = System.currentTimeMillis()
    }

    override fun initEvents() {
        super.initEvents()
        // Reloads the first page when a refresh event names this tab's id and
        // AppConfig.pendingRefreshId is not blank. The subscription is handed to addDisposable.
        val disposable = EventBus.getDefault().toObservable(TrendTabRefreshEvent::class.java)
            .observeOn(a_2.a())
            .subscribe { event ->
                val tabCategory = category
                if (tabCategory != null) {
                    val id = tabCategory.id
                    if (id != null && event.tabId == id && !AppConfig.pendingRefreshId.isBlank()) {
                        loadData(false, false)
                    }
                }
            }
        addDisposable(disposable)
    }

    /**
     * Order matters: setupViewPager creates sAdapter. The container and refresh layout setups
     * don't touch the adapter.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupContentContainer()
        setupViewPager()
        setupRefreshLayout()
    }

    override fun initObserver() {
        super.initObserver()
        // Each result is a page number, a list and a cache flag. A non-empty page 0 from the
        // network replaces all items. A cached page 0 or any later page is appended. After a
        // stay-timeout refresh, unviewed items are first trimmed by preloadNextPage, which also
        // re-arms the timer now that pendingRefresh is false.
        viewModel.feedLiveData().observe(viewLifecycleOwner) { (page, list, fromCache) ->
            if (page == 0) {
                lastSelectedPosition = -1
            }
            if (!list.isNullOrEmpty()) {
                if (page == 0 && !fromCache) {
                    clearAdapter()
                    binding.refreshLayout.finishRefresh()
                } else {
                    finishLoading()
                    if (pendingRefresh) {
                        pendingRefresh = false
                        preloadNextPage()
                    }
                }
                sAdapter.addItems(list)
                // Posting waits until the pager has laid out the new items. The isAdded check
                // skips the preload if the fragment has gone by then.
                binding.viewPager.post {
                    if (!isAdded) {
                        return@post
                    }
                    preloadNearbyPages(binding.viewPager.currentItem)
                }
            } else if (page == 0) {
                finishLoading()
                binding.contentContainer.showEmptyState()
            } else {
                // The no-more-content toast and log appear only when a load-more ran on the last
                // item and the view model has no more data.
                if (binding.refreshLayout.isLoading && binding.refreshLayout.isLoading &&
                    binding.viewPager.currentItem == sAdapter.itemCount - 1 &&
                    !viewModel.hasMoreData()
                ) {
                    ToastUtils.show(viewModel.noMoreContentTip())
                    AnalyticsLogger.log(
                        "community_newfeed_nocontentprompt_show",
                        AnalyticsLogger.Params()
                            .put("page", eventPageName())
                            .put("source", getSourceName())
                    )
                }
                finishLoading()
            }
        }
        // A failure or empty response shows a toast when items are already present, and the
        // warning or empty view when the list is empty.
        viewModel.reqStatusLiveData().observe(viewLifecycleOwner) { bean ->
            if (bean != null) {
                when (bean.state) {
                    ReqState.SUCCESS -> binding.contentContainer.showContentState()
                    ReqState.FAIL -> {
                        finishLoading()
                        if (sAdapter.itemCount > 0) {
                            ToastUtils.show(ResourceUtils.getString(string.feed_load_failed))
                        } else {
                            binding.contentContainer.showWarningMessage(ResourceUtils.getString(string.feed_load_failed))
                        }
                    }
                    ReqState.EMPTY -> {
                        finishLoading()
                        if (sAdapter.itemCount > 0) {
                            ToastUtils.show(ResourceUtils.getString(string.feed_no_more_content))
                        } else {
                            binding.contentContainer.showEmptyState()
                        }
                    }
                    ReqState.LOADING -> lastLoadingTime = System.currentTimeMillis()
                    else -> Unit
                }
            }
        }
        // The message is shown only during a load-more, but loading is finished for every
        // emission.
        viewModel.errorMessageLiveData().observe(viewLifecycleOwner) { message ->
            if (!message.isNullOrEmpty() && binding.refreshLayout.isLoading) {
                ToastUtils.show(message)
            }
            finishLoading()
        }
    }

    /**
     * The tab key lowercased with Locale.ROOT, so the result does not depend on the device locale;
     * it is "" when there is no category or key.
     */
    override fun pageTag(): String = category?.key?.lowercase(Locale.ROOT).orEmpty()

    /**
     * For a new position, the item is marked viewed if its index reaches maxLoadedPosition, and
     * the refresh timer restarts. The method then preloads neighbouring pages, rearms auto scroll
     * and returns true. For the same position it only preloads and returns false.
     */
    override fun onPageSettled(): Boolean {
        val currentItem = binding.viewPager.currentItem
        if (lastSelectedPosition != currentItem && sAdapter.itemCount > 0) {
            val model = sAdapter.getItemOrNull(currentItem)
            if (model != null && model.index >= maxLoadedPosition) {
                viewModel.markItemViewed(model)
                maxLoadedPosition = model.index
                scheduleAutoRefresh()
            }
            lastSelectedPosition = currentItem
            preloadNearbyPages(currentItem)
            scheduleAutoScroll()
            return true
        }
        preloadNearbyPages(currentItem)
        return false
    }

    /**
     * Cancels both timers and reports whether the current item differs from the last settled
     * position.
     */
    override fun stopAutoTasks(): Boolean {
        disposeAutoRefresh()
        disposeAutoScroll()
        return lastSelectedPosition != binding.viewPager.currentItem
    }

    override fun scrollToNext(): Boolean = scrollToNextPage()

    override fun eventPageName(): String = category?.key?.lowercase(Locale.ROOT).orEmpty()

    /** The page id its cards get (the feed page id they compare with "mixedflow"): its tab's key, as [pageTag]. */
    override fun currentPageName(): String = pageTag()

    /**
     * Passing null clears the callback, so a blocked swipe then fires nothing on release.
     */
    fun setRewardTouchCallback(function: (() -> Unit)?) {
        callback = function
    }

    /**
     * Hides the mini player and reads the tab category. It also wires MixFeedPageHelper back to
     * this fragment and prepares PlayerManager off the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MiniPlayerState.setVisible(false)
        category = arguments?.getParcelable<TrendTabCategory>("trend_tabs")
        feedManager = MixFeedPageHelper().apply { setListener(this@MusicSquareFragment) }
        TaskExecutor.runInBackground { PlayerManager.getInstance().prepare() }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onPageDestroy()
    }

    /**
     * The listener is cleared before the reference is dropped, so the helper cannot call back into
     * a detached fragment.
     */
    override fun onDetach() {
        feedManager?.setListener(null)
        feedManager = null
        super.onDetach()
    }

    /**
     * Disables swiping while paused and drops the volume key subscription.
     */
    override fun onPause() {
        super.onPause()
        binding.viewPager.isUserInputEnabled = false
        mediaDisposable?.dispose()
        mediaDisposable = null
    }

    override fun onResume() {
        super.onResume()
        binding.viewPager.isUserInputEnabled = true
        val muteState = musicViewModel.muteState().value
        if (muteState != null && muteState.isMuted) {
            // Subscribes only when the feed is muted at resume. Each volume key event then asks
            // musicViewModel to update the mute state.
            mediaDisposable = EventBus.getDefault().toObservable(VolumeKeyEvent::class.java)
                .observeOn(a_2.a())
                .subscribe { musicViewModel.updateMuteState() }
        }
        // Logs the page show with "1"/"0" flags for autoplay and mute.
        val params = AnalyticsLogger.Params()
            .put("page", category?.key)
            .put("autoplay", if (SMRecordDataUtils.getInstance().isAutoPlayEnabled(context)) "1" else "0")
        val currentMuteState = musicViewModel.muteState().value
        AnalyticsLogger.log(
            "community_newfeed_page_show",
            params.put("mute", if (currentMuteState != null && currentMuteState.isMuted) "1" else "0")
        )
    }

    /**
     * Acts only on the mixed-flow tab and only for statuses 12, 21 and 23. Items without a
     * FeedPlayExtra are ignored.
     */
    override fun onStateChanged(mp: MediaPlayer, status: Int) {
        if (!isMixedFlowTab()) {
            return
        }
        if (status == 12 || status == 21 || status == 23) {
            val extra = mp.currentPlayItem()?.extra as? FeedPlayExtra ?: return
            val currentItem = binding.viewPager.currentItem
            val model = sAdapter.getItemOrNull(currentItem)
            // For example, when index 14 starts at sub index 0 on the current page, it is marked
            // once and lastStartedIndex becomes 14. Later statuses for index 14 are then skipped.
            if (extra.feedIndex != lastStartedIndex && model != null &&
                extra.feedIndex == model.index && extra.subIndex == 0
            ) {
                FeedItemCache.markCurrentPlayed(model)
                lastStartedIndex = extra.feedIndex
            }
            // The item after the current one gets the same once-per-index marking, using its own
            // lastStartedNextIndex guard.
            val nextModel = sAdapter.getItemOrNull(currentItem + 1)
            if (extra.feedIndex != lastStartedNextIndex && nextModel != null &&
                extra.feedIndex == nextModel.index && extra.subIndex == 0
            ) {
                FeedItemCache.markNextPlayed(nextModel)
                lastStartedNextIndex = extra.feedIndex
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        noop()
    }

    /**
     * Collects every child fragment that implements MixFeedItemPage, in fragment manager order.
     */
    fun getItemPages(): List<MixFeedItemPage> {
        val list = ArrayList<MixFeedItemPage>()
        for (fragment in childFragmentManager.fragments) {
            if (fragment is MixFeedItemPage) {
                list.add(fragment)
            }
        }
        return list
    }

    /**
     * Takes the child fragment at the pager's current position in the fragment manager's list. It
     * returns null when that position is out of range or the fragment is not a MixFeedItemPage.
     */
    fun getCurrentItemPage(): MixFeedItemPage? {
        val currentItem = binding.viewPager.currentItem
        return childFragmentManager.fragments.getOrNull(currentItem) as? MixFeedItemPage
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMusicSquareBinding {
        return FragmentMusicSquareBinding.inflate(layoutInflater, container, false)
    }

    companion object {
        /**
         * Shared by every instance of the class. onPageSelected sets it to true once a position
         * past 0 is selected.
         */
        private var sVisible = false

        fun setVisible(visible: Boolean) {
            sVisible = visible
        }
    }
}
