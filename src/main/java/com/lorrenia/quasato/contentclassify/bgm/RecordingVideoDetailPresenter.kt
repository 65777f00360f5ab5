/*
 * Loads a recording's video detail from either or both of two intent extras, "id" and
 * "recordingId", and passes the result to the RecordingDetailView. fetchData rejects only the case
 * where both are missing, so a request may carry one null argument. Responses go through a cache
 * keyed by the prefix and both values. Error and success handling then match the other detail
 * presenters.
 */
package com.lorrenia.quasato.contentclassify.bgm

import android.content.Intent
import app.core.MelodiApplication as MainApplication
import com.google.gson.reflect.TypeToken
import com.melodi.android.melodi.R
import com.lorrenia.quasato.contentclassify.bgm.bean.RecordingVideoDetailResponseModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import net.ResponseCallback
import rx.RxSchedulers

class RecordingVideoDetailPresenter : RecordingDetailPresenter() {
    private var recordingId: String? = ""
    private var id: String? = ""
    private val detailKeyPrefix = "bgm_video_detail_"

    /**
     * Always false, and the view is never called.
     */
    override fun checkContent() = false

    override fun getViewClass(): Class<*> {
        return RecordingDetailView::class.java
    }

    override fun setIntent(intent: Intent?) {
        super<RecordingDetailPresenter>.setIntent(intent)
        recordingId = intent?.getStringExtra("recordingId")
        id = intent?.getStringExtra("id")
    }

    override fun fetchData() {
        // Example: id null with recordingId "9" still loads. Only when both are null or empty is
        // the unknown-error message shown.
        if (id.isNullOrEmpty() && recordingId.isNullOrEmpty()) {
            view?.showError(ResourceUtils.getString(R.string.tip_unknown_error), true)
        } else {
            view?.showLoading()
            loadVideoDetail(id, recordingId)
        }
    }

    private fun loadVideoDetail(id: String?, recordingId: String?) {
        MainApplication.applicationComponent.httpClient.apiService.getBgmVideos(id, recordingId).compose(
            RxSchedulers.withCache(
                detailKeyPrefix + id + recordingId,
                object : TypeToken<RecordingVideoDetailResponseModel>() {}.type
            )
        ).compose(RxSchedulers.applySchedulers()).subscribe(object :
            ResponseCallback<RecordingVideoDetailResponseModel>() {
            override fun onFinish() {
            }

            // Code 6001 shows the deleted message, with a default text when none came. Other codes
            // show the server message, or the no-content text when the message is null, always
            // flagged as an API error.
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

            override fun onSuccess(model: RecordingVideoDetailResponseModel) {
                view?.showDetail(model)
            }
        })
    }
}
