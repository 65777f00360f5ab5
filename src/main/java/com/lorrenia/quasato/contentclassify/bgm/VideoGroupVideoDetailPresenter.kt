/*
 * Loads a video group's detail and hands the result to the view. `parseIntent` must run first,
 * because it copies the intent's "id" extra into `groupId`. `startLoad` then checks that id, shows
 * loading, and starts `loadVideoGroupDetail`. That method asks the API for the group's tabs
 * through a cache keyed by group id and moves the work onto other threads. The subscriber sends a
 * successful model to `showModel` and routes failures to `showError` or `exitOnUnKnownError`.
 * Every view call goes through an `as?` cast, so if `mView` is not an `AtUserModel` the call does
 * nothing.
 */
package com.lorrenia.quasato.contentclassify.bgm

import android.content.Intent
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.contentclassify.bgm.bean.RecordingTabsResponseModel
import com.lorrenia.quasato.contentclassify.bgm.bean.VideoGroupDetailResponseModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import rxtools.RxSchedulers
import services.ServiceProvider
import api.ApiSubscriber

class VideoGroupVideoDetailPresenter : ButtonKeyOrBuilder() {
    /**
     * Starts as an empty string, so `startLoad` reports an error if `parseIntent` never set it; it
     * becomes null when the intent or its "id" extra is missing.
     */
    private var groupId: String? = ""

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        this.groupId = intent?.getStringExtra("id")
    }

    override fun startLoad() {
        // `isNullOrEmpty` covers both a missing id and the empty default.
        if (groupId.isNullOrEmpty()) {
            (mView as? AtUserModel<RecordingTabsResponseModel>)?.showError(ResourceUtils.getString(R.string.yg0), true)
            return
        }
        (mView as? AtUserModel<RecordingTabsResponseModel>)?.showLoading()
        // The check above has already ruled out null, so the `!!` here follows from it.
        loadVideoGroupDetail(this.groupId!!)
    }

    /**
     * The prefix is joined with the group id, so id "42" gives the cache key
     * "group_video_detail_42", one entry per group.
     */
    private val cacheKeyPrefix = "group_video_detail_"

    private fun loadVideoGroupDetail(tplId: String) {
        ServiceProvider.getInstance().getApi().getVideoGroupTabs(tplId)
            .q(RxSchedulers.handleCacheTransformerForList("${cacheKeyPrefix}$tplId",
                    object : TypeToken<VideoGroupDetailResponseModel>() {}.type))
            .q(RxSchedulers.schedulersTransformerSingle())
            .a(object : ApiSubscriber<VideoGroupDetailResponseModel>() {
                override fun onFinish() {
                }

                override fun onSuccess(model: VideoGroupDetailResponseModel) {
                    (mView as? AtUserModel<RecordingTabsResponseModel>)?.showModel(model)
                }

                override fun onApiError(code: Int, message: String) {
                    // Code 6001 goes to `exitOnUnKnownError` with the server message; every other
                    // API code shows that message through `showError` with `true`.
                    if (code == 6001) {
                        (mView as? AtUserModel<RecordingTabsResponseModel>)?.exitOnUnKnownError(message)
                    } else {
                        (mView as? AtUserModel<RecordingTabsResponseModel>)?.showError(message, true)
                    }
                }

                // Network failures show a fixed resource string instead of a server message, and
                // pass `false` where API errors pass `true`.
                override fun onNetError(tr: Throwable) {
                    (mView as? AtUserModel<RecordingTabsResponseModel>)?.showError(ResourceUtils.getString(R.string.ML), false)
                }

            })
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    /**
     * Names the same `AtUserModel` type that every view call above casts to.
     */
    override val viewClass: Class<*>
        get() = AtUserModel::class.java
}
