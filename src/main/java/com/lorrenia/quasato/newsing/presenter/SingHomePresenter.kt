/*
 * Loads the sing home screen's data: hot search keywords, the tab config (routed through a cache
 * keyed by a fixed string), one recommended user, and the list of creation entrances. Each request
 * binds a callback that pushes results to the view when one is attached and registers its
 * disposable through addDisposable2. configLoaded records whether a non-null config has arrived,
 * so the spinner and error states appear only before the first good load. starsLoading and a
 * timestamp in AppPrefs keep recommendation requests from overlapping or repeating within six
 * hours.
 */
package com.lorrenia.quasato.newsing.presenter

import app.core.MelodiApplication as MainApplication
import callback.ResponseCallback
import com.google.gson.reflect.TypeToken
import com.melodi.android.melodi.R
import com.lorrenia.quasato.contentclassify.category.model.CreateEntranceModel
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.newsing.bean.BaseHomeTabConfig
import com.lorrenia.quasato.search.bean.SearchHotKeywords
import app.deeplink.DeepLinks
import download.PropsDownloadManager
import em0.a_2
import app.prefs.AppPrefs
import props.PropItem
import reactive.NetworkCall
import reactive.RxSchedulers
import singhome.BaseSingHomePresenter
import singhome.SingHomeView
import version.VersionChecker
import vl0.o_2

class SingHomePresenter : BaseSingHomePresenter() {
    private var configLoaded = false
    var starsLoading = false

    /**
     * Passed with the config class to the cache scheduler for the tab config response.
     */
    private val cacheKey = "key_sing_home"
    private val httpClient = MainApplication.getApplicationComponent().apiClient

    override fun getViewClass(): Class<*> {
        return SingHomeView::class.java
    }

    override fun loadData() {
        // Starts both requests back to back; neither waits for the other.
        loadHotKeywords()
        loadHomeTabConfig()
    }

    override fun loadRecommendUsers() {
        // Recommendations are refreshed at most once every six hours
        if (System.currentTimeMillis() - AppPrefs.collabRecommend <= 21600000L) {
            return
        }
        // Blocks a second request while one is in flight; the timestamp is only set on success, so
        // a failed request can be retried at once.
        if (starsLoading) return
        starsLoading = true
        val callback = object : ResponseCallback<List<PropItem>?>() {
            // Only the first emitted list is processed; later emissions are ignored.
            private var received = false

            override fun onComplete() {
                starsLoading = false
            }

            override fun onSuccess(model: List<PropItem>?) {
                if (received) return
                received = true
                // Stored before the null check, so a null result still starts the six-hour wait.
                AppPrefs.collabRecommend = System.currentTimeMillis()
                if (model == null) return
                // A parse failure gives an empty cache, which makes every received item count as
                // new.
                val cachedList = try {
                    Gsons.defaultGson().fromJson<List<PropItem>>(
                        AppPrefs.cachedStarsJson,
                        object : TypeToken<List<PropItem>>() {}.type
                    )
                } catch (ignore: Exception) {
                    ArrayList<PropItem>()
                }
                try {
                    // The new list replaces the cache, so the next call reports only items absent
                    // from this one.
                    AppPrefs.cachedStarsJson = Gsons.defaultGson().toJson(model)
                } catch (ignore: Exception) {
                }
                // Keeps items whose id is not cached; cached ids [1, 2] and new ids [2, 3] give
                // [3], and only its first element is shown.
                val diffList = model.toMutableList().apply {
                    removeAll { model -> cachedList.any { it.id == model.id } }
                }
                if (diffList.size > 0) {
                    view?.showRecommendUser(diffList.getOrNull(0))
                }
            }

            override fun onError(code: Int, message: String?) {}

            override fun onFailure(e: Throwable) {}
        }
        PropsDownloadManager.loadProps(1, false).p(RxSchedulers.io()).d(callback)
        addDisposable2(callback.disposable)
    }

