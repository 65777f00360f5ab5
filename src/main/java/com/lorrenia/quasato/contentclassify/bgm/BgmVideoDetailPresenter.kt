/*
 * Presenter that fetches getBgmVideos details for the id and recordingId extras and passes the
 * result or an error to a VideoDetailViewer. handleIntent stores the extras. startLoading checks
 * them, shows loading and calls loadData, which runs a cached request and routes the subscriber
 * callbacks to the view. Each view call uses a safe call on getMvpView(), so it is skipped when
 * there is no view.
 */
package com.lorrenia.quasato.contentclassify.bgm

import android.content.Intent

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.contentclassify.bgm.bean.RecordingVideoDetailResponseModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import provider.ServiceProvider
import rx.RxSchedulers
import subscriber.ApiSubscriber

class BgmVideoDetailPresenter : ButtonKeyOrBuilder() {
    private val keyPrefix: String = "bgm_video_detail_"

    private var recordingId: String? = ""
    private var id:String? = ""


    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        recordingId = intent?.getStringExtra("recordingId")
        id = intent?.getStringExtra("id")
    }

    private fun loadData(id:String?,recordingId: String?) {
        ServiceProvider.INSTANCE.getHttpClient().getApiService().getBgmVideos(id,recordingId)
                .q(RxSchedulers.useCache(keyPrefix + id + recordingId,
                        object : TypeToken<RecordingVideoDetailResponseModel>() {}.type))
                .q(RxSchedulers.applySchedulers())
                .a(object : ApiSubscriber<RecordingVideoDetailResponseModel>() {
                    override fun onSuccess(videoDetailResponseModel: RecordingVideoDetailResponseModel) {
                        getMvpView()?.showModel(videoDetailResponseModel)
                    }

                    override fun onFinish() {
                    }

                    override fun onApiError(code: Int, message: String) {
                        // Code 6001 goes to exitOnUnKnownError. Any other API error is shown with
                        // true as the second argument, while network failures use false.
                        if (code == 6001) {
                            getMvpView()?.exitOnUnKnownError(message)
                        } else {
                            getMvpView()?.showError(message, true)
                        }
                    }

                    override fun onNetError(e: Throwable) {
                        getMvpView()?.showError(ResourceUtils.getString(R.string.network_error), false)
                    }

                })
    }

    override fun getViewInterface(): Class<*> {
        return VideoDetailViewer::class.java
    }

    override fun isValid(): Boolean {
        return false
    }

    override fun startLoading() {
        // Loading goes ahead when at least one of the two ids is non-empty; a null intent leaves
        // both null and ends here.
        if (id.isNullOrEmpty() && recordingId.isNullOrEmpty()) {
            getMvpView()?.showError(ResourceUtils.getString(R.string.error_invalid_params), true)
            return;
        }
        getMvpView()?.showLoading()
        loadData(id,recordingId)
    }
}
