/*
 * Drives one sing subpage tab: it works out the request for the selected tab, loads pages into a
 * shared item list, lets an optional ad pager insert ads into that list, and pushes the list to
 * the view. load() first reads the downloaded song ids and then refreshes through loadSubpageData,
 * while loadMore() follows the cursor or callback saved from the previous page. The URL, cache
 * key, endpoint, ad page type and event subscription all depend on the selected tab's key, and
 * start() subscribes to collect events only if a my-songs tab is already selected. Collect, delete
 * and duet-follow actions send requests whose subscriptions sit, like the loads, in one disposable
 * bag that stop() clears.
 */
package com.lorrenia.quasato.feature.sing

import ad.SvgaCallback
import adpage.AdPageType
import api.ApiSubscriber
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.feature.sing.bean.ContainerType
import com.lorrenia.quasato.feature.sing.bean.LibraryBean
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.feature.sing.entity.RecordEntity
import com.lorrenia.quasato.feature.sing.entity.SongEntity
import com.lorrenia.quasato.feature.sing.util.SongCollectHelper
import com.lorrenia.quasato.general.bean.DeleteSongResponse
import com.lorrenia.quasato.shared.models.entity.SubListEntity
import com.lorrenia.quasato.shared.models.requestbean.CollectionMySongRequest
import com.lorrenia.quasato.shared.models.requestbean.DeleteMySongRequest
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import intent.IntentFactory
import contract.ButtonKeyOrBuilder
import contract.ListPresenter
import contract.MySongsView
import converter.LibraryEntityConverter
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import download.DownloadedSongStore
import event.SongCollectEvent
import kotlin.jvm.internal.Ref
import local.SQBeatLockModel
import observable.Observable3
import response.ApiResponse
import rx.RxEventBus
import rx.RxSchedulers
import rx.RxSchedulers as UiSchedulers
import app.network2.ApiServiceHolder as GiftServiceHolder
import settings.AppSettings

