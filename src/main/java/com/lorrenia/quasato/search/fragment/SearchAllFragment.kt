/*
 * Builds and shows the "all" tab of a search result as one mixed list of row models for a
 * RecyclerView. onVisible turns the SearchAllBean given to newInstance into dataList through
 * bindSearchResult and the add*Section builders, and submitItemsToAdapter hands that list to
 * SearchAllAdapter. Each builder adds a header model, its item models and a footer model, and
 * stamps a running log index taken from logIndexOffset. The presenter appends later pages through
 * showModels, and a scroll that becomes idle near the end calls presenter.refresh(). A native ad
 * received on RxBus is held in pendingAdEvent until it can be placed in the songs block.
 */
package com.lorrenia.quasato.search.fragment

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import event.NativeAdLoadedEvent as RoomInfoViewModel
import animator.SlideItemAnimator
import app.core.MelodiApplication as QuasaToApplication
import com.lorrenia.quasato.shared.ad.nativead.component.NativeAdItemComponent as ItemBackgroundConfig
import butterknife.ButterKnife
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.safeGet
import com.lorrenia.quasato.general.bean.SearchAllBean
import com.lorrenia.quasato.guide.sing.SingGuideManager
import com.lorrenia.quasato.nativead.bean.NativeAdBean
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.SearchRouter
import com.lorrenia.quasato.search.adapter.SearchAdapterMarkers
import com.lorrenia.quasato.search.adapter.SearchAllAdapter
import com.lorrenia.quasato.search.bean.SearchAllBeanM
import com.lorrenia.quasato.search.component.PasswordBannerModel
import com.lorrenia.quasato.search.model.SearchAllBannerModel
import com.lorrenia.quasato.search.model.SearchAllEmptyViewModel
import com.lorrenia.quasato.search.model.SearchAllFeedbackViewModel
import com.lorrenia.quasato.search.model.SearchAllHeaderViewModel
import com.lorrenia.quasato.search.model.SearchArtistModel
import com.lorrenia.quasato.search.model.SearchBestArtistModel
import com.lorrenia.quasato.search.model.SearchBestHeaderViewModel
import com.lorrenia.quasato.search.model.SearchBestRoomModel
import com.lorrenia.quasato.search.model.SearchBestSongModel
import com.lorrenia.quasato.search.model.SearchBestTagsModel
import com.lorrenia.quasato.search.model.SearchBestUserModel
import com.lorrenia.quasato.search.model.SearchFooterViewModel
import com.lorrenia.quasato.search.model.SearchRoomModel
import com.lorrenia.quasato.search.model.SearchSongModel
import com.lorrenia.quasato.search.model.SearchTagModel
import com.lorrenia.quasato.search.model.SearchUsersModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import event.SearchFeedbackSubmitEvent
import helper.JsonUtils
import interaction.TrendMusicModel
import interaction.TrendRoomModel
import interaction.TrendTagModel
import interaction.TrendUserModel
import keyboard.KeyboardUtils
import log.LogParams
import presenter.SearchAllPresenter
import report.EventReporter
import rx.RxBus
import rx.RxSchedulers
import scroll.ScrollLoadListener
import scroll.StickyHeaderHelper
import searchlog.SearchReportConstants
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import vl0.o_2
import yl0.a_2

/**
 * 全局搜索 Fragment
 */
class SearchAllFragment : MVPFragment<SearchFragmentPresenter, SearchResultView>(), SearchResultView, LogParams {

    companion object {
        /**
         * keyword, source, search type and search source go into the arguments Bundle, which
         * onCreate reads back, but the bean is only set as a field on this instance.
         */
        fun newInstance(data: SearchAllBean, keyword: String, source: Int, searchType: Int, searchSource: String) = SearchAllFragment().apply {
            val bundle = Bundle()
            bundle.putString("keyword", keyword)
            bundle.putInt("source", source)
            bundle.putInt("search_type", searchType)
            bundle.putString("search_source", searchSource)
            arguments = bundle
            searchBean = data
        }
    }

