/*
 * Builds one tab's party square feed as a single list of rows. requestPage fetches a page through
 * PartySquareFeedRepository: page 0 rebuilds the head rows and the rooms, and later pages append
 * rooms. publish then joins both into roomList, with a placeholder, loading or no-more row at the
 * end. The filter beans kept from page 0 hold the picked state, which toggleFilter and resetFilter
 * change and which each later page request and quickStart read. quickStart calls the Rx api
 * service directly and reports through quickEntryStatus and randomRoomUrl. Failures on page 0 go
 * to loadStatus, and failures on later pages go to toastMessage.
 */
package com.lorrenia.ktvlib.square.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiServiceHolder
import app.prefs.AppPrefs
import com.google.gson.annotations.SerializedName
import com.lorrenia.common.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.ktvlib.network.KtvBaseResponse
import com.lorrenia.ktvlib.repository.HomeRecommendRoomGuideRepository
import com.lorrenia.ktvlib.repository.PartySquareRoomGuideConfigRepository
import com.lorrenia.ktvlib.square.component.PartySquareEmptyAdapter
import com.lorrenia.ktvlib.square.component.PartySquareFilterAdapter
import com.lorrenia.ktvlib.square.guide.PartySquareGuide
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.feed.PartyFeedBannerBean
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickRoomEntity
import com.lorrenia.quasato.ktv.bean.square.HomePartySquareContactBean
import com.lorrenia.quasato.ktv.bean.square.PartySquareFilterItemBean
import com.lorrenia.quasato.ktv.bean.square.PartySquareProgramEntry
import com.lorrenia.quasato.ktv.bean.square.PartySquareQuickGameEntry
import com.lorrenia.quasato.ktv.bean.square.PartySquareQuickStartRequest
import com.lorrenia.quasato.ktv.bean.square.PartySquareRankContainerEntry
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import com.lorrenia.quasato.ktv.bean.square.RoomGuideConfigBean
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import net.HttpMethod
import network.ResponseCallback
import rx.RxSchedulers

/**
 * The party square's feed of one tab: its rows (social entrance, banner, filters, the ranking,
 * programme and quick game cards, then the rooms page by page), the filters picked, the quick start
 * into a room and the guides.
 */
class PartySquareFeedViewModel : BaseViewModel() {

    /**
     * The feed rows as last published; null when neither head rows nor rooms came, never an empty
     * list.
     */
    private val roomListData = MutableLiveData<List<Any>?>()
    val roomList: LiveData<List<Any>?> = roomListData

    /**
     * Only page 0 reports here: LOADING (unless silent), then FAIL, EMPTY or SUCCESS.
     */
    private val loadStatusData = MutableLiveData<ReqStatusBean>()
    val loadStatus: LiveData<ReqStatusBean> = loadStatusData

    /**
     * Every state after LOADING carries the tab key as its data, so the observer can tell which
     * tab's quick start ended.
     */
    private val quickEntryStatusData = MutableLiveData<ReqStatusBean>()
    val quickEntryStatus: LiveData<ReqStatusBean> = quickEntryStatusData

    private val toastMessageData = MutableLiveData<String>()
    val toastMessage: LiveData<String> = toastMessageData

    /**
     * Set only after a successful quick start with a non-empty deep link, right after
     * quickEntryStatus turns SUCCESS.
     */
    private val randomRoomUrlData = MutableLiveData<String>()
    val randomRoomUrl: LiveData<String> = randomRoomUrlData

    private val recommendRoomGuideData = MutableLiveData<HomeRecommendRoomGuideRepository.HomeRecommendRoomGuideRsp?>()
    val recommendRoomGuide: LiveData<HomeRecommendRoomGuideRepository.HomeRecommendRoomGuideRsp?> = recommendRoomGuideData

    /**
     * Set at most once per view model, and only with a non-empty list; an empty or failed answer
     * leaves it untouched.
     */
    private val guideFiltersData = MutableLiveData<List<RoomGuideConfigBean>>()
    val guideFilters: LiveData<List<RoomGuideConfigBean>> = guideFiltersData

    /** The rows above the rooms, as the first page gave them. */
    private val headRows = ArrayList<Any>()
    /**
     * All rooms loaded so far, in page order; each room's index is its position here, e.g. a page
     * of 10 after 20 rooms gets indices 20 to 29.
     */
    private val rooms = ArrayList<PartySquareRoomBean>()
    /**
     * The filter beans from the last page 0 that had any; their isSelected flags are the picked
     * state, so the picks live inside these objects.
     */
    private var filters: List<PartySquareFilterItemBean> = emptyList()
    /**
     * The last page that loaded successfully; loadMore asks for page + 1.
     */
    private var page = 0
    private var hasMore = false
    /**
     * True while a page request is in flight, cleared by the launch's complete callback; loadMore
     * won't start another then, but loadData doesn't check it.
     */
    private var loading = false
    /**
     * Set before the answer comes, so the guide config is asked for once per view model, even if
     * that request fails.
     */
    private var guideConfigsAsked = false

