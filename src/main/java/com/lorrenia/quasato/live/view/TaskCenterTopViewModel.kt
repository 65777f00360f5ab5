/*
 * Feeds two LiveData fields: entries, the entrance buttons, and topItem, a prop absent from the
 * previously cached prop list. loadProps fetches at most once per six hours and never while a
 * request is pending, diffs the result against the JSON cache in AppSettings, replaces that cache
 * and exposes the first unseen prop. loadEntries builds entrance models from stored JSON or four
 * built-in defaults. The two loads share no state and can run in any order.
 */
package com.lorrenia.quasato.live.view

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiSubscriber
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.props.PropsHelper
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.user.model.CreateEntranceModel
import com.lorrenia.starmakerapp.R.drawable
import config.AppSettings
import flags.FeatureFlags
import n71.o_2
import props.PropsDbModel
import router.CommunityRouter
import rxutil.RxSchedulers

class TaskCenterTopViewModel : ViewModel() {

    /**
     * Replaced on each successful loadEntries, with indexes running from 0 after filtering.
     */
    val entries: MutableLiveData<List<CreateEntranceComponent.Model>> = MutableLiveData()
    /**
     * Touched only when a fetch returns at least one prop id missing from the cached list.
     */
    val topItem: MutableLiveData<PropsDbModel> = MutableLiveData()

    /**
     * Set when a request starts and cleared only through setLoading from onFinish, so calls made
     * meanwhile are ignored.
     */
    private var loading = false

    /**
     * The time stamp is written only in onSuccess, so a failed fetch does not start the six-hour
     * wait.
     */
    fun loadProps() {
        val currentTime = System.currentTimeMillis()
        val lastLoadTime = AppSettings.getLastLoadTime()
        // request again at most every 6 hours
        if (currentTime - lastLoadTime <= 21600000L) {
            return
        }
        if (loading) {
            return
        }
        loading = true
        PropsHelper.getPropsList(1, false)
            .q(RxSchedulers.mainThread())
            .a(object : ApiSubscriber<List<PropsDbModel>>() {

                // Lets onSuccess run its body once per subscriber even if it is delivered again.
                private var handled = false

                override fun onNetError(tr: Throwable) {
                }

                override fun onApiError(code: Int, message: String) {
                }

                @SuppressLint("NullSafeMutableLiveData")
                override fun onSuccess(models: List<PropsDbModel>) {
                    if (handled) {
                        return
                    }
                    handled = true
                    val currentTime = System.currentTimeMillis()
                    AppSettings.setLastLoadTime(currentTime)

                    // The cache is read before it is overwritten below, so the diff compares
                    // against the previous fetch.
                    var cacheList: List<PropsDbModel>?
                    try {
                        val entranceCache = AppSettings.getEntranceCache()
                        cacheList = Gsons.getGson().fromJson(entranceCache, object :
                            TypeToken<List<PropsDbModel>>() {}.type)
                    } catch (e: Exception) {
                        // An unreadable cache counts as empty, so every fetched prop is treated as
                        // new.
                        cacheList = ArrayList()
                    }

                    try {
                        AppSettings.setEntranceCache(
                            Gsons.getGson().toJson(models)
                        )
                    } catch (e: Exception) {
                    }

                    // keep only props that were not in the previously cached list
                    val result = models.toMutableList()
                    // Example: cached ids 1 and 2 and fetched ids 2, 3, 4 leave 3 and 4, and the
                    // prop with id 3 goes to topItem.
                    result.removeAll { model ->
                        model.id in cacheList!!.map { it.id }
                    }
                    if (result.size > 0) {
                        topItem.m(result[0])
                    }
                }

                override fun onFinish() {
                    setLoading(false)
                }
            })
    }

    /**
     * queryEntries and the conversion run inside the chain; only a successful result reaches
     * entries, and errors are dropped.
     */
    fun loadEntries() {
        o_2.h0 {
            queryEntries()
        }.s0 {
            it.toComponentModels()
        }.q(RxSchedulers.mainThread())
            .a(object : ApiSubscriber<List<CreateEntranceComponent.Model>>() {

                @SuppressLint("NullSafeMutableLiveData")
                override fun onSuccess(model: List<CreateEntranceComponent.Model>) {
                    entries.m(model)
                }

                override fun onNetError(tr: Throwable) {
                }

                override fun onApiError(code: Int, message: String) {
                }

                override fun onFinish() {
                }
            })
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    private fun queryEntries(): List<CreateEntranceModel> {
        val entryJson = AppSettings.getEntranceJson()
        // A null or empty parse result falls back to defaultEntries.
        return JsonUtils.parseList(entryJson, CreateEntranceModel::class.java).takeUnless {
            it.isNullOrEmpty()
        } ?: defaultEntries()
    }

    private fun List<CreateEntranceModel>.toComponentModels(): List<CreateEntranceComponent.Model> {
        // Filtering runs before mapIndexed, so indexes stay contiguous: stored ids 70, 111, 90
        // with the flag off become indexes 0 and 1 for ids 70 and 90.
        return filter { model ->
            model.id != 111L || FeatureFlags.enable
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
    }

    /**
     * List order, not id order, sets the index: ids 70, 90, 80, 100 get indexes 0 to 3.
     */
    private fun defaultEntries(): List<CreateEntranceModel> {
        return arrayListOf<CreateEntranceModel>().apply {
            add(
                CreateEntranceModel(
                    70L,
                    ResourceUtils.getString(string.Ta0),
                    ResourceUtils.getDrawableUrl(drawable.X3),
                    CommunityRouter.getTabUrl("Hot")
                )
            )
            add(
                CreateEntranceModel(
                    90L,
                    ResourceUtils.getString(string.nX),
                    ResourceUtils.getDrawableUrl(drawable.U3),
                    CommunityRouter.recordUrl
                )
            )
            add(
                CreateEntranceModel(
                    80L,
                    ResourceUtils.getString(string.c2),
                    ResourceUtils.getDrawableUrl(drawable.R3),
                    CommunityRouter.liveUrl()
                )
            )
            add(
                CreateEntranceModel(
                    100L,
                    ResourceUtils.getString(string.pX),
                    ResourceUtils.getDrawableUrl(drawable.T3),
                    CommunityRouter.groupUrl()
                )
            )
        }
    }
}