class SingSubpagePresenter(
    private val viewer: ButtonKeyOrBuilder<Any>,
    private var nativeAdPager: SvgaCallback? = null,
    private val dataCacheKey: String? = "",
    private val useCache: Boolean = true
) : ListPresenter {

    companion object {
        /** 我的歌曲本地缓存key */
        private const val MY_SONGS_CACHE_KEY_PREFIX = "SingSubpagePresenter_mysong_"
        /** 我的合唱本地缓存key */
        private const val COLLAB_CACHE_KEY_PREFIX = "SingSubCollabPresenter_"
        /**
         * Used when dataCacheKey is null or empty; the tab key is appended to it.
         */
        private const val SUBPAGE_CACHE_KEY_PREFIX = "SingSubpagePresenter_"
    }

    private val tag: String = "SingSubpagePresenter"

    private val recommendTabKey = "Recommend"
    private val disposables = DisposableBag()
    /**
     * Sections whose container type is not in this list are filtered out of every load.
     */
    private var allowedContainerTypes: List<ContainerType> = listOf(ContainerType.SONG, ContainerType.RECORD)
    /**
     * Stays null until the downloaded songs are read; while it is null, no song is marked as
     * downloaded.
     */
    private var downloadedSongIds: List<String>? = null
    private var itemList: MutableList<Any> = ArrayList()
    /**
     * Next-page URL or cursor from the last successful page; null or empty means there are no more
     * pages.
     */
    private var loadMoreCallback: String? = null
    private var selectedTab: TabBean? = null
    /**
     * One-shot: buildSubpageUrl appends these ids once and then resets the field to null.
     */
    private var songIdsToAppend: ArrayList<String>? = null
    private var selectAll: Boolean = false
    private var batchDeleteEnabled: Boolean = false

    /**
     * Starts from the tab URL and adds pending song ids, then for the Recommend tab a pending song
     * id and channel extra, then an optional prefer_lan parameter. Example: tab URL "list?tab=1"
     * with pending ids [7, 9] becomes "list?tab=1&song_ids=7,9".
     */
    private fun buildSubpageUrl(): String? {
        var url: String? = null
        if (selectedTab != null) {
            url = selectedTab?.url
        }

        songIdsToAppend?.let {
            val sb = StringBuilder()
            // Always joined with "&", so the tab URL is expected to already have a query part.
            sb.append("&")
            sb.append("song_ids=")
            // Commas go between the ids only, so [7, 9] gives "7,9" and not "7,9,".
            it.forEachIndexed { index, element ->
                sb.append(element)
                if (index != it.size - 1) {
                    sb.append(",")
                }
            }
            url += sb.toString()
        }
        // Cleared even when no ids were set, so ids from setPendingSongIds reach only the next
        // built URL.
        songIdsToAppend = null

        if (recommendTabKey == selectedTab?.key && url != null) {
            val settings = AppSettings

            // The pending song id and channel extra are read from AppSettings and cleared there
            // right away, so each one is sent with only one Recommend request; "?" or "&" depends
            // on whether the URL already has a query.
            if ((settings.getPendingSongId()).isNotEmpty()) {
                if (url.contains("?")) {
                    url += "&song_id=${settings.getPendingSongId()}"
                } else {
                    url += "?song_id=${settings.getPendingSongId()}"
                }
                settings.setPendingSongId("")
            }

            if ((settings.getChannelExtra()).isNotEmpty()) {
                if (url.contains("?")) {
                    url += "&channel_extra=${settings.getChannelExtra()}"
                } else {
                    url += "?channel_extra=${settings.getChannelExtra()}"
                }
                settings.setChannelExtra("")
            }
        }

        val preferLanguage = appendPreferLanguage(url)
        return if (preferLanguage != null) {
            url + preferLanguage
        } else {
            url
        }
    }

    /**
     * Returns only the suffix to append, or null. The Recommend tab gets the preferred language
     * only when a recommend language is set, a language tab always gets it, and any other tab gets
     * nothing.
     */
    private fun appendPreferLanguage(url: String?): String? {

        if (url == null) {
            return null
        }

        if (recommendTabKey != selectedTab?.key && !(selectedTab?.isLanguageTab ?: false)) {
            return null
        }

        val checkPreferLan = if (recommendTabKey == selectedTab?.key) {
            if ((AppSettings.getRecommendLanguage()).isNotEmpty()) {
                AppSettings.getPreferLanguage()
            } else {
                ""
            }

        } else {
            if (selectedTab?.isLanguageTab ?: false) {
                AppSettings.getPreferLanguage()
            } else {
                ""
            }

        }
        // An empty preferred language adds no parameter at all rather than an empty "prefer_lan=".
        return if (checkPreferLan.isNotEmpty()) {
            if (url.contains("?")) {
                "&prefer_lan=$checkPreferLan"
            } else {
                "?prefer_lan=$checkPreferLan"
            }
        } else {
            null
        }
    }

    /**
     * Applies a collect change posted on the event bus to the loaded list. On the collected-songs
     * tab a newly collected song goes to the top if it is missing, and an uncollected song is
     * removed; on the my-songs tab only the flag of a song already in the list changes.
     */
    private fun updateCollectedSong(collectSongBean: SongBean) {
        if (selectedTab?.key != "my_songs" && selectedTab?.key != "my_songs_collected") return
        val isCollectList = selectedTab?.key == "my_songs_collected"
        // Matches by id among SongBean items only, so ad or record items in the list are skipped.
        val bean = itemList
            .filterIsInstance<SongBean>()
            .firstOrNull { it.id == collectSongBean.id }
        if (isCollectList) {
            if (collectSongBean.collected) {
                // 收藏
                if (bean != null) {
                    bean.collected = collectSongBean.collected
                } else {
                    // 收藏数据不在当前列表中需要挂到列表顶部
                    itemList.add(0, collectSongBean)
                }
            } else {
                // 取消收藏
                if (bean != null) {
                    itemList.remove(bean)
                }
            }
        } else {
            bean?.collected = collectSongBean.collected
        }
        // The view is told about the change on both tabs, even when nothing in the list was
        // modified.
        viewer.onDataChanged(itemList)
    }

    /**
     * Runs one page request and a matching ad request side by side. With isLoadMore the url itself
     * is fetched; otherwise url only has to be non-null, and the tab-specific endpoint builds the
     * request. isRefresh clears the list on success and is the only case where the cache is used.
     */
    private fun loadSubpageData(url: String?, isRefresh: Boolean, isLoadMore: Boolean) {
        if (url == null) {
            // A null URL means there is nothing to fetch, so the view is told that no further page
            // exists.
            viewer.onLoadMoreFinish(false)
            return
        }

        // The my-songs tab always uses a per-user key, so cached data for one account is not shown
        // to another; other tabs use the tab key with either dataCacheKey or the default prefix.
        val cacheKey = if (!dataCacheKey.isNullOrEmpty()) {
            if (selectedTab?.key == "my_songs") {
                MY_SONGS_CACHE_KEY_PREFIX + UserManager.getUserId()
            } else {
                dataCacheKey + selectedTab?.key
            }
        } else {
            if (selectedTab?.key == "my_songs") {
                MY_SONGS_CACHE_KEY_PREFIX + UserManager.getUserId()
            } else {
                SUBPAGE_CACHE_KEY_PREFIX + selectedTab?.key
            }
        }

        val subscriber = object : ApiSubscriber<Pair<SubListEntity<*>, Any?>>() {
            override fun onApiError(code: Int, message: String) {
                viewer.onLoadFinish()
                viewer.handleErrorMsg(message)
            }

            override fun onNetError(tr: Throwable) {
                viewer.onLoadFinish()
                viewer.handleNetError()
            }

            override fun onSuccess(response: Pair<SubListEntity<*>, Any?>) {
                viewer.onLoadFinish()
                val result = response.first
                // The next-page token comes from a different field depending on the entity type:
                // cursor for records, callback for songs.
                when (result) {
                    is RecordEntity -> {
                        // 合唱结果，更新loadMore字段为下一页的callback
                        loadMoreCallback = result.cursor
                    }
                    is SongEntity -> {
                        // 唱歌结果，更新loadMore字段为下一页的callback
                        loadMoreCallback = result.callback
                        result.list?.forEach {
                            // Uses the ids read by load() or loadDownloadedIds; the flag is false
                            // when the ids are not yet known.
                            it.downloaded = downloadedSongIds?.contains(it.id) == true
                        }
                    }
                }
                // The list is cleared only after a successful response, so a failed refresh leaves
                // the old items on screen.
                if (isRefresh && itemList.size > 0) {
                    itemList.clear()
                }
                result.list?.let {
                    // The unchecked cast lets song and record pages share one untyped list that
                    // also holds inserted ads.
                    itemList.addAll(it as Collection<Any>)
                    if (itemList.isNotEmpty()) {
                        nativeAdPager?.insertAds(itemList, isRefresh)
                    }
                }
                viewer.onDataChanged(itemList)
            }

            override fun onFinish() {
                // Reported after every outcome, success or error, based on the token stored by the
                // last success.
                viewer.onLoadMoreFinish(!loadMoreCallback.isNullOrEmpty())
            }
        }

        if (isRefresh) {
            // Ad loading runs at the same time as the data request; when it answers, the view is
            // redrawn only if there are items and the user is ad-free, or if ads were actually
            // inserted.
            nativeAdPager?.requestRefreshAds { result: Boolean ->
                if (this.itemList.isNotEmpty()) {
                    if (IntentFactory.instance.isAdFree()) {
                        viewer.onDataChanged(itemList)
                    } else if (nativeAdPager?.insertAds(itemList, result) == true) {
                        viewer.onDataChanged(itemList)
                    }
                }
            }
        } else {
            nativeAdPager?.requestLoadMoreAds { result: Boolean ->
                if (this.itemList.isNotEmpty()) {
                    if (IntentFactory.instance.isAdFree()) {
                        viewer.onDataChanged(itemList)
                    } else if (nativeAdPager?.insertAds(itemList, result) == true) {
                        viewer.onDataChanged(itemList)
                    }
                }
            }
        }

        val observable: Observable3<LibraryBean> =
            if (isLoadMore) {
                GiftServiceHolder.getApiService().getSingSubpage(url)
            } else {
                fetchSubpageObservable()
            }

        observable
            .compose(RxSchedulers.ioToMain())
            .let {
                // The cache step is applied only on refreshes, so load-more pages are never read
                // from or written to the cache.
                if (useCache && isRefresh) {
                    it.compose(RxSchedulers.cache(cacheKey, LibraryBean::class.java))
                } else {
                    it
                }
            }
            .filter { section -> allowedContainerTypes.any { it == section.containerType } }
            .map { section: LibraryBean ->
                val result = if (section.containerType == ContainerType.SONG) {
                    LibraryEntityConverter.toSongEntity(section)
                        .apply {
                            // The batch-delete flags go on the section's songs after conversion,
                            // based on the mode and select-all values current when the response
                            // arrives.
                            if (selectedTab?.key == "my_songs") {
                                //我的歌曲设置批量删除参数
                                section.songs?.map {
                                    it.batchDeletePageModel = batchDeleteEnabled
                                    if (batchDeleteEnabled) {
                                        it.selectState = if (selectAll) 1 else 0
                                    }
                                }
                            }
                            if (selectedTab?.key == "my_songs_collected") {
                                val collectedSongIds = section.songs?.mapNotNull { it.id }.orEmpty()
                                // The local collected set is replaced with exactly the ids in this
                                // response, so it mirrors the server list after each load of that
                                // tab.
                                SongCollectHelper.clearCollectedSongs()
                                SongCollectHelper.optCollectedSongList(collectedSongIds, true)
                            }
                        }
                } else {
                    LibraryEntityConverter.toRecordEntity(section)
                }
                result
            }
            .map { result: SubListEntity<*> ->
                Pair<SubListEntity<*>, Any?>(result, null)
            }
            .subscribe(subscriber)
        disposables.add(subscriber.getDisposable())
    }

    /**
     * Three tab keys have dedicated endpoints that ignore the tab URL; every other tab goes
     * through buildSubpageUrl, which also consumes the one-shot pending values.
     */
    private fun fetchSubpageObservable(): Observable3<LibraryBean> {
        return when (selectedTab?.key) {
            "my_songs_collected" -> {
                GiftServiceHolder.getApiService().getSingMySongsCollected(UserManager.getUserId())
            }
            "my_songs" -> {
                GiftServiceHolder.getApiService().getSingMySongs(UserManager.getUserId())
            }
            "collab" -> {
                GiftServiceHolder.getApiService().getSingCollab()
            }
            else -> {
                GiftServiceHolder.getApiService().getSingSubpage(buildSubpageUrl())
            }
        }
    }

    /**
     * Sends a collect or uncollect request and, on success, updates the bean, the local collected
     * set and the event bus. The event reaches updateCollectedSong in any presenter that
     * subscribed in start().
     */
    fun setSongCollected(songBean: SongBean, collected: Boolean) {
        val subscriber = object :
            ApiSubscriber<ApiResponse>() {
            override fun onApiError(code: Int, message: String) {
                var msg = message
                // An empty server message is replaced with a local failure text that matches the
                // direction of the change.
                if (msg.isEmpty()) {
                    if (collected) {
                        msg = ResourceUtils.getString(R.string.sing_collect_failed)
                    } else {
                        msg = ResourceUtils.getString(R.string.sing_uncollect_failed)
                    }
                }
                ToastUtils.showToast(msg)
            }

            override fun onNetError(tr: Throwable) {
                if (collected) {
                    ToastUtils.showToastRes(R.string.sing_collect_failed)
                } else {
                    ToastUtils.showToastRes(R.string.sing_uncollect_failed)
                }
            }

            override fun onFinish() {

            }

            override fun onSuccess(model: ApiResponse) {
                // The local state changes only when the view is a MySongsView; for other views a
                // successful request changes nothing here.
                if (viewer is MySongsView) {
                    songBean.collected = collected

                    SongCollectHelper.optCollectedSong(songBean.id, collected)

                    RxEventBus.getInstance().post(SongCollectEvent(songBean))

                    if (collected) {
                        ToastUtils.showToastRes(R.string.sing_collect_success)
                    } else {
                        ToastUtils.showToastRes(R.string.sing_uncollect_success)
                    }
                }
            }
        }
        // Ids that are null or not numeric send no request and give no feedback.
        songBean.id?.toLongOrNull()?.let {
            GiftServiceHolder.getApiService()
                .collectionSong(UserManager.getUserId(), CollectionMySongRequest(it, collected))
                .compose(RxSchedulers.ioToMain())
                .subscribe(subscriber)
            disposables.add(subscriber.getDisposable())
        }
    }

    /**
     * Sends one delete request for the given ids, with deleteALL passed to the server. On success
     * a MySongsView receives the same ids that were requested, not a list taken from the response.
     */
    fun deleteSongs(deleteALL: Boolean, songIds: List<String>) {
        val subscriber = object :
            ApiSubscriber<DeleteSongResponse>() {
            override fun onApiError(code: Int, message: String) {
                ToastUtils.showToast(message)
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.network_error))
            }

            override fun onFinish() {

            }

            override fun onSuccess(model: DeleteSongResponse) {
                if (viewer is MySongsView) {
                    //发送要删除的 songId
                    viewer.onSongsDeleted(songIds)
                    // The success toast is shown only when the server supplies text.
                    val toast = model.toast
                    if (toast != null) {
                        ToastUtils.showToast(toast)
                    }
                }
            }

        }
        GiftServiceHolder.getApiService()
            .deleteMySongs(DeleteMySongRequest(songIds, deleteALL))
            .compose(RxSchedulers.ioToMain())
            .subscribe(subscriber)
        disposables.add(subscriber.getDisposable())
    }

    /**
     * Follows the user with the fixed source "sing_duet"; the analytics event is logged only if
     * the follow succeeds.
     */
    fun reportDuetEvent(userId: String, event: String, rInfo: String?) {
        val subscriber = DuetReportCallback(event, rInfo, userId)
        UserManager.followUser("sing_duet", userId, event)
            .compose(RxSchedulers.ioToMain())
            .subscribe(subscriber)
        disposables.add(subscriber.getDisposable())
    }

    fun isBatchDeleteMode(): Boolean {
        return batchDeleteEnabled
    }

    /**
     * Returns the live list, so callers that change it change the presenter's data.
     */
    fun getItems(): MutableList<Any> {
        return itemList
    }

    fun getCurrentTab(): TabBean? {
        return selectedTab
    }

    fun getView(): ButtonKeyOrBuilder<Any> {
        return viewer
    }

    /**
     * True while a next-page token from the last successful page is stored.
     */
    fun hasLoadMoreCallback(): Boolean {
        return !loadMoreCallback.isNullOrEmpty()
    }

    fun checkItems() {
        if (itemList.isEmpty()) {
        }
    }

    /**
     * 当数据列表引起改变时调用此方法刷新view上的数据。此方法本身并未改变列表数据
     */
    fun notifyPagerDataChanged() {
        // Nothing is redrawn when the list is empty; otherwise the redraw follows the same ad-free
        // or inserted rule as after a page load.
        nativeAdPager?.requestAds { result: Boolean ->
            if (this.itemList.isNotEmpty()) {
                if (IntentFactory.instance.isAdFree()) {
                    viewer.onDataChanged(itemList)
                } else if (nativeAdPager?.insertAds(itemList, result) == true) {
                    viewer.onDataChanged(itemList)
                }
            }
        }
    }

    fun releasePager() {
        nativeAdPager?.onDestroy()
    }

    /**
     * Reads the downloaded songs on a background scheduler, then updates each loaded SongBean's
     * downloaded flag and batch-delete mode in place. Either an error or completion then requests
     * ads and redraws the view.
     */
    fun loadDownloadedIds() {
        Observable3
            .fromCallable {
                DownloadedSongStore.getDownloadedSongs()
            }
            .compose(RxSchedulers.ioToMain())
            .doOnNext {
                // Records without a song id are dropped from the id list.
                downloadedSongIds = it.mapNotNull { record: SQBeatLockModel -> record.getSongId() }
            }
            .subscribe({
                itemList.map {
                    (it as? SongBean)?.downloaded = downloadedSongIds?.contains((it as? SongBean)?.id) == true
                    (it as? SongBean)?.batchDeletePageModel = batchDeleteEnabled
                }
            }, {
                nativeAdPager?.requestAds { result: Boolean ->
                    if (this.itemList.isNotEmpty() && !IntentFactory.instance.isAdFree()) {
                        nativeAdPager?.insertAds(itemList, result)
                    }
                }
                viewer.onDataChanged(itemList)
            }, {
                nativeAdPager?.requestAds { result: Boolean ->
                    if (this.itemList.isNotEmpty() && !IntentFactory.instance.isAdFree()) {
                        nativeAdPager?.insertAds(itemList, result)
                    }
                }
                viewer.onDataChanged(itemList)
            })
    }


    /**
     * Reads the downloaded ids before the refresh so that the first page can be marked with them.
     * The refresh runs whether that read completes or fails.
     */
    override fun load() {
        viewer.onLoading()
        val urlRef = Ref.ObjectRef<String?>()
        // The tab URL is captured here, before the asynchronous read finishes. A null value makes
        // loadSubpageData stop early, even for tabs whose endpoint does not use it.
        urlRef.element = selectedTab?.url
        Observable3
            .fromCallable { DownloadedSongStore.getDownloadedSongs() }
            .compose(RxSchedulers.ioToMain())
            .doOnNext {
                downloadedSongIds = it.mapNotNull { record: SQBeatLockModel -> record.getSongId() }
            }
            .subscribe({
            }, {
                loadSubpageData(urlRef.element, true, false)
            }, {
                loadSubpageData(urlRef.element, true, false)
            })
            ?.let { disposables.add(it) }
    }

    /**
     * On the Recommend tab a pending channel extra is written into the next-page URL and then
     * cleared, so only one load-more carries it. With no stored token, loadSubpageData receives
     * null and reports that no further page exists.
     */
    override fun loadMore() {
        val settings = AppSettings
        val channelExtra = settings.getChannelExtra()
        val callback = loadMoreCallback
        if (!callback.isNullOrEmpty()) {
            if (selectedTab?.key == recommendTabKey && channelExtra.isNotEmpty()) {
                loadMoreCallback = UrlParamUtils.setParam(callback, "channel_extra", channelExtra)
                settings.setChannelExtra("")
            }
        }
        loadSubpageData(loadMoreCallback, false, true)
    }

    override fun start() {
        // Only the two my-songs tabs react to collect events, and the check uses the tab selected
        // at the time start() is called.
        if (selectedTab?.key == "my_songs" || selectedTab?.key == "my_songs_collected") {
            RxEventBus
                .getInstance()
                .toObservable(SongCollectEvent::class.java)
                .observeOn(UiSchedulers.mainThread())
                .subscribe({
                    updateCollectedSong(it.getSongBean())
                }) {
                }.let { disposables.add(it) }
        }
    }


    override fun stop() {
        // Disposes every tracked request and subscription; the bag can still take new ones
        // afterwards.
        disposables.clear()
    }

    fun setBatchDeleteMode(batchDeleteMode: Boolean) {
        this.batchDeleteEnabled = batchDeleteMode
    }

    fun setBatchSelectAll(batchSelectAll: Boolean) {
        this.selectAll = batchSelectAll
    }

    /**
     * Replaces the list reference; later loads and ad insertions work on the list passed in.
     */
    fun setItems(items: MutableList<Any>) {
        this.itemList = items
    }

    fun setPendingSongIds(pendingSongIds: ArrayList<String>?) {
        this.songIdsToAppend = pendingSongIds
    }

    fun setContainerTypes(containerTypes: List<ContainerType>) {
        this.allowedContainerTypes = containerTypes
    }


    fun setCurrentTab(currentTab: TabBean?) {
        // The ad pager is set up for the my-songs page type or the general sing page type before
        // the new tab is stored.
        this.nativeAdPager?.init(if (currentTab?.key == "my_songs") AdPageType.MY_SONGS_PAGE.key else AdPageType.SING_PAGE.key)
        this.selectedTab = currentTab
    }
}
