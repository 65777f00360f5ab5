/*
 * Drives the trend screen: it loads tabs, hot keywords, newly added props and creation entrances,
 * then hands each result to the attached TrendMainView. Attaching a view starts event-bus
 * subscriptions that move the view to a tab and position. Every request and subscription is passed
 * to addDisposable2, so clearing the disposables or destroying the presenter ends them. Two flags
 * are shared across callbacks. dialogShowing keeps checkNewProps from starting a second request
 * while one is running. pendingRefresh lets only the first successful tab result of a request
 * reach the view.
 */
package com.lorrenia.quasato.trend.main

import app.core.MelodiApplication
import com.google.gson.reflect.TypeToken
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.CommonHelper
import com.lorrenia.quasato.user.model.CreateEntranceModel
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.event.PostTweetEvent
import com.lorrenia.quasato.search.bean.SearchHotKeywords
import com.lorrenia.quasato.trend.tabchannel.TrendTabModel
import em0.ListCallback
import f00.PagePositionEvent
import f00.TabIdEvent
import fz.EventBus
import app.common.NetworkCall
import rx.RxTransformers
import app.api.ApiClient
import i20.PropItem
import ke.VersionChecker
import og0.TabSelectedEvent
import app.session.UserPrefs
import qy.ResponseCallback
import app.deeplink.DeepLinks
import vl0.Observable2
import app.prefs.AppPrefs
import y20.PropsDownloadManager
import yl0.RxSchedulers
import java.util.concurrent.TimeUnit

class TrendMainPresenter2 : TrendMainPresenter() {
    /**
     * Created lazily on first use. observeEvents gives it a listener, and destroy detaches that
     * listener and releases the helper.
     */
    private val commonHelper: CommonHelper by lazy {
        CommonHelper(App.INSTANCE)
    }
    private val apiClient: ApiClient by lazy {
        MelodiApplication.applicationComponent.apiClient
    }
    /**
     * True while a checkNewProps request is in flight. onFinish clears it, and clearDisposables
     * also resets it so that a later check can start again.
     */
    var dialogShowing = false
    private var pendingRefresh = false

    /**
     * Called from attachView, so each attach adds a fresh set of subscriptions alongside any that
     * are still registered.
     */
    private fun observeEvents() {
        // The listener stores the current time in AppPrefs.lastTrendRefreshTime whenever the
        // helper reports a refresh.
        commonHelper.setListener(TrendRefreshTimeRecorder())
        // 当切换Tab通知页更改页面状态
        EventBus.getDefault()
            .observe(TabSelectedEvent::class.java)
            .subscribe { event ->
                if ("trending" != event.tabName) {
                    // For any tab other than "trending", waits 300 ms and then switches the view
                    // to tab 2, position 0 on the main thread. This is the only handler that
                    // passes true as the third argument.
                    Observable2.timer(
                        300,
                        TimeUnit.MILLISECONDS
                    )
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe {
                            view?.switchToTab(2, 0, true)
                        }.let { addDisposable2(it) }
                }
            }.let { addDisposable2(it) }

        // Sticky observation means a RefreshEvent posted before this subscription exists is still
        // delivered when the view attaches.
        EventBus.getDefault()
            .observeSticky(RefreshEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                view?.switchToTab(2, 0, false)
            }.let { addDisposable2(it) }

        EventBus.getDefault()
            .observe(PostTweetEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                view?.switchToTab(2, 0, false)
            }.let { addDisposable2(it) }

        EventBus.getDefault()
            .observeSticky(TabIdEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                // The sticky event is removed before switching, so a later subscription does not
                // replay the same tab id. PagePositionEvent below is left sticky.
                EventBus.getDefault().removeSticky(TabIdEvent::class.java)
                view?.switchToTab(it.tabId, 0, false)
            }.let { addDisposable2(it) }

        EventBus.getDefault()
            .observeSticky(PagePositionEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                view?.switchToTab(it.page, it.position, false)
            }.let { addDisposable2(it) }
    }

    /**
     * The listener is detached before the helper is released, and only then does the base class
     * tear down.
     */
    override fun destroy(isFinishing: Boolean) {
        commonHelper.setListener(null)
        commonHelper.release()
        super.destroy(isFinishing)
    }

    override fun clearDisposables() {
        super.clearDisposables()
        dialogShowing = false
    }

