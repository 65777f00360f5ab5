/*
 * Builds a party recommend page with three sections: friend or together-play room entries, a
 * horizontal grid of popular lives, and a child feed fragment. Two view models supply the data.
 * Visibility callbacks, pull-to-refresh and onRefreshRequested trigger loads, and LiveData
 * observers push the results into bindContacts and bindPopularLives, which fill the LegoAdapters
 * and show or hide containers. The tab type from the arguments picks titles, analytics values and
 * whether popular lives load at all; the mix tab skips them. Scroll state and the shared resumed
 * flag start or stop animations in the visible popular-live holders.
 */
package com.lorrenia.ktvlib.feature.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.quavarex.lego.LegoAdapter
import com.therouter.TheRouter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.tab.component.PopularLiveComponent
import com.lorrenia.ktvlib.square.PartySquareFeedFragment
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ViewedItemTracker
import com.lorrenia.quasato.general.bean.LiveDataBean
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.online.bean.PartySocialContactBean as HomePartySquareContactBean
import com.lorrenia.quasato.ktv.bean.square.RoomContent
import com.lorrenia.quasato.online.RefreshableTab as TabRefreshable
import com.lorrenia.quasato.online.component.MainHomeRoomSocialEntryComponent
import com.lorrenia.quasato.online.component.MainHomeSocialMoreEntryComponent
import com.lorrenia.quasato.online.component.PartySquareRoomSocialEntryComponent
import com.lorrenia.quasato.online.viewmodel.PartySocialViewModel as RecommendViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.color
import com.lorrenia.quasato.shared.view.R.dimen
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.model.LoginEvent
import databinding.HomePartyRecommendBinding
import deeplink.DeepLinkRouter
import deeplink.DeeplinkBuilder
import mathutil.IntClamp as GridColumnCalculator
import tabselect.TabSelectEvent as TabEvent
import listener.OnItemClickListener
import app.live.router.LiveRouter
import partyevent.LoadingStateEvent as RefreshingEvent
import partyevent.FeedRefreshEvent as TabRefreshEvent
import partysquare.PartySquareViewModel

/**
 * 派对广场推荐页
 */
