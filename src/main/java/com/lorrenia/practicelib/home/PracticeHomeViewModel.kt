package com.lorrenia.practicelib.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResponseCallback
import com.lorrenia.practiceinterfacelib.bean.PracticeRecordingPublishModel
import com.lorrenia.practicelib.bean.PracticeHomeInfo
import com.lorrenia.practicelib.network.ApiService
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.core.toolkit.App
import scheduler.RxSchedulers
import service.ServiceBuilder

/**
 * The practice home page's data: its shortcuts, tabs and song count from the server, and the
 * recording being published, as the room hands it on.
 */
class PracticeHomeViewModel : ViewModel() {

    private val homeInfo = MutableLiveData<ApiResult<PracticeHomeInfo>>()
    private val publishModel = MutableLiveData<PracticeRecordingPublishModel?>()

    /** Each call asks the server again; the answer, or its API or network error, reaches the same LiveData. */
    fun homeInfoLiveData(): LiveData<ApiResult<PracticeHomeInfo>> {
        ServiceBuilder.Builder(App.INSTANCE).build(ApiService::class.java).getLibrarySingV2(HashMap())
            .compose(RxSchedulers.applySchedulers()).subscribe(object : ResponseCallback<PracticeHomeInfo>() {
                override fun onApiError(code: Int, message: String?) {
                    homeInfo.value = ApiResult(null, code, message)
                }

                override fun onFinish() {
                }

                override fun onNetworkError(tr: Throwable) {
                    homeInfo.value = ApiResult.buildError(null)
                }

                override fun onSuccess(model: PracticeHomeInfo) {
                    homeInfo.value = ApiResult(model)
                }
            })
        return homeInfo
    }

    fun publishModelLiveData(): LiveData<PracticeRecordingPublishModel?> = publishModel

    fun updatePublishModel(model: PracticeRecordingPublishModel?) {
        publishModel.value = model
    }
}
