/*
 * Loads a props item's video detail for the RecordingDetailView and can later check whether the
 * loaded props version is supported. setIntent reads the id, and fetchData checks it and starts
 * the cached request. onSuccess stores the model in detail and also shows it. checkContent reads
 * that stored detail, so its answer depends on a load having succeeded first.
 */
package com.lorrenia.quasato.contentclassify.bgm

import android.content.Intent
import app.core.MelodiApplication as MainApplication
import com.google.gson.reflect.TypeToken
import com.melodi.android.melodi.R
import com.lorrenia.quasato.contentclassify.bgm.bean.RecordingVideoDetailResponseModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import deeplink.DeeplinkChecker
import download.PropsDownloadManager
import net.ResponseCallback
import rx.RxSchedulers

class PropsVideoDetailPresenter : RecordingDetailPresenter() {
    private var propsId: String? = ""
    private val detailKeyPrefix = "props_video_detail_"
    /**
     * Null until the first successful response; checkContent reads it.
     */
    private var detail: RecordingVideoDetailResponseModel? = null

    override fun getViewClass(): Class<*> {
        return RecordingDetailView::class.java
    }

    override fun checkContent(): Boolean {
        // Before any load, the version passed is null and the filter type falls back to 0;
        // isVersionSupported decides the result in that case. On failure the view gets
        // showInvalid, and the same result is returned.
        val isValid = PropsDownloadManager.isVersionSupported(detail?.propsBean?.version, detail?.propsBean?.filterType ?: 0)
        if (!isValid) {
            view?.showInvalid()
        }
        return isValid
    }

    override fun setIntent(intent: Intent?) {
        super<RecordingDetailPresenter>.setIntent(intent)
        val linkIntent = intent
        // Both branches read the same "id" extra; the deeplink check only decides which branch
        // runs.
        propsId = if (linkIntent != null && DeeplinkChecker.isDeeplink(linkIntent)) {
            linkIntent.getStringExtra("id")
        }else{
            intent?.getStringExtra("id")
        }
    }

    override fun fetchData() {
        if (propsId.isNullOrEmpty()) {
            view?.showError(ResourceUtils.getString(R.string.tip_unknown_error), true)
        } else {
            view?.showLoading()
            loadPropsDetail(propsId)
        }
    }

    private fun loadPropsDetail(propsId: String?) {
        // Cache key example: id "7" gives "props_video_detail_7".
        MainApplication.applicationComponent.httpClient.apiService.getPropsVideos(propsId).compose(
            RxSchedulers.withCache(
                detailKeyPrefix + propsId,
                object : TypeToken<RecordingVideoDetailResponseModel>() {}.type
            )
        ).compose(RxSchedulers.applySchedulers()).subscribe(object :
            ResponseCallback<RecordingVideoDetailResponseModel>() {
            override fun onFinish() {
            }

            // Same mapping as the other detail presenters. Code 6001 shows the deleted message
            // with a default text. Other codes show the server message, or the no-content text
            // when the message is null.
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
                // Stored before the view is updated, so checkContent sees this model whether it is
                // called during showDetail or after it.
                detail = model
                view?.showDetail(model)
            }
        })
    }
}
