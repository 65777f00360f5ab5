package filter

import app.prefs.AppPrefs
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp
import com.lorrenia.quasato.shared.beauty.model.CustomSaveFilterModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.ServiceBuilder
import retrofit2.http.GET

/**
 * The KTV room's camera filters: the filter list from the server (kept once loaded) and the filters the user set, kept
 * on the device.
 */
object FilterRepository {
    private const val KEY_SAVED = "ktv_custom_filter"

    private interface Api {
        /** A path no file of the first commit names. */
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/video/beauty-filters")
        fun getFilters(): Observable<VideoBeautyFiltersResp>
    }

    private var cached: VideoBeautyFiltersResp? = null

    fun getCachedFilters(): VideoBeautyFiltersResp? = cached

    /** Loads the filter list ahead of the filter panel's opening. */
    fun prefetchFilters() {
        loadFilterList().subscribe({}, {})
    }

    /** The filter list from the server, kept for the next opening. */
    fun loadFilterList(): Observable<VideoBeautyFiltersResp> =
        ServiceBuilder.Builder(App.INSTANCE).create(Api::class.java).getFilters()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { cached = it }

    /** The filters the user set (none yet: an empty set). */
    fun getSavedFilter(): CustomSaveFilterModel =
        AppPrefs.getParcelable(KEY_SAVED, CustomSaveFilterModel::class.java) ?: CustomSaveFilterModel()

    fun saveFilter(model: CustomSaveFilterModel) = AppPrefs.putParcelable(KEY_SAVED, model)

    /** Drops the filters set: the saved ones and the levels changed on the list's filters. */
    fun resetFilter(model: CustomSaveFilterModel?) {
        model?.filterList?.clear()
        cached?.data?.forEach { tab -> tab.filterList?.forEach { reset(it) } }
    }

    private fun reset(filter: VideoBeautyFiltersResp.FilterList.FilterModel) {
        filter.reset()
        filter.subList?.forEach { reset(it) }
        filter.filters?.forEach { reset(it) }
    }
}