    //region UI
    private val mRecyclerView: RecyclerView by bindView(R.id.all_list)
    /**
     * Created on first access, which happens when onViewCreated sets the list's layout manager, so
     * context is read at that point.
     */
    private val layoutManagerLazy by lazy { LinearLayoutManager(context) }
    //endregion UI

    private val audioModelLazy by lazy { TrendMusicModel<TrendTweetMusicAudioViewModel>(getPageName(), getSourceName(), getSearchKeyword(), QuasaToApplication.applicationComponent.httpClient, fragmentManager) }
    private val videoModelLazy by lazy { TrendMusicModel<TrendTweetMusicVideoViewModel>(getPageName(), getSourceName(), getSearchKeyword(), QuasaToApplication.applicationComponent.httpClient, fragmentManager) }
    private val userModelLazy by lazy { TrendUserModel(getPageName(), getSourceName(), getSearchKeyword(), QuasaToApplication.applicationComponent.httpClient, fragmentManager) }
    private val tagModelLazy by lazy { TrendTagModel(getPageName(), getSourceName(), getSearchKeyword(), QuasaToApplication.applicationComponent.httpClient, fragmentManager) }
    private val roomModelLazy by lazy { TrendRoomModel(getPageName(), getSourceName(), getSearchKeyword(), QuasaToApplication.applicationComponent.httpClient, fragmentManager) }
    /**
     * One shared instance is used everywhere, so dataList.remove(loadMoreModelLazy) finds exactly
     * the row that showModels or addPostSection added.
     */
    private val loadMoreModelLazy by lazy { LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.load_more)) }

    private var adapter: SearchAllAdapter? = null
    private var analyticsHelper: SearchListener? = null
    private var exposureHelper: JsonUtils? = null
    private var keyword: String? = null
    private var source: Int = 0
    /**
     * Only set by newInstance; while it is null, onVisible binds nothing.
     */
    private var searchBean: SearchAllBean? = null
    private var searchType: Int = 0
    /**
     * A native ad event that is waiting for a place in the songs block; insertPendingAd or the
     * song loops set it back to null once it is consumed.
     */
    private var pendingAdEvent: RoomInfoViewModel? = null

    /**
     * Running log index shared by every section builder, so items get increasing indexes across
     * sections. Example: a banner sets it to 1, a best match takes index 1 and moves it to 2, and
     * three users then get 2, 3 and 4, leaving it at 5.
     */
    private var logIndexOffset = 0
    /**
     * A getter, so each read builds a new map; the adapter gets the copy made in onViewCreated.
     * With keyword "piano" and searchId 42, search_key is "piano_42".
     */
    private val searchParams get() = ParamMap<String, Any?>().apply {
        put("keyword", keyword)
        put("search_key", "${keyword}_${SearchReportConstants.searchId}")
        put("tab", "all")
    }

    // 所有的数据
    private val dataList = ArrayList<Any>()
    /**
     * Falls back to "unknown" both when there are no arguments and when the key is missing.
     */
    private val searchSource get() = arguments?.getString("search_source", "unknown")
            ?: "unknown"

    /**
     * Logs the show event only when the page becomes visible, not when it is hidden.
     */
    override fun onPageShown(show: Boolean) {
        super.onPageShown(show)
        if (show) {
            AnalyticsTracker.logEvent("search_searchresultpage_show", AnalyticsTracker.AnalyticsEventBuilder().add("search_source", searchSource).add("tab_type", "all"))
        }
    }

    /**
     * The load-more row is taken out and put back after the new models, so it always stays the
     * last row while pages keep coming.
     */
    override fun showModels(models: List<Any>) {
        // 移除加载更多
        dataList.remove(loadMoreModelLazy)
        dataList.addAll(models)
        dataList.add(loadMoreModelLazy)
        submitItemsToAdapter()

        // The sticky header update runs 300 ms later on the RecyclerView's message queue, not
        // straight after the submit.
        mRecyclerView.postDelayed({
            refreshRecyclerOnModels()
        }, 300)
    }

    /**
     * Each time the page becomes visible, the result is appended again through bindSearchResult;
     * nothing is done when it is hidden.
     */
    override fun onVisible(visible: Boolean) {
        if (visible) {
            searchBean?.let { bindSearchResult(it) }
        }
    }

    /**
     * Stops a running fling only when the last visible position equals the last index of
     * adapter?.y(); with a null adapter the target is -1.
     */
    override fun showError() {
        // 最后一项已可见时停止滚动
        if (getLastVisiblePosition() == (adapter?.y()?.size
                        ?: 0) - 1) mRecyclerView.stopScroll()
    }

    /**
     * Only appends the empty-state row; callers must submit dataList themselves.
     */
    fun showEmptyState() {
        // 搜索结果为空
        dataList.add(SearchAllEmptyViewModel())
    }

    /**
     * Without the load-more row, shouldLoadMore can no longer return true, so paging ends.
     */
    override fun showNoResult() {
        // 移除加载更多
        dataList.remove(loadMoreModelLazy)
        submitItemsToAdapter()
    }

    override fun hideLoading() {
        // After a 300 ms timer, runs the same load-more check as an idle scroll, so paging can
        // start even when the user does not scroll.
        addDisposable(o_2.timer(300, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers()).subscribe {
            onScrollIdle()
        })
    }

    /**
     * Reads the keyword field, which stays null until onCreate has copied it from the arguments.
     */
    override fun createPresenter(): SearchFragmentPresenter = SearchAllPresenter(keyword)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        analyticsHelper = SearchRouter(context)
        // The helper is built around the same dataList instance and is started at once; onDetach
        // releases it and clears the reference.
        exposureHelper = JsonUtils(dataList, object : JsonUtils.Listener {
            override fun onKey(key: String) {}
            override fun onLoadMore() {
                notifyAdapterChanged()
            }

            // Each model reported by the helper is passed on to the adapter's A method.
            override fun onItemExposed(model: Any) {
                adapter?.A(model)
            }

            override fun onChanged() {
                adapter?.notifyDataSetChanged()
            }

            override fun onStateChanged(isVisibleToUser: Boolean, age: Int) {
            }
        }).also { it.start() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // searchBean is not read here, so a fragment rebuilt from its Bundle alone has no result
        // to bind.
        arguments?.run {
            keyword = getString("keyword")
            source = getInt("source")
            searchType = getInt("search_type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_search_all_list_new, container, false)

    override fun onDetach() {
        exposureHelper?.release()
        exposureHelper = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        mRecyclerView.apply {
            layoutManager = layoutManagerLazy
            itemAnimator = SlideItemAnimator()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any change of scroll state, including dragging, hides the soft keyboard.
                    KeyboardUtils.hideKeyboard(activity)
                    // When scrolling settles, the list may request the next page if the load-more
                    // row is in reach.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) onScrollIdle()
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
            // A second scroll listener runs alongside the one above.
            addOnScrollListener(ScrollLoadListener())
        }
        // The adapter gets the lazy Trend models, so they are built here, together with a snapshot
        // of searchParams and an empty close listener.
        adapter = SearchAllAdapter(activity, keyword, searchType, searchSource, analyticsHelper, audioModelLazy, videoModelLazy, userModelLazy, tagModelLazy, roomModelLazy, searchParams, object : ItemBackgroundConfig.CloseListener {})
        mRecyclerView.adapter = adapter
        // Every RoomInfoViewModel posted on RxBus is handled on the scheduler from a_2.a(); the
        // subscription is added with addDisposable.
        addDisposable(RxBus.getInstance().toObservable(RoomInfoViewModel::class.java).observeOn(a_2.a()).subscribe {
            onPendingAdEvent(it)
        })

        //订阅意见反馈提交事件
        addDisposable(RxBus.getInstance().observe(SearchFeedbackSubmitEvent::class.java).compose(RxSchedulers.applySchedulers()).subscribe {
            // Handles feedback submit events received after the scheduling set by
            // RxSchedulers.applySchedulers.
            onFeedbackSubmitEvent(it)
        })

    }

    /**
     * Removes every SearchAllFeedbackViewModel from what adapter?.y() returns, then redraws all
     * rows.
     */
    private fun onFeedbackSubmitEvent(event: SearchFeedbackSubmitEvent) {
        adapter?.y()?.removeAll { it is SearchAllFeedbackViewModel }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Adds a header, one SearchArtistModel per artist and a footer, but only when hasSingers() is
     * true; a null artists list still yields the header and footer.
     */
    private fun addArtistSection(data: SearchAllBean) {
        if (data.hasSingers()) {
            val title = ResourceUtils.getString(R.string.search_title_singers)
            val actionTitle = ResourceUtils.getString(R.string.see_all)
            dataList.add(SearchAllHeaderViewModel(4, title, actionTitle))

            val artists = data.artists
            artists?.let {
                artists.forEachIndexed { index, artist ->
                    artist.logIndex = index + logIndexOffset
                    dataList.add(SearchArtistModel(artist))
                }
                // Advances by the count of artists so the next section keeps counting from here.
                logIndexOffset += artists.size
            }

            dataList.add(SearchFooterViewModel(4))
        }
    }

    /**
     * Adds at most one best-match block: the if/else chain picks the first type that matches, in
     * the order song, artist, user, tag, room.
     */
    private fun addBestSection(data: SearchAllBean) {
        data.best?.let {
            if (data.hasBest()) {
                if (it.hasTypeSong()) {
                    // The header text is HTML built from a string resource with the base color and
                    // the score; a score of 87 is inserted as "87%".
                    val title = Html.fromHtml(ResourceUtils.getString(R.string.search_title_best_songs_new_v1, ResourceUtils.getColor(R.color.common_base_color), "${it.score}%"))
                    dataList.add(SearchBestHeaderViewModel(title))
                    it.song?.let { song ->
                        song.index = logIndexOffset + 0
                        // Each best-match item takes exactly one log index slot.
                        logIndexOffset += 1
                        dataList.add(SearchBestSongModel(song))
                    }
                    dataList.add(SearchFooterViewModel(6))
                } else if (it.hasTypeArtist()) {
                    val title = Html.fromHtml(ResourceUtils.getString(R.string.search_title_best_songs_new_v1, ResourceUtils.getColor(R.color.common_base_color), "${it.score}%"))
                    dataList.add(SearchBestHeaderViewModel(title))
                    it.artist?.let { artist ->
                        artist.logIndex = logIndexOffset + 0
                        logIndexOffset += 1
                        dataList.add(SearchBestArtistModel(artist))
                    }
                    dataList.add(SearchFooterViewModel(6))
                } else if (it.hasTypeUser()) {
                    val title = Html.fromHtml(ResourceUtils.getString(R.string.search_title_best_songs_new_v1, ResourceUtils.getColor(R.color.common_base_color), "${it.score}%"))
                    dataList.add(SearchBestHeaderViewModel(title))
                    it.user?.let { bestUser ->
                        bestUser.logIndex = logIndexOffset + 0
                        logIndexOffset += 1
                        dataList.add(SearchBestUserModel(bestUser))
                    }
                    dataList.add(SearchFooterViewModel(6))
                } else if (it.hasTypeTag()) {
                    val title = Html.fromHtml(ResourceUtils.getString(R.string.search_title_best_songs_new_v1, ResourceUtils.getColor(R.color.common_base_color), "${it.score}%"))
                    dataList.add(SearchBestHeaderViewModel(title))
                    it.tag?.let { bestTag ->
                        bestTag.logIndex = logIndexOffset + 0
                        logIndexOffset += 1
                        dataList.add(SearchBestTagsModel(bestTag))
                    }
                    // The tag branch closes with footer type 7, while the other branches use
                    // footer type 6.
                    dataList.add(SearchFooterViewModel(7))
                } else if (it.hasTypeRoom()) {
                    val title = Html.fromHtml(ResourceUtils.getString(R.string.search_title_best_songs_new_v1, ResourceUtils.getColor(R.color.common_base_color), "${it.score}%"))
                    dataList.add(SearchBestHeaderViewModel(title))
                    it.room?.let { bestRoom ->
                        bestRoom.logIndex = logIndexOffset + 0
                        logIndexOffset += 1
                        dataList.add(SearchBestRoomModel(bestRoom))
                    }
                    dataList.add(SearchFooterViewModel(6))
                }
            }
        }

    }

    /**
     * The feedback bean is tagged with search type "all" and the current keyword before its row is
     * added.
     */
    private fun addFeedbackSection(data: SearchAllBean) {
        if (data.hasFeedback()) {
            val viewModel = SearchAllFeedbackViewModel()
            viewModel.setSearchType(searchType)
            // If searchFeedback is null, the bean is null and the two set calls below are skipped
            // by the safe calls.
            viewModel.searchFeedBackBean = data.searchFeedback?.experience
            viewModel.searchFeedBackBean?.setSearchType("all")
            viewModel.searchFeedBackBean?.setKeyWord(keyword)
            dataList.add(viewModel)
        }
    }

    private fun refreshRecyclerOnModels() {
        StickyHeaderHelper.update(mRecyclerView)
    }

    /**
     * Lays out sections in the order the server lists them. An order string that appears twice
     * adds its section twice, and unknown strings add nothing.
     */
    private fun addSectionsInOrder(data: SearchAllBean) {
        val orders = data.orderList
        if (data.hasOrderList() && orders != null) {
            // 按序排列
            for (order in orders) {
                // The key "classification" maps to the tags section.
                when (order) {
                    "users" -> addUsersSection(data)
                    "songs" -> addSongsSection(data)
                    "artists" -> addArtistSection(data)
                    "rooms" -> addRoomsSection(data)
                    "topics" -> addTopicsSection(data)
                    "classification" -> addTagsSection(data)
                    // 忽略其它section
                    else -> {
                    }
                }
            }
        } else {
            // With no order list, a fixed order is used: users, songs, rooms, artists, topics,
            // tags.
            addAllSections(data)
        }
    }

    /**
     * The best-match and post sections are not part of this fixed order.
     */
    private fun addAllSections(data: SearchAllBean) {
        // 用户
        addUsersSection(data)
        // 歌曲
        addSongsSection(data)
        // 房间
        addRoomsSection(data)
        // 歌手
        addArtistSection(data)
        //  话题
        addTopicsSection(data)
        // 标签
        addTagsSection(data)
    }

    //动态列表
    private fun addPostSection(data: SearchAllBean) {
        // Only the SearchAllBeanM subtype carries posts, and they are shown only when the bean
        // allows the post tab.
        if (data is SearchAllBeanM && data.hasPostList() && data.isShowPostTab) {

            // 动态
            val feedList = mutableListOf<Any>()
            // An exception while mapping ends the loop, but items mapped before it are kept.
            try {
                data.feedList?.forEach {
                    // Only items whose containerType is "sm" are mapped; a null mapping result is
                    // dropped.
                    if (it.containerType == "sm") {
                        it.mapToTweetModel()?.let { model -> feedList.add(model) }
                    }
                }
            } catch (e: Exception) {
            }
            // With no mapped posts, no header is added either.
            if (feedList.size > 0) {
                // 动态
                val title = ResourceUtils.getString(R.string.songs)
                val actionTitle = ResourceUtils.getString(R.string.see_all)
                dataList.add(SearchAllHeaderViewModel(5, title, actionTitle))
                dataList.addAll(feedList)
                // Puts the load-more row after the posts, so paging can continue from this
                // section.
                dataList.add(loadMoreModelLazy)
            }
        }
    }

    /**
     * Used instead of the normal sections when hasRecSongs() is true; its header has type 1 and no
     * action title.
     */
    private fun addRecSongsSection(data: SearchAllBean) {
        data.recSongs?.let {
            if (data.hasRecSongs()) {
                val title = ResourceUtils.getString(R.string.search_recommend_songs_title)
                dataList.add(SearchAllHeaderViewModel(1, title, null))
                it.forEachIndexed { index, song ->
                    if (pendingAdEvent != null && index == pendingAdEvent?.position) {
                        // The ad row is added only when SingGuideManager says no guide is
                        // available, but the event is used up either way.
                        if (!SingGuideManager.isGuideAvailable()) {
                            dataList.add(pendingAdEvent!!.adModel)
                        }
                        pendingAdEvent = null
                    }
                    // Example: with logIndexOffset 3, the songs at index 0 and 1 get log indexes 3
                    // and 4.
                    song.index = index + logIndexOffset
                    dataList.add(SearchSongModel(song))
                }
                dataList.add(SearchFooterViewModel(1))
            }
        }
    }

    /**
     * Rooms get a header of type 8 and a footer of type 9.
     */
    private fun addRoomsSection(data: SearchAllBean) {
        if (data.hasRooms()) {
            // 房间
            val title = ResourceUtils.getString(R.string.search_title_rooms)
            val actionTitle = ResourceUtils.getString(R.string.see_all)
            dataList.add(SearchAllHeaderViewModel(8, title, actionTitle))

            val rooms = data.rooms
            rooms?.let {
                rooms.forEachIndexed { index, room ->
                    if (pendingAdEvent != null) {
                        dataList.add(pendingAdEvent!!.adModel)
                    }
                    room.logIndex = index + logIndexOffset
                    dataList.add(SearchRoomModel(room))
                }
                // Advances by the room count; the ad rows inside this loop take no log index.
                logIndexOffset += rooms.size
            }
            dataList.add(SearchFooterViewModel(9))
        }
    }

    /**
     * Appends rows to dataList, so binding the same bean twice appends them twice. The order is:
     * password banner, footer 5, activity banner, then either recommended songs, full results or
     * the empty state, then fallback songs and feedback.
     */
    private fun bindSearchResult(data: SearchAllBean) {

        //密码大厅
        data.searchPasswordInfos?.takeIf {
            it.isNotEmpty()
        }?.let {
            dataList.add(PasswordBannerModel(it))
        }


        // noRes is nullable: only an explicit true skips this footer, while null or false adds it.
        if (data.noRes != true) {
            dataList.add(SearchFooterViewModel(5))
        }

        // 活动 banner
        if ((searchType != 3 && searchType != 2 && searchType != 4)) {

            // A banner resets the log counter to 1, so the first item after it is logged from 1
            // instead of 0.
            data.activityBanner?.let {
                dataList.add(SearchAllBannerModel(it))
                logIndexOffset = 1
            }

        }

        // Recommended songs win over the normal result branch; only one of the three branches
        // runs.
        if (data.hasRecSongs()) {
            addRecSongsSection(data)
            // For source 7, the params map is passed to SearchActivity.openWithParams and then
            // logged as search_success; this branch passes an empty map, the branch below one
            // holding the keyword.
            if (source == 7) {
                val params = mutableMapOf<String, Any>()
                SearchActivity.openWithParams(params)
                EventReporter.getInstance().logEvent("search", "search_success", null, params)
            }
        }
        // 搜索有结果
        else if (data.noRes != true && data.hasOrderList()) {
            // 最佳匹配
            addBestSection(data)
            // 按序排列
            addSectionsInOrder(data)
            //  动态
            addPostSection(data)
            if (source == 7) {
                val params = ParamMap<String, Any?>()
                params["keyword"] = keyword
                SearchActivity.openWithParams(params)
                EventReporter.getInstance().logEvent("search", "search_success", null, params)
            }
        }
        // 进入空状态
        else if (data.noRes == null) {
            showEmptyState()
        }

        // 搜索无结果时展示返回的歌曲
        if (data.noRes == true && !data.songs.isNullOrEmpty()) {
            // A loading marker is put before the fallback songs; these songs take no log index.
            dataList.add(SearchAdapterMarkers.loading)
            data.songs!!.forEach {
                dataList.add(SearchSongModel(it))
            }
            // Clearing songs means a later bind of the same bean does not add them again.
            data.songs = null
        } else if (data.noRes == true) {
            showEmptyState()
        }

        // The feedback row is always last, after any fallback songs.
        addFeedbackSection(data)

        submitItemsToAdapter()

        // The same delayed sticky header update as in showModels.
        mRecyclerView.postDelayed({
            refreshRecyclerLayout()
        }, 300)
    }

    private fun refreshRecyclerLayout() {
        StickyHeaderHelper.update(mRecyclerView)
    }

    /**
     * Header type 1 and footer type 1 here are what insertPendingAd searches for when placing an
     * ad.
     */
    private fun addSongsSection(data: SearchAllBean) {
        if (data.hasSongs()) {
            val title = ResourceUtils.getString(R.string.search_title_songs)
            val actionTitile = ResourceUtils.getString(R.string.see_all)
            dataList.add(SearchAllHeaderViewModel(1, title, actionTitile))
            data.songs?.let {
                it.forEachIndexed { index, song ->
                    if (pendingAdEvent != null && index == pendingAdEvent?.position) {
                        if (!SingGuideManager.isGuideAvailable()) {
                            dataList.add(pendingAdEvent!!.adModel)
                        }
                        pendingAdEvent = null
                    }
                    song.index = index + logIndexOffset
                    dataList.add(SearchSongModel(song))
                }
                // Advances by the song count, ad rows not counted.
                logIndexOffset += it.size
            }
            dataList.add(SearchFooterViewModel(1))
        }
    }

    /**
     * Tags get header type 6 and footer type 7.
     */
    private fun addTagsSection(data: SearchAllBean) {
        if (data.hasTags()) {
            // 标签
            val title = ResourceUtils.getString(R.string.search_title_tags)
            val actionTitle = ResourceUtils.getString(R.string.see_all)
            dataList.add(SearchAllHeaderViewModel(6, title, actionTitle))

            val tags = data.tags
            tags?.forEachIndexed { index, tag ->
                tag.logIndex = index + logIndexOffset
                dataList.add(SearchTagModel(tag))
            }
            // A null tag list leaves the counter as it is.
            logIndexOffset += tags?.size ?: 0
            dataList.add(SearchFooterViewModel(7))
        }
    }

    /**
     * isShowMore defaults to true; false switches the title to the hot-search string, leaves the
     * action title empty and drops the footer.
     */
    private fun addTopicsSection(data: SearchAllBean, isShowMore: Boolean = true) {
        if (data.hasTopic()) {
            // 话题
            val title = ResourceUtils.getString(if (isShowMore) R.string.topic_section_title else R.string.topic_hot_search)
            val actionTitile = if (isShowMore) ResourceUtils.getString(R.string.see_all) else ""
            dataList.add(SearchAllHeaderViewModel(3, title, actionTitile))

            val topics = data.topics
            topics?.let {
                topics.forEachIndexed { index, topic ->
                    topic.logIndex = index + logIndexOffset
                }
                // Topic objects go into the list as they are, without a wrapper model.
                dataList.addAll(topics)
                logIndexOffset += topics.size
            }

            if (isShowMore)
                dataList.add(SearchFooterViewModel(3))
        }
    }

    /**
     * All users go into a single SearchUsersModel row, yet each user still gets its own log index.
     */
    private fun addUsersSection(data: SearchAllBean) {
        if (data.hasUsers()) {
            // 用户
            val title = ResourceUtils.getString(R.string.search_title_people)
            val actionTitle = ResourceUtils.getString(R.string.see_all)
            dataList.add(SearchAllHeaderViewModel(2, title, actionTitle))

            val users = data.users
            // Three users with an offset of 2 get 2, 3 and 4, and the offset moves to 5.
            users?.forEachIndexed { index, user ->
                user.logIndex = index + logIndexOffset
            }
            users?.let {
                dataList.add(SearchUsersModel(it))
                logIndexOffset += it.size
            }

            dataList.add(SearchFooterViewModel(2))
        }
    }

    /**
     * Shared by the idle-scroll listener and the timer in hideLoading.
     */
    private fun onScrollIdle() {
        if (shouldLoadMore()) presenter.refresh()
    }

    private fun notifyAdapterChanged() {
        submitItemsToAdapter()
    }

    private fun getSearchKeyword(): String = getPageName()

    /**
     * With no adapter yet, nothing is submitted and dataList keeps its rows.
     */
    private fun submitItemsToAdapter() {
        adapter?.u(dataList)
    }

    override fun getPageName(): String = "search_result"

    override fun getSourceName() = "search_result:all"

    /**
     * True only when the view is near the end of dataList and the adapter's last y() element is
     * the load-more row.
     */
    private fun shouldLoadMore(): Boolean {
        val lastPosition = getLastVisiblePosition()
        // Example: with 20 rows, a last visible position of 17 or more passes, and 16 does not; -1
        // (empty list or another layout manager) never passes.
        if (lastPosition >= 0 && lastPosition >= dataList.size - 3) {
            // safeGet is given the last index of the same y() result; with a null adapter both
            // parts are null and the check falls through to false.
            val lastItem = adapter?.y().safeGet(adapter?.y()?.lastIndex)

            if (lastItem is LoadingAdapter.LoadingModel) {
                return true
            }
        }
        return false
    }

    /**
     * Any layout manager other than LinearLayoutManager gives -1, so callers treat the position as
     * unknown.
     */
    private fun getLastVisiblePosition(): Int {
        return when (val layoutManager = mRecyclerView.layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            else -> -1
        }
    }

    /**
     * [TrendResponseItemModel] 转化为 [TrendBaseTweetViewModel]
     */
    private fun TrendResponseItemModel.mapToTweetModel(): Any? {
        // May return null; addPostSection drops null results.
        return TrendBaseTweetViewModel.mapToTweetViewModel(tweetBean, containerId, containerType, false, tweetSymbol, recommendTitle, recommendSource)
    }

    /**
     * Saves the event first, so the song loops can still use it if it cannot be placed now.
     */
    private fun onPendingAdEvent(it: RoomInfoViewModel) {
        // Ad events are ignored entirely when searchType is 6.
        if (searchType == 6) {
            return
        }

        pendingAdEvent = it
        insertPendingAd()
    }

    /**
     * Places the pending ad in the songs block counted from the songs header; when it returns
     * early without clearing pendingAdEvent, the event stays pending.
     */
    private fun insertPendingAd() {
        if (dataList.isEmpty()) {
            return
        }

        pendingAdEvent?.let { model ->
            val position = model.position
            // If a NativeAdBean row is already in the list, nothing is inserted.
            val ad = dataList.firstOrNull { it is NativeAdBean } as? NativeAdBean
            if (ad != null) {
                return
            }

            // Without a header of type 1 there is no songs block, so the ad waits.
            val songsHeader = (dataList.firstOrNull { it is SearchAllHeaderViewModel && it.type == 1 }
                    as? SearchAllHeaderViewModel) ?: return

            val songsHeaderIndex = dataList.indexOf(songsHeader)

            // Example: a header at index 3 and position 2 give index 5, the second row after the
            // header.
            var pos = songsHeaderIndex + position
            // Past the end, the ad is appended only when a song is the last row; otherwise it
            // stays pending.
            if (pos >= dataList.size) {
                if (dataList.lastOrNull() is SearchSongModel) {
                    if (!SingGuideManager.isGuideAvailable()) {
                        dataList.add(model.adModel)
                    }
                    adapter?.u(dataList)
                }
                return
            }

            val t = dataList[pos]
            // 落在歌曲列表尾部时插到尾部之前
            if (t is SearchFooterViewModel && t.type == 1) {
                // Placing the ad at the footer's index would put it after the footer, so it moves
                // up one slot and lands after the last song.
                pos--
            }

            // As in the song loops, the ad row is skipped while a guide is available, but the
            // event is still cleared.
            if (!SingGuideManager.isGuideAvailable()) {
                dataList.add(pos, model.adModel)
            }
            pendingAdEvent = null
            adapter?.u(dataList)
        }
    }

}