    /** Loads the tab's first page ([silent] keeps the rows shown until it comes). */
    @JvmOverloads
    fun loadData(tabKey: String?, silent: Boolean = false) {
        if (!silent) loadStatusData.value = ReqStatusBean(ReqState.LOADING)
        // Page 0 goes out even while a later page is loading; its success clears and rebuilds the
        // rooms.
        requestPage(tabKey, 0)
        if (!guideConfigsAsked && PartySquareGuide.canShowGuide()) {
            guideConfigsAsked = true
            val repository = PartySquareRoomGuideConfigRepository()
            launch(repository, success = { rsp ->
                rsp.list?.takeIf { it.isNotEmpty() }?.let { guideFiltersData.value = it }
            })
        }
    }

    /** Loads the next page of rooms, when there is one and none is loading. */
    fun loadMore(tabKey: String?) {
        // hasMore is also false after a page that brought no rooms, so an empty page ends paging
        // even when the server says there is more.
        if (loading || !hasMore) return
        requestPage(tabKey, page + 1)
    }

    private fun requestPage(tabKey: String?, pageToLoad: Int) {
        loading = true
        val repository = PartySquareFeedRepository()
        repository.req.tabKey = tabKey
        repository.req.page = pageToLoad
        // Picked keys joined with commas, e.g. "a" and "b" give "a,b"; with nothing picked the
        // filter is null rather than an empty string.
        repository.req.filter = selectedFilterKeys().joinToString(",").takeIf { it.isNotEmpty() }
        launch(repository, complete = { loading = false }, error = { (_, message) ->
            if (pageToLoad == 0) {
                loadStatusData.value = ReqStatusBean(ReqState.FAIL, message = message)
            } else {
                toastMessageData.value = message
            }
        }, success = { rsp ->
            val data = rsp.data
            if (!rsp.isSuccess() || data == null) {
                // The same split applies when the server marks the answer unsuccessful or sends no
                // data.
                if (pageToLoad == 0) {
                    loadStatusData.value = ReqStatusBean(ReqState.FAIL, message = rsp.errorMsg)
                } else {
                    toastMessageData.value = rsp.errorMsg
                }
                return@launch
            }
            if (pageToLoad == 0) {
                // Page 0 starts from scratch, so rows from an earlier load or another set of
                // filters don't mix in.
                headRows.clear()
                rooms.clear()
                data.contact?.let { headRows.add(it) }
                // The order of these adds is the order of the rows on screen: contact, banner,
                // filters, rank, program, quick game. A banner counts only when it holds at least
                // one banner item.
                data.banner?.takeIf { !it.bannerList.isNullOrEmpty() }?.let { headRows.add(it) }
                data.filterList?.takeIf { it.isNotEmpty() }?.let { list ->
                    val picked = selectedFilterKeys()
                    list.forEach { it.isSelected = it.key in picked }
                    filters = list
                    headRows.add(PartySquareFilterAdapter.FilterData(list))
                }
                data.rank?.let { headRows.add(it) }
                data.program?.let { headRows.add(it) }
                data.quickGame?.let { headRows.add(it) }
            }
            page = pageToLoad
            val newRooms = data.roomList.orEmpty()
            newRooms.forEachIndexed { i, room -> room.index = rooms.size + i }
            rooms.addAll(newRooms)
            hasMore = data.hasMore && newRooms.isNotEmpty()
            publish()
            if (pageToLoad == 0) {
                // EMPTY only when neither head rows nor rooms came; head rows without rooms give
                // SUCCESS, and publish shows the placeholder for the rooms.
                loadStatusData.value = ReqStatusBean(
                    if (headRows.isEmpty() && rooms.isEmpty()) ReqState.EMPTY else ReqState.SUCCESS
                )
            }
        })
    }