    // This trend page's view shows no recommended users, live users or background music.
    override fun loadRecommendUsers() {}

    override fun loadLiveUsers() {}

    override fun loadBackgroundMusic() {}

    override fun loadTabs() {
        apiClient.getTrendTabs(AppPrefs.trendTabsRegion)
            .compose(RxTransformers.cache("trend_tabs", TrendTabModel::class.java))
            .compose(RxTransformers.ioToMain())
            .subscribeWith(object : ResponseCallback<TrendTabModel>() {
                // On a network error or an API failure, the view gets null tabs.
                override fun onNetError(e: Throwable) {
                    view?.showTabs(null)
                }

                override fun onSuccess(data: TrendTabModel?) {
                    // Falls back to tab id 2 when the response or its defaultTabId is null.
                    val trendDefaultTabId = data?.defaultTabId ?: 2
                    UserPrefs.trendDefaultTabId = trendDefaultTabId

                    val currentDefaultProvinceCode = UserPrefs.defaultProvinceCode

                    // When the server's province differs from the stored one, the new code is
                    // saved (empty if null) and the user's province choice is cleared. For
                    // example, stored "A" with response "B" gives defaultProvinceCode "B" and
                    // provinceCode "".
                    if (currentDefaultProvinceCode != data?.provinceCode) {
                        UserPrefs.defaultProvinceCode = data?.provinceCode.orEmpty()
                        UserPrefs.provinceCode = ""
                    }

                    val jsonProvinceList = Gsons.defaultGson().toJson(data?.inProvinceList)
                    UserPrefs.inProvinceList = jsonProvinceList
                    val idList = mutableListOf<Int>()
                    // map is used only for its side effect here: each non-null tab id is converted
                    // to Int and collected.
                    data?.tabs?.map { category ->
                        category.id?.let {
                            idList.add(it.toInt())
                        }
                    }
                    // True only when the tabs include id 7 and the response carries a non-empty
                    // hint.
                    UserPrefs.canJumpToFamilyTab = idList.contains(7) && !data?.hint.isNullOrEmpty()
                    // Within one request, the tabs reach the view only once. A further onSuccess
                    // is skipped until onFinish clears the flag.
                    if (!pendingRefresh) {
                        view?.showTabs(data?.tabs)
                        pendingRefresh = true
                    }
                }

                override fun onFinish() {
                    pendingRefresh = false
                }

                override fun onFailure(code: Int, msg: String?) {
                    view?.showTabs(null)
                }
            })
    }

