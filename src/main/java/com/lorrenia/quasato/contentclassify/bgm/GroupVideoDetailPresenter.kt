/*
 * Loads the detail for a video group named by the launching intent's "id" extra and reports the
 * outcome to the RecordingDetailView. setIntent must run before fetchData. fetchData shows an
 * error at once when there is no id; otherwise it shows loading and requests the group tabs. The
 * request passes through a cache keyed by prefix plus id, then the scheduler transform. The
 * callback maps API errors, network errors and success to view calls.
 */
package com.lorrenia.quasato.contentclassify.bgm

import android.content.Intent
import app.core.MelodiApplication as MainApplication
import com.google.gson.reflect.TypeToken
import com.melodi.android.melodi.R
import com.lorrenia.quasato.contentclassify.bgm.bean.VideoGroupDetailResponseModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import net.ResponseCallback
import rx.RxSchedulers

class GroupVideoDetailPresenter : RecordingDetailPresenter() {
    private val detailKeyPrefix = "group_video_detail_"
    /**
     * Starts empty, and setIntent replaces it with the extra, which may be null. fetchData treats
     * both null and empty as missing.
     */
    private var groupId: String? = ""

    override fun getViewClass(): Class<*> {
        return RecordingDetailView::class.java
    }

    /**
     * Always false, and the view is never told anything, unlike the props presenter, which may
     * call showInvalid.
     */
    override fun checkContent() = false

    override fun setIntent(intent: Intent?) {
        super<RecordingDetailPresenter>.setIntent(intent)
        groupId = intent?.getStringExtra("id")
    }

    override fun fetchData() {
        if (groupId.isNullOrEmpty()) {
            view?.showError(ResourceUtils.getString(R.string.tip_unknown_error), true)
        } else {
            view?.showLoading()
            loadGroupTabs(groupId)
        }
    }

    private fun loadGroupTabs(groupId: String?) {
        // Cache key example: id "42" gives "group_video_detail_42".
        MainApplication.applicationComponent.httpClient.apiService.getVideoGroupTabs(groupId).compose(
            RxSchedulers.withCache(
                detailKeyPrefix + groupId,
                object : TypeToken<VideoGroupDetailResponseModel>() {}.type
            )
        ).compose(RxSchedulers.applySchedulers()).subscribe(object :
            ResponseCallback<VideoGroupDetailResponseModel>() {
            override fun onFinish() {
            }

            // Code 6001 shows the deleted message, with a default text when the server sent none.
            // Other codes show the server message, or a generic no-content text when the message
            // is null. These pass true to showError, while network failures pass false.
            override fun onApiError(code: Int, message: String?) {
                if (code == 6001){
                    view?.showDeletedMessage(message ?: ResourceUtils.getString(R.string.content_deleted_exit_tips))
                }else if (message == null) {
                    view?.showError(ResourceUtils.getString(R.string.common_no_content), true)
                } else {
                    view?.showError(message, true)
                }
            }

            override fun onNetError(throwable: Throwable) {
                view?.showError(ResourceUtils.getString(R.string.network_error), false)
            }

            override fun onSuccess(model: VideoGroupDetailResponseModel) {
                view?.showDetail(model)
            }
        })
    }

}