    private fun publish() {
        if (headRows.isEmpty() && rooms.isEmpty()) {
            roomListData.value = null
            return
        }
        val list = ArrayList<Any>(headRows)
        // A banner's posInList is its index in the published list, e.g. 1 when a contact row comes
        // before it, else 0.
        list.forEachIndexed { i, row -> if (row is PartyFeedBannerBean) row.posInList = i }
        if (rooms.isEmpty()) {
            // Head rows but no rooms: one placeholder row stands in for the room list, with no
            // footer.
            list.add(PartySquareEmptyAdapter.PlaceholderItem())
        } else {
            list.addAll(rooms)
            // The footer follows hasMore: a loading row while more pages remain, a no-more row
            // otherwise.
            list.add(
                if (hasMore) LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.load_more))
                else NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more_data))
            )
        }
        roomListData.value = list
    }

    /**
     * Keys in filter list order; picked filters with a null key are skipped.
     */
    private fun selectedFilterKeys(): List<String> = filters.filter { it.isSelected }.mapNotNull { it.key }

    /** Picks or drops a filter; the next load asks for the rooms it keeps. */
    fun toggleFilter(item: PartySquareFilterItemBean) {
        // Only flips the bean's flag; nothing is published or requested here.
        item.isSelected = !item.isSelected
    }

    /** Drops every filter picked. */
    fun resetFilter() {
        // Clears the flags on the current beans only; like toggleFilter, it neither publishes nor
        // reloads.
        filters.forEach { it.isSelected = false }
    }

    /** Asks the server for a room of the tab, with the filters picked, and hands its link on. */
    fun quickStart(tabKey: String?) {
        quickEntryStatusData.value = ReqStatusBean(ReqState.LOADING)
        val req = PartySquareQuickStartRequest().apply {
            tab = tabKey
            // Picks grouped by type into key lists, e.g. picks (type "t", key "1"), ("t", "2") and
            // (no type, key "x") give {"t": ["1", "2"], "": ["x"]}; a null key becomes "".
            filter = filters.filter { it.isSelected }.groupBy({ it.type ?: "" }, { it.key ?: "" })
        }
        addDispose(ApiServiceHolder.apiService.getPartyQuickStart(req)
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : ResponseCallback<BaseResponseBean<PartyQuickRoomEntity>>() {
                override fun onApiError(errorCode: Int, errorMsg: String?) {
                    quickEntryStatusData.value = ReqStatusBean(ReqState.FAIL, message = errorMsg, data = tabKey)
                }

                override fun onNetError(throwable: Throwable) {
                    quickEntryStatusData.value = ReqStatusBean(
                        ReqState.FAIL, message = ResourceUtils.getString(R.string.network_error), data = tabKey
                    )
                }

                override fun onSuccess(data: BaseResponseBean<PartyQuickRoomEntity>?) {
                    val link = data?.data?.deepLink
                    // Success needs both the success flag and a non-empty link; anything else is
                    // FAIL with the server's message, which may be null.
                    if (data?.isSuccess == true && !link.isNullOrEmpty()) {
                        quickEntryStatusData.value = ReqStatusBean(ReqState.SUCCESS, data = tabKey)
                        randomRoomUrlData.value = link
                    } else {
                        quickEntryStatusData.value = ReqStatusBean(ReqState.FAIL, message = data?.errorMsg, data = tabKey)
                    }
                }

                override fun onFinish() {
                }
            }).disposable)
    }

    /** Loads the recommend-room guide; once it has come it is not asked for again. */
    fun loadRecommendRoomGuide() {
        launch(HomeRecommendRoomGuideRepository(), success = { rsp ->
            if (rsp.isSuccess() && rsp.data?.entryGuide != null) {
                PartySquareGuide.markRecommendGuideShown()
                recommendRoomGuideData.value = rsp
            }
        })
    }

    /** The party square's feed of a tab, a page at a time. */
    class PartySquareFeedRepository : BaseRepository<PartySquareFeedRepository.PartySquareFeedRsp> {
        override val req = PartySquareFeedReq()
        override val rspClass = PartySquareFeedRsp::class.java

        class PartySquareFeedReq : BaseRequest() {
            @JvmField
            @SerializedName("tab_key")
            var tabKey: String? = null

            @JvmField
            @SerializedName("page")
            var page: Int = 0

            /** The keys of the filters picked, comma-separated. */
            @JvmField
            @SerializedName("filter")
            var filter: String? = null

            /**
             * The request fields go out with a GET, under their serialized names.
             */
            override fun requestMode(): HttpMethod = HttpMethod.GET

            override fun api(): String =
                "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/feed/get-party-square-feed"
        }

        class PartySquareFeedRsp : KtvBaseResponse() {
            @JvmField
            @SerializedName("data")
            var data: FeedData? = null
        }

        /**
         * Each section is optional; a section that is absent adds no row.
         */
        class FeedData {
            @SerializedName("room_list")
            var roomList: List<PartySquareRoomBean>? = null

            /**
             * Defaults to false when the field is absent, which ends paging after this page.
             */
            @SerializedName("has_more")
            var hasMore: Boolean = false

            @SerializedName("contact")
            var contact: HomePartySquareContactBean? = null

            @SerializedName("banner")
            var banner: PartyFeedBannerBean? = null

            @SerializedName("filter_list")
            var filterList: List<PartySquareFilterItemBean>? = null

            @SerializedName("rank")
            var rank: PartySquareRankContainerEntry? = null

            @SerializedName("program")
            var program: PartySquareProgramEntry? = null

            @SerializedName("quick_game")
            var quickGame: PartySquareQuickGameEntry? = null
        }
    }
}