    /**
     * Requests keywords for the "square" source. Errors and completion are ignored, so the view
     * changes only when data arrives.
     */
    override fun loadHotKeywords() {
        object : NetworkCall<SearchHotKeywords>() {
            override fun onNext(data: SearchHotKeywords) {
                view?.showHotKeywords(data)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        }.apply {
            apiClient.searchKeywordsBySource(this, "square")
            addDisposable2(this.disposable)
        }
    }

    override fun checkNewProps() {
        // checks for new props at most once every six hours
        if (System.currentTimeMillis() - AppPrefs.lastFetchTime <= 21600000L) return
        // Guards against overlapping checks. The flag is set before the request starts and cleared
        // in onFinish.
        if (dialogShowing) return
        dialogShowing = true
        object : ResponseCallback<List<PropItem>>() {
            /**
             * Makes sure this callback instance handles only its first success.
             */
            private var handled = false

            override fun onFinish() {
                dialogShowing = false
            }

            override fun onSuccess(data: List<PropItem>?) {
                if (handled) return
                handled = true
                // The timestamp is saved before the null check, so even a null response postpones
                // the next check by six hours.
                AppPrefs.lastFetchTime = System.currentTimeMillis()
                if (data == null) return
                // If the cached JSON cannot be parsed, the old list is treated as empty, and every
                // returned prop counts as new.
                val oldList = try {
                    Gsons.defaultGson().fromJson<List<PropItem>>(
                        AppPrefs.cachedModelListJson,
                        object : TypeToken<List<PropItem>>() {}.type
                    )
                } catch (e: Exception) {
                    ArrayList<PropItem>()
                }
                try {
                    // The new list is cached before the comparison, so a prop counts as new only
                    // on the first check that sees it.
                    AppPrefs.cachedModelListJson = Gsons.defaultGson().toJson(data)
                } catch (e: Exception) {
                }
                // only props that were not in the previously cached list are shown
                val dataList = data.toMutableList()
                // Example: cached ids {1, 2} and returned ids {2, 3, 4} leave 3 and 4, and only
                // the item with id 3 is shown.
                dataList.removeAll { item -> oldList.any { it.id == item.id } }
                if (dataList.size > 0) {
                    view?.showProp(dataList.getOrNull(0))
                }
            }

            override fun onFailure(code: Int, msg: String?) {
            }

            override fun onNetError(e: Throwable) {
            }
        }.apply {
            PropsDownloadManager.loadProps(1, false)
                .compose(RxTransformers.ioToMain())
                .subscribeWith(this)
            addDisposable2(this.disposable)
        }
    }

    /**
     * The entry list comes from JSON in AppPrefs.playerMode, or from the built-in defaults when
     * that JSON is null or empty. Filtering and mapping run off the main thread, and the result is
     * delivered on the main thread.
     */
    override fun loadCreateEntrances() {
        object : ListCallback<List<CreateEntranceComponent.Model>>() {
            override fun onSuccess(modelList: List<CreateEntranceComponent.Model>) {
                view?.showCreateEntrances(modelList)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        }.apply {
            Observable2.fromCallable {
                val postEntryModelList = JsonUtils.fromJsonList(
                    AppPrefs.playerMode,
                    CreateEntranceModel::class.java
                )
                if (postEntryModelList.isNullOrEmpty()) {
                    createEntryList()
                } else {
                    postEntryModelList
                }
            }
                .map { postEntryList ->
                    // the entry with id 111 is only kept when the version check allows it
                    postEntryList.filter {
                        it.id != 111L || VersionChecker.isUpdateRequired()
                    }.mapIndexed { index, model ->
                        CreateEntranceComponent.Model(
                            index,
                            model.id,
                            model.imageUrl,
                            model.name,
                            model.jumpUrl,
                            model.default
                        )
                    }
                }.compose(RxTransformers.ioToMain())
                .subscribeWith(this)
            // Inside apply, this is the callback, so the qualified this is needed to reach the
            // presenter's addDisposable2. The callback itself is registered as the disposable.
            this@TrendMainPresenter2.addDisposable2(this)
        }
    }

    /**
     * Subscriptions start only after the base class has attached the view, so the handlers can
     * reach it.
     */
    override fun attachView(view: TrendMainView) {
        super.attachView(view)
        observeEvents()
    }

    override fun getViewClass(): Class<*> {
        return TrendMainView::class.java
    }

    /**
     * Built in the order 70, 90, 80, 100, which becomes the indexes 0 to 3 in loadCreateEntrances.
     * None of these ids is 111, so the version filter keeps them all.
     */
    private fun createEntryList(): List<CreateEntranceModel> {
        val entryList = mutableListOf<CreateEntranceModel>()
        DeepLinks.apply {
            entryList += CreateEntranceModel(
                70L,
                ResourceUtils.getString(R.string.sing),
                ResourceUtils.getResourceUri(R.drawable.icon_post_sing_new),
                getLibraryUrl("Hot")
            )

            CreateEntranceModel(
                90L,
                ResourceUtils.getString(R.string.post_entry_album),
                ResourceUtils.getResourceUri(R.drawable.icon_post_image_new),
                getPublishLibraryUrl()
            ).apply {
                entryList += this
            }

            CreateEntranceModel(
                80L,
                ResourceUtils.getString(R.string.cammera),
                ResourceUtils.getResourceUri(R.drawable.icon_post_camera_new),
                getCaptureUrlForMode0(false)
            ).apply {
                entryList += this
            }

            CreateEntranceModel(
                100L,
                ResourceUtils.getString(R.string.post_entry_text),
                ResourceUtils.getResourceUri(R.drawable.icon_post_creation_new),
                getImageCreationUrl()
            ).apply {
                entryList += this
            }
        }
        return entryList
    }

    /**
     * Records the time of each trend refresh reported by CommonHelper in
     * AppPrefs.lastTrendRefreshTime.
     */
    class TrendRefreshTimeRecorder : CommonHelper.Listener {
        override fun onRefresh() {
            AppPrefs.lastTrendRefreshTime = System.currentTimeMillis()
        }
    }
}