class HomePartyRecommendFragment : BaseFragment<HomePartyRecommendBinding>(),
    AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener, TabRefreshable {

    /**
     * Set true by onVisible and by the popular-live list going idle, and false on invisibility and
     * dragging; updatePopularLiveHolders reads it to start or stop holder animations.
     */
    var resumed = false
    /**
     * Stamped in onVisible; onFragmentInvisible subtracts it from the current time to add the stay
     * duration.
     */
    private var visibleStartTime = 0L
    /**
     * Time of the last popular-live load started from onVisible, used for the 30-second throttle
     * there.
     */
    private var lastRefreshTime = 0L

    /**
     * Lazy, so the arguments are read on first use, after newInstance has attached them.
     */
    private val tabType by lazy {
        readTabType()
    }

    private val partySquareViewModel: PartySquareViewModel by viewModels()
    private val recommendViewModel: RecommendViewModel by viewModels()

    private val contactAdapter: LegoAdapter = LegoAdapter()
    private val togetherPlayAdapter: LegoAdapter = LegoAdapter()
    private val popularLiveAdapter: LegoAdapter = LegoAdapter()

    /**
     * In the mix tab the more text is set to an empty string, while the click listener is still
     * attached either way.
     */
    private fun setupHeader() {
        if (isMixTab()) {
            binding.partyRoomHeader.setTitle(ResourceUtils.getString(string.party_mix_recommend_title))
            binding.partyRoomHeader.setMoreText("")
        } else {
            binding.partyRoomHeader.setTitle(ResourceUtils.getString(string.party_recommend_title))
            binding.partyRoomHeader.setMoreText(ResourceUtils.getString(string.more_text))
        }

        // The click hands a TabEvent for "ktv" to ra0.e_2.c().e and tracks the click with this
        // page's source.
        binding.partyRoomHeader.setMoreClickListener {
            postTabEvent("ktv")
            AnalyticsTracker.track(
                "voice_recommendpage_morebtn_click",
                AnalyticsTracker.EventBuilder()
                    .put("page_source", getPageSource())
            )
        }

        val pageSource = if (isMixTab()) "roompageremixcommendtab" else "roompagerecommendtab"
        val fragment =
            PartySquareFeedFragment.newInstance(tabType)
        // replace is used rather than add, so a new view that runs setup again swaps out the feed
        // fragment in the container instead of stacking a second one.
        childFragmentManager.beginTransaction().replace(R.id.party_feed_container, fragment).commit()
    }

    private fun setupRefresh() {
        binding.lytRefresh.apply {
            setColorSchemeResources(color.refresh_scheme_color)
            setProgressViewOffset(
                false,
                resources.getDimensionPixelSize(dimen.refresh_offset_start),
                resources.getDimensionPixelSize(dimen.refresh_offset_end)
            )
            // The fragment itself implements OnRefreshListener, so a pull calls its onRefresh.
            setOnRefreshListener(this@HomePartyRecommendFragment)
        }
        // onOffsetChanged then turns pull-to-refresh off whenever the app bar is not fully
        // expanded.
        binding.appBar.addOnOffsetChangedListener(this)
    }

    private fun isMixTab(): Boolean {
        return tabType == "recommend_mix_tab"
    }

    private fun postTabEvent(tab: String) {
        ra0.e_2.c().e(TabEvent(tab))
    }

    private fun onRoomClicked(room: RoomContent?) {
        val roomInfo = room?.liveData
        // Returns when the fragment has no context, so requireContext below cannot throw.
        context ?: return

        val pageSource = if (isMixTab()) "partyhomepage_friends_mixrecommendtab" else "partyhomepage_friends_recommendtab"
        // A room with live data opens the live directly; otherwise its deep link is built with the
        // page source and opened. The same string is passed for both source arguments.
        if (roomInfo != null) {
            LiveRouter.jumpToLive(requireContext(), roomInfo, pageSource, pageSource)
        } else {
            val uri = DeeplinkBuilder.build(room?.deepLink, pageSource)
            DeepLinkRouter.open(context, uri)
        }
    }

    private fun bindContacts(contact: HomePartySquareContactBean?) {
        // The refresh layout is made visible on every contact result, even when both contact
        // sections end up hidden.
        binding.lytRefresh.visibility = View.VISIBLE

        // A null contact or a null or empty room list hides both the contact and together-play
        // sections.
        if (contact?.roomList.isNullOrEmpty()) {
            binding.contactContainer.visibility = View.GONE
            binding.rvTogetherPlay.visibility = View.GONE
            return
        }

        if (UserStore.isTogetherPlayEnabled()) {
            binding.contactContainer.visibility = View.GONE
            binding.rvTogetherPlay.visibility = View.VISIBLE
            //走开黑
            val rooms = mutableListOf<Any>()
            rooms.addAll(contact?.roomList?.map { MainHomeRoomSocialEntryComponent.RoomEntryModel(it) }
                ?: emptyList())
            // A "more" entry is appended once the room count reaches roomMax, or 8 when roomMax is
            // null; for example, 8 rooms and no roomMax give 9 items, and 7 rooms give 7.
            if (rooms.size >= (contact?.roomMax ?: 8)) {
                rooms.add(MainHomeSocialMoreEntryComponent.MoreEntryModel())
            }
            togetherPlayAdapter.q(rooms)
            // Jumps back to the first item so a refreshed list does not keep the old scroll
            // offset.
            binding.rvTogetherPlay.scrollToPosition(0)

        } else {
            binding.rvTogetherPlay.visibility = View.GONE
            binding.contactContainer.visibility = View.VISIBLE
            binding.contactHeader.setTitle(contact?.title)
            binding.contactHeader.setMoreText(contact?.entranceText)
            // 入口文案为空时不响应点击
            if (contact?.entranceText.isNullOrEmpty()) {
                binding.contactHeader.setMoreClickListener(null)
            } else {
                binding.contactHeader.setMoreClickListener {
                    openSocialRelation()
                }
            }

            contactAdapter.q(contact?.roomList)
            binding.rvContact.scrollToPosition(0)
        }

    }

    private fun bindPopularLives(liveData: LiveDataBean.LiveData?) {
        val lives = liveData?.lives
        // Hides the popular-live section when the data or its live list is null or empty.
        if (liveData == null || lives.isNullOrEmpty()) {
            binding.popularLiveContainer.visibility = View.GONE
            return
        }

        binding.popularLiveContainer.visibility = View.VISIBLE


        // The column count comes from the rows value, passed to the clamp call with bounds 1 and
        // 2.
        val columnNumber = GridColumnCalculator.clamp(liveData.rows, 1, 2)
        val layoutManager = (binding.rvPopularLive.layoutManager as? GridLayoutManager)

        // A new GridLayoutManager is set only when the count differs from the current span count,
        // or when the current manager is not a GridLayoutManager.
        if (layoutManager?.spanCount != columnNumber) {
            binding.rvPopularLive.layoutManager = GridLayoutManager(context, columnNumber, RecyclerView.HORIZONTAL, false)
        }

        popularLiveAdapter.q(lives.toList())
        binding.rvPopularLive.scrollToPosition(0)
    }

    private fun onLiveClicked(live: LiveModel, position: Int) {
        // The tab type and a fixed "recommend_tab" value go to the router as the two source
        // arguments.
        LiveRouter.jumpToLive(requireContext(), live, tabType, "recommend_tab")
        AnalyticsTracker.track(
            "live_liveroom_click",
            buildLiveEvent(live, position)
        )
    }

    private fun onLiveShown(model: LiveModel, item: ViewedItemTracker.ViewedItem) {
        // The logged flag on the model makes each model report its show events at most once, even
        // when the tracker reports it again.
        if (model.logged) return
        model.logged = true
        // Each first showing sends two events built from the same data.
        AnalyticsTracker.track(
            "live_liveroom_show",
            buildLiveEvent(model, item.position)
        )
        AnalyticsTracker.track(
            "live_liveroom_position_show",
            buildLiveEvent(model, item.position)
        )
    }

    private fun updatePopularLiveHolders() {
        val rvPopularLive = binding.rvPopularLive
        // childCount covers only the attached child views, so only on-screen holders are started
        // or stopped.
        for (index in 0 until rvPopularLive.childCount) {
            val holder = rvPopularLive.getChildViewHolder(rvPopularLive.getChildAt(index))
                    as? PopularLiveComponent.ViewHolder
            if (holder != null) {
                if (resumed) {
                    holder.startAnimation()
                } else {
                    holder.stopAnimation()
                }
            }
        }
    }

    private fun getPageSource(): String {
        return if (isMixTab()) "mixrecommend_tab" else "recommend_tab"
    }

    private fun buildLiveEvent(model: LiveModel, position: Int): AnalyticsTracker.EventBuilder {
        // A null creatorUid is sent as an empty string; the liveroom source depends on whether
        // this is the mix tab.
        return AnalyticsTracker.EventBuilder()
            .put("live_id", model.live_id)
            .put("target_uid", model.creatorUid ?: "")
            .put("index", position)
            .put("r_info", model.rInfo)
            .put("liveroom_source", if (isMixTab()) "recommend_mix_tab" else "recommend_tab")
    }

    private fun openSocialRelation() {
        // Opens the social relation route with social_type "friend", then tracks the click with a
        // more_type based on the tab.
        TheRouter.build("sm://social_relation_room")
            .fillParams {
                it.putString("social_type", "friend")
            }.navigation(context)
        val more_type = if (isMixTab()) "mixrecommendtab" else "recommendtab"
        AnalyticsTracker.track(
            "live_liverecommendpage_morebtn_click",
            AnalyticsTracker.EventBuilder().put("more_type", more_type)
        )
    }

    private fun setupRecyclerViews() {
        // The contact list gets one component whose clicks go to onRoomClicked.
        contactAdapter.x(
            PartySquareRoomSocialEntryComponent(
                { this.onRoomClicked(it) },
                getPageSource()
            )
        )

        binding.rvContact.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = contactAdapter
        }

        // The together-play adapter gets two components: room entries and the "more" entry that
        // bindContacts appends.
        togetherPlayAdapter.x(
            MainHomeRoomSocialEntryComponent(
                { this.onRoomClicked(it) },
                getPageSource()
            )
        )
        // The "more" entry opens the same social relation page as the contact header.
        togetherPlayAdapter.x(MainHomeSocialMoreEntryComponent {
            openSocialRelation()
        })

        binding.rvTogetherPlay.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = togetherPlayAdapter
        }

    }

    private fun subscribeEvents() {
        // The subscription is passed to addDisposable.
        addDisposable(
            UserManager
                .observeLogin()
                .observeOn(q71.a_2.a())
                .subscribe { event -> onLoginEvent(event) }
        )

        // Loading-state events from ra0.e_2.c().i drive the refresh spinner in onRefreshEvent.
        addDisposable(
            ra0.e_2.c()
                .i(RefreshingEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { event -> onRefreshEvent(event) }
        )
    }

    private fun onLoginEvent(event: LoginEvent) {
        // The login event itself is ignored; any login change reloads contacts from page 0 with a
        // fixed source string instead of the tab type.
        recommendViewModel.loadContacts(0, "partytab_rec")
    }

    private fun onRefreshEvent(event: RefreshingEvent) {
        // The isAdded check drops events that arrive after detach. The feed's loading state
        // carries no tab: the one feed on this page posts it.
        if (isAdded) {
            binding.lytRefresh.isRefreshing = event.loading
        }
    }

    /**
     * Also connects the header's more link to a "live" TabEvent and its analytics.
     */
    private fun setupPopularLive() {
        binding.popularLiveHeader.setMoreClickListener {
            postTabEvent("live")
            AnalyticsTracker.track(
                "live_recommendpage_morebtn_click",
                AnalyticsTracker.EventBuilder()
                    .put("page_source", getPageSource())
            )
        }
        popularLiveAdapter.x(PopularLiveComponent(this, object : OnItemClickListener {
            override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
                if (item is LiveModel) {
                    // The first payload is read as the item position and falls back to 0 when it
                    // is missing or not an Int.
                    onLiveClicked(item, payloads.getOrNull(0) as? Int ?: 0)
                }
            }
        }))

        binding.rvPopularLive.apply {
            itemAnimator = null
            layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
            adapter = popularLiveAdapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Idle starts and dragging stops the holder animations; the settling state is
                    // not handled and leaves the flag as it was.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            resumed = true
                            updatePopularLiveHolders()
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            resumed = false
                            updatePopularLiveHolders()
                        }
                    }
                }
            })

            // The viewed-item tracker reports seen items, and only LiveModel data is forwarded to
            // onLiveShown.
            addOnScrollListener(ViewedItemTracker(object : ViewedItemTracker.ViewedItemCallback {
                override fun onItemsViewed(viewedItems: Set<ViewedItemTracker.ViewedItem>) {
                    viewedItems.forEach {
                        val item = it.data
                        if (item is LiveModel) {
                            onLiveShown(item, it)
                        }
                    }
                }
            }))
        }
    }

    /**
     * The time since the last onVisible is added to the stored total for "recommend_tab", whatever
     * the actual tab type.
     */
    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        resumed = false
        // 计算展示时间
        val current = System.currentTimeMillis()
        val duration = current - visibleStartTime
        UserStore.setPartyTabStayDuration(
            "recommend_tab",
            UserStore.getPartyTabStayDuration("recommend_tab") + duration
        )
    }

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        visibleStartTime = System.currentTimeMillis()
        resumed = true
        // Contacts reload on every visible callback, without a throttle.
        recommendViewModel.loadContacts(0, tabType)
        if (!isMixTab()) {
            val now = System.currentTimeMillis()
            // Popular lives reload when the page first appears, when no data has arrived yet, or
            // when 30 s have passed. With the last load at 10,000 ms and now at 35,000 ms, the gap
            // of 25,000 ms is too short, so the load is skipped unless the data is null.
            if (firstVisible
                    || partySquareViewModel.popularLiveData().value == null
                    || now - lastRefreshTime >= 30 * 1000L
            ) {
                lastRefreshTime = System.currentTimeMillis()
                partySquareViewModel.loadPopularLives(tabType)
            }
        }
    }

    override fun onInvisible() {
        super.onInvisible()
    }

    /**
     * Sets up the refresh layout, lists, popular-live section and header, then subscribes to login
     * and loading-state events.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        setupRefresh()
        setupRecyclerViews()
        setupPopularLive()
        setupHeader()
        subscribeEvents()
    }

    /**
     * Both observers use the view lifecycle owner, so they stop with the view and a new view
     * registers them again.
     */
    override fun observeData() {
        super.observeData()
        recommendViewModel.getContactData()
            .observe(viewLifecycleOwner) {
                bindContacts(it)
            }
        partySquareViewModel.popularLiveData()
            .observe(viewLifecycleOwner) {
                bindPopularLives(it)
            }
    }

    /**
     * Expands the app bar first, since the refresh layout is only enabled at offset 0, then loads
     * and shows the spinner straight away.
     */
    override fun onRefreshRequested() {
        binding.appBar.setExpanded(true)
        onRefresh()
        binding.lytRefresh.isRefreshing = true
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomePartyRecommendBinding {
        return HomePartyRecommendBinding.inflate(inflater, container, false)
    }

    /**
     * The adapters are fields of the fragment and outlive its view, so they are detached while the
     * binding is still valid, before super runs.
     */
    override fun onDestroyView() {
        binding.rvContact.adapter = null
        binding.rvTogetherPlay.adapter = null
        binding.rvPopularLive.adapter = null
        super.onDestroyView()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        // Pull-to-refresh works only at offset 0, so a pull does not refresh while the app bar is
        // partly collapsed.
        binding.lytRefresh.isEnabled = offset == 0
    }

    /**
     * Reloads contacts and, outside the mix tab, popular lives, then hands a refresh event with
     * the tab type to ra0.e_2.c().e.
     */
    override fun onRefresh() {
        recommendViewModel.loadContacts(0, tabType)
        if (!isMixTab()) {
            partySquareViewModel.loadPopularLives(tabType)
        }
        ra0.e_2.c().e(TabRefreshEvent(tabType))
    }

    private fun readTabType(): String {
        // Falls back to "recommend_tab" when there are no arguments or no tab type key.
        return arguments?.getString("tab_config_type") ?: "recommend_tab"
    }


    companion object {
        /**
         * Stores the tab type under the key that readTabType reads back.
         */
        fun newInstance(tabType: String): Fragment {
            val fragment = HomePartyRecommendFragment()
            val args = Bundle()
            args.putString("tab_config_type", tabType)
            fragment.arguments = args
            return fragment
        }
    }

}