    override fun refreshEntranceList() {
        val callback = object : a_2<List<CreateEntranceComponent.Model>>() {
            override fun c(modelList: List<CreateEntranceComponent.Model>) {
                view?.showEntranceList(modelList)
            }

            override fun a(e: Throwable) {
            }

            override fun f() {
            }
        }
        // Reads saved entrances from AppPrefs.playerMode and falls back to the built-in defaults
        // when the list is missing or empty.
        o_2.b0 {
            val json = AppPrefs.playerMode
            val list = JsonUtils.fromJsonList<CreateEntranceModel>(json, CreateEntranceModel::class.java)
            return@b0 if (list.isNullOrEmpty()) {
                createDefaultEntries()
            } else {
                list
            }
        }.l0 { entries ->
            val tempList = mutableListOf<CreateEntranceModel>()
            entries.forEach {
                it.id?.let { id ->
                    if (id != 111L || VersionChecker.shouldShowEntry()) {
                        tempList.add(it)
                    }
                } ?: tempList.add(it)
            }
            // Position in the filtered list becomes the index, so indices stay contiguous after
            // entries are dropped.
            tempList.mapIndexed { index, model ->
                CreateEntranceComponent.Model(index, model.id, model.imageUrl, model.name, model.jumpUrl, model.default_)
            }
        }.p(RxSchedulers.io()).d(callback)
        addDisposable2(callback)
    }

    private fun createHotKeywordsCallback(): NetworkCall<SearchHotKeywords> {
        return object : NetworkCall<SearchHotKeywords>() {
            override fun c(model: SearchHotKeywords?) {
                view?.showHotKeywords(model)
            }

            override fun a(e: Throwable) {
            }

            override fun f() {
            }
        }
    }

    private fun loadHotKeywords() {
        val callback = createHotKeywordsCallback()
        httpClient.searchKeywords(callback)
        addDisposable2(callback.disposable)
    }

    private fun loadHomeTabConfig() {
        // The spinner shows only while no config has loaded; a reload after success runs silently.
        view?.setLoading(!configLoaded)
        val callback = object : ResponseCallback<BaseHomeTabConfig?>() {
            override fun onError(code: Int, message: String?) {
                // Errors are shown only before the first good load, so content already on screen
                // stays.
                if (!configLoaded) {
                    view?.showError(message)
                }
            }

            override fun onComplete() {
                view?.setLoading(false)
            }

            override fun onFailure(e: Throwable) {
                if (!configLoaded) {
                    view?.showNetworkError()
                }
            }

            override fun onSuccess(model: BaseHomeTabConfig?) {
                // A null model resets the flag, so the next load shows the spinner and errors
                // again.
                configLoaded = model != null
                view?.showHomeTabConfig(model)
            }
        }
        // The config goes through the cache scheduler, then the io scheduler; the subscribe result
        // is nullable, and when it is null nothing is registered.
        httpClient.api()
            .newSingHomeTabConfig
            .p(RxSchedulers.cache(cacheKey, BaseHomeTabConfig::class.java))
            .p(RxSchedulers.io())
            .L0(callback)
            ?.let { addDisposable2(it.disposable) }
    }

    /**
     * Four defaults in order: sing, album, camera and text, each with a string, a drawable URI and
     * a deep link; their ids 70, 90, 80 and 100 never match the 111 filter, so all four are kept.
     */
    private fun createDefaultEntries(): MutableList<CreateEntranceModel> {
        val list = mutableListOf<CreateEntranceModel>()
        DeepLinks.let {
            list += CreateEntranceModel(70, ResourceUtils.getString(R.string.sing), ResourceUtils.getDrawableUri(R.drawable.icon_post_sing_new), it.libraryUrl("Hot"))
            list += CreateEntranceModel(90, ResourceUtils.getString(R.string.post_entry_album), ResourceUtils.getDrawableUri(R.drawable.icon_post_image_new), it.publishLibraryUrl())
            list += CreateEntranceModel(80, ResourceUtils.getString(R.string.cammera), ResourceUtils.getDrawableUri(R.drawable.icon_post_camera_new), it.getCaptureUrlForMode0())
            list += CreateEntranceModel(100, ResourceUtils.getString(R.string.post_entry_text), ResourceUtils.getDrawableUri(R.drawable.icon_post_creation_new), it.creationUrl())
        }
        return list
    }

    companion object
}
